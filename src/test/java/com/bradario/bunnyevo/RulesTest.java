/*
 * Checks game rules that need no Android runtime: the growth of bunny prices, how a shop item
 * steps its value and price up to its limit, which world each bunny class belongs to, and how coin
 * amounts are shortened for the HUD.
 */
package com.bradario.bunnyevo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest {

    @Test
    public void bunnyPricesRiseBySixteenPercent() {
        // The expected values show the price grows by 16% and drops the fraction: 530 × 1.16 =
        // 614.8 gives 614, and 100 × 1.16 = 116 exactly.
        assertEquals(614, AUtils.getNextMousePrice(530));
        assertEquals(116, AUtils.getNextMousePrice(100));
    }

    @Test
    public void shopItemStepsItsPriceUntilMax() {
        // BOX_DELIVERY: counts down from 10 s to 1 s, each step 6.5 times dearer.
        ShopItem delivery = new ShopItem("", "", "", 500, 10f, -1f, 1f, false, true, 6.5);
        // The next price is the base price times the factor: 500 × 6.5 = 3250.
        assertEquals(3250, delivery.getNextPrice());
        // Stepping by −1 from 10 to 1 takes nine increments, so after eight the value is 2 and the
        // item is not yet at its limit.
        for (int i = 0; i < 8; i++) delivery.incCurValue();
        assertFalse(delivery.isMax());
        delivery.incCurValue();
        assertTrue(delivery.isMax());
        assertEquals(1f, delivery.getCurValue(), 0f);
        // At the limit both the next price and the next value stop moving.
        assertEquals(delivery.getCurPrice(), delivery.getNextPrice());
        assertEquals(1f, delivery.getNextValue(), 0f);
        // SOAP counts up and stops at its max.
        ShopItem soap = new ShopItem("", "", "", 210000, 5f, 3f, 20f, false, false, 2.5);
        // Stepping by 3 from 5 gives 8, 11, 14, 17, 20, so five increments reach the maximum of
        // 20.
        for (int i = 0; i < 5; i++) soap.incCurValue();
        assertTrue(soap.isMax());
        assertEquals(20f, soap.getNextValue(), 0f);
    }

    @Test
    public void bunnyClassesLiveInTheirWorlds() {
        // Six classes share each world: 0–5 are world 0, 6–11 world 1 and 12–17 world 2, and 18
        // starts world 3; each boundary is checked from both sides.
        assertEquals(0, AUtils.getWorldNumFromMouseClassName(5));
        assertEquals(1, AUtils.getWorldNumFromMouseClassName(6));
        assertEquals(1, AUtils.getWorldNumFromMouseClassName(11));
        assertEquals(2, AUtils.getWorldNumFromMouseClassName(12));
        assertEquals(2, AUtils.getWorldNumFromMouseClassName(17));
        assertEquals(3, AUtils.getWorldNumFromMouseClassName(18));
    }

    @Test
    public void coinsAreFormattedForTheHud() {
        // Below a million the amount keeps a comma as thousands separator; larger amounts keep one
        // decimal, written after a comma, and take a Mi, Bi or Tri suffix.
        assertEquals("999", AUtils.convertCoins(999));
        assertEquals("1,005", AUtils.convertCoins(1005));
        assertEquals("2,3Mi", AUtils.convertCoins(2345678));
        assertEquals("7,5Bi", AUtils.convertCoins(7500000000L));
        assertEquals("3,0Tri", AUtils.convertCoins(3000000000000L));
    }
}
