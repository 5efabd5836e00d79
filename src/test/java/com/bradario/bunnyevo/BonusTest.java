/*
 * Robolectric tests that relaunch the game past its tutorial and then drive it through GameStart
 * taps, drags and frame advances, checking shop upgrades, bonus items, flying visitors, the
 * fortune wheel and video rewards. State is read back through the GameScreen, ShopSystem and
 * GameInfo singletons, so each test works on whatever objects the launch in launch() left in
 * place. That launch freezes wall-clock income and gives a very large coin balance, so coin counts
 * change only through the purchases and payouts a test triggers. The helpers openShop, row and buy
 * find a shop row by its localized title and pay for it with coins.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.TimeUtils;
import com.bradario.bunnyevo.android.AndroidLauncher;
import com.bradario.bunnyevo.device.GameStart;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.gameobjects.BalloonActor;
import com.bradario.bunnyevo.gameobjects.CheeseActor;
import com.bradario.bunnyevo.gameobjects.FusionBarActor;
import com.bradario.bunnyevo.gameobjects.ImageWithTextActor;
import com.bradario.bunnyevo.gameobjects.MagnetActor;
import com.bradario.bunnyevo.gameobjects.SoapActor;
import com.bradario.bunnyevo.gameobjects.SputnikActor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BonusTest {
    /**
     * Assigned in launch() from the singletons, after launchAgain has run, so each test uses the
     * screen and shop of its own launch.
     */
    GameScreen screen;
    ShopSystem shop;

    /** A second launch, past the tutorial, with money to spend. */
    @Before
    public void launch() {
        // The launch has to come first; the singletons read below are taken only after it.
        GameStart.launchAgain(AndroidLauncher.class);
        screen = GameScreen.getIns();
        // Wall-clock income is held still; a test that wants a payment dates the last one back.
        GameScreen.getIns().lastTimeForCoins = Long.MAX_VALUE / 2;
        // With income at zero and 10^12 coins, a buy succeeds unless a test lowers the balance, as
        // shopTurnsAKeyOnThenStepsIt does with 10 coins.
        shop = ShopSystem.getIns();
        GameInfo.setCoinsPerSec(0);
        GameInfo.setCoins(1000000000000L);
    }

    /**
     * Places a bunny of the given class at (x, y) in the current screen and clears its actions, so
     * it neither moves nor drops pieces while a test measures it.
     */
    private AbstractMouse bunny(int classId, float x, float y) {
        AbstractMouse made = screen.getLevelBuilder().generateMouse(classId, x, y, false);
        made.clearActions();
        return made;
    }

    private void openShop() {
        GameStart.tap(screen.getUI().getBoxBtn());
        // Half a second of frames lets the window appear before its visibility is asserted.
        GameStart.advance(0.5f);
        assertTrue(screen.shopWindow.isVisible());
    }

    /** The shop row whose title is the key's name. */
    private Group row(String title) {
        // Scans the scrolled list's rows in order and compares each row's "nameLbl" text with the
        // title; a row without that label is skipped.
        ScrollPane pane = GameStart.find(screen.shopWindow, ScrollPane.class);
        for (Actor actor : ((VerticalGroup) pane.getActor()).getChildren()) {
            Label name = ((Group) actor).findActor("nameLbl");
            if (name != null && name.getText().toString().equals(title)) return (Group) actor;
        }
        // No matching row gives null, so buy() on a key that is not listed fails with a
        // NullPointerException when it reads "itemGold".
        return null;
    }

    private void buy(String key) {
        // The "itemGold" actor is the coin price button of the row, so every buy here pays in
        // coins.
        GameStart.tap(row(shop.getName(key)).findActor("itemGold"));
    }

    @Test
    public void shopTurnsAKeyOnThenStepsIt() {
        openShop();
        // The price is read before the first buy because buying raises it.
        long price = shop.getCurPrice("TRACTOR");
        buy("TRACTOR");
        assertTrue(shop.isOn("TRACTOR"));
        assertEquals(2f, shop.getCurValue("TRACTOR"), 0f);
        assertEquals(1000000000000L - price, GameInfo.getCoins());
        buy("TRACTOR");
        // The second buy steps the value from 2 to 2.5, and the next price is the first price
        // times 6.5, cut to a long: a price of 1000 would become 6500.
        assertEquals(2.5f, shop.getCurValue("TRACTOR"), 0f);
        assertEquals((long) (price * 6.5), shop.getCurPrice("TRACTOR"));
        // The tractor pays at most its hours of income.
        GameInfo.setCoinsPerSec(10);
        // Five hours are passed in milliseconds; the expected 90000 is 9000 s at 10 coins/s, and
        // 9000 s is 2.5 h, the tractor's current value, so the extra hours pay nothing.
        assertEquals(9000 * 10, AUtils.calcTractorCoinsSinceTime(5 * 3600 * 1000L));

        // With 10 coins the third buy is refused: the value stays 2.5 and no coins are taken.
        GameInfo.setCoins(10);
        buy("TRACTOR");
        assertEquals(2.5f, shop.getCurValue("TRACTOR"), 0f);
        assertEquals(10, GameInfo.getCoins());
    }

    @Test
    public void shopKeysActWhereTheGameReadsThem() {
        openShop();
        buy("BOX_DELIVERY");
        buy("BOX_DELIVERY");
        // Two delivery buys set the egg interval to 9 s.
        assertEquals(9f, shop.getCurValue("BOX_DELIVERY"), 0f);
        // The first egg comes about 3 s in; 8.9 s later there is still one egg, and 0.2 s more
        // passes the 9 s interval and brings the second.
        GameStart.advance(3.05f);
        GameStart.advance(8.9f);
        assertEquals(1, screen.getBoxes(0).size());
        GameStart.advance(0.2f);
        assertEquals(2, screen.getBoxes(0).size());

        // The first fusion bar purchase lists its timer right after it.
        buy("FUSION_BAR");
        assertTrue(shop.isOpenInShop("FUSION_BAR_TIMER"));
        assertNotNull(row(shop.getName("FUSION_BAR_TIMER")));

        // These keys are opened directly, so the shop is hidden and opened again to list their
        // rows before buying.
        shop.setOpenInShop("BOX_QUALITY");
        shop.setOpenInShop("SOAP");
        screen.shopWindow.hide();
        GameStart.advance(0.5f);
        openShop();
        buy("BOX_QUALITY");
        buy("BOX_QUALITY");
        assertEquals(1f, shop.getCurValue("BOX_QUALITY"), 0f);
        buy("SOAP");
        buy("SOAP");
        // Two soap buys leave a soap duration of 8 s, so the bunny is still soaped at 7.9 s and no
        // longer at 8.1 s.
        assertEquals(8f, shop.getCurValue("SOAP"), 0f);
        AbstractMouse soaped = bunny(0, 300, 400);
        soaped.setSoapMode();
        GameStart.advance(7.9f);
        assertTrue(soaped.isSoap());
        GameStart.advance(0.2f);
        assertFalse(soaped.isSoap());
    }

    @Test
    public void cheeseSellsForTenGems() {
        GameInfo.setGems(12);
        openShop();
        // "itemGem" here is the gem price button of the cheese row; 12 gems minus the price of 10
        // leaves 2.
        GameStart.tap(screen.shopWindow.findActor("itemGem"));
        assertTrue(GameInfo.isCheeseOpen());
        assertEquals(2, GameInfo.getGems());
    }

    @Test
    public void boughtMagnetMergesPairsUntilItsLabelStopsIt() {
        shop.setOpenInShop("MAGNET");
        openShop();
        buy("MAGNET");
        // "first" names the magnet and its HUD label; the same name switches both.
        assertTrue(MagnetActor.isActive("first"));
        screen.shopWindow.hide();
        bunny(0, 200, 300);
        bunny(0, 500, 600);
        // While the magnet is on, the two class-0 bunnies merge within 3.5 s into a single class-1
        // bunny.
        GameStart.advance(3.5f);
        assertEquals(1, screen.getMousesWithWorldNum(0).size());
        assertEquals(1, screen.getMousesWithWorldNum(0).get(0).getMouseTypeNumber());

        // The new class's window is dismissed first.
        GameStart.tap(screen.openedMouseWindow);
        // Tapping the label turns the magnet off, so the new class-1 bunny and the one already
        // there are still two after 11 s.
        GameStart.tap(screen.getUI().getMagnetLabel("first"));
        assertFalse(MagnetActor.isActive("first"));
        assertFalse(screen.getUI().getMagnetLabel("first").isOn());
        bunny(1, 200, 300);
        GameStart.advance(11f);
        assertEquals(2, screen.getMousesWithWorldNum(0).size());

        // Turning the magnet on again merges that pair into one class-2 bunny.
        GameStart.tap(screen.getUI().getMagnetLabel("first"));
        assertTrue(MagnetActor.isActive("first"));
        GameStart.advance(3.5f);
        assertEquals(1, screen.getMousesWithWorldNum(0).size());
        assertEquals(2, screen.getMousesWithWorldNum(0).get(0).getMouseTypeNumber());
    }

    @Test
    public void fullFusionBarDoublesIncomeForItsSeconds() {
        shop.setOn("FUSION_BAR");
        // The FUSION_BAR value is the number of merges that fill the bar.
        int needed = (int) shop.getCurValue("FUSION_BAR");
        for (int i = 0; i < needed; i++) {
            // Each round merges two fresh class-0 bunnies directly, then removes the result and
            // empties world 0's list, so every round starts with an empty world 0.
            screen.getLevelBuilder().evolutionMouseLogic(bunny(0, 200, 300), bunny(0, 200, 300));
            screen.getMousesWithWorldNum(0).get(0).remove();
            screen.getMousesWithWorldNum(0).clear();
        }
        assertTrue(FusionBarActor.isBarMode());
        assertEquals(Localizaton.get("MANY_MONEY"), screen.getUI().msgLbl.getText().toString());
        GameInfo.setCoins(0);
        GameInfo.setCoinsPerSec(50);
        // Dating the last payment 1001 ms back makes the next frame pay one second of income,
        // which bar mode doubles from 50 to 100.
        screen.lastTimeForCoins = TimeUtils.millis() - 1001;
        GameStart.advance(0.1f);
        assertEquals(100, GameInfo.getCoins());
        // Bar mode ends once FUSION_BAR_TIMER seconds have passed.
        GameStart.advance(shop.getCurValue("FUSION_BAR_TIMER"));
        assertFalse(FusionBarActor.isBarMode());
    }

    @Test
    public void balloonAndSputnikPayWhenTappedAndComeAgain() {
        // Indexed by world - 1: the balloon in world 1 pays 10000 and the sputnik in world 2 pays
        // 100000.
        long[] pay = {10000, 100000};
        Class<?>[] kinds = {BalloonActor.class, SputnikActor.class};
        for (int world = 1; world <= 2; world++) {
            screen.getWorldManager().changeWorld(world);
            Actor flyer = GameStart.find(screen.getGameLayerWithNum(world), kinds[world - 1].asSubclass(Actor.class));
            // Each waits 500 s off screen, then crosses it.
            float right = screen.getWidth() - flyer.getWidth();
            // One-second frames run until the flyer lies between x = 50 and the right edge, capped
            // at 1100 frames to cover the off-screen wait.
            for (int s = 0; s < 1100 && !(flyer.getX() > 50 && flyer.getX() < right); s++) screen.render(1f);
            assertTrue(flyer.getX() > 50 && flyer.getX() < right);
            long before = GameInfo.getCoins();
            flyer.setY(500);
            GameStart.tap(flyer);
            GameStart.advance(2.5f);
            // The tap pays the flyer's amount and sends it back off screen to the left, which sets
            // up its next visit.
            assertEquals(before + pay[world - 1], GameInfo.getCoins());
            assertTrue(flyer.getX() < 0);
        }
    }

    @Test
    public void cheeseEvolvesAndSoapSpeedsABunny() {
        AbstractMouse bunny = bunny(2, 300, 400);
        CheeseActor cheese = CheeseActor.createInstance();
        cheese.init();
        cheese.setPosition(100, 700);
        screen.getGameLayerWithNum(0).addActor(cheese);
        // Dropping cheese on a class-2 bunny leaves one bunny of class 3 in world 0.
        GameStart.drag(cheese, bunny);
        assertEquals(1, screen.getMousesWithWorldNum(0).size());
        assertEquals(3, screen.getMousesWithWorldNum(0).get(0).getMouseTypeNumber());

        AbstractMouse evolved = screen.getMousesWithWorldNum(0).get(0);
        evolved.clearActions();
        SoapActor soap = SoapActor.createInstance();
        soap.init();
        soap.setPosition(100, 700);
        screen.getGameLayerWithNum(0).addActor(soap);
        GameStart.drag(soap, evolved);
        assertTrue(evolved.isSoap());
        // Soap lasts for the SOAP value in seconds, so 0.1 s past that the bunny is no longer
        // soaped.
        GameStart.advance(shop.getCurValue("SOAP") + 0.1f);
        assertFalse(evolved.isSoap());
    }

    @Test
    public void wheelPaysTheSectorItStopsOn() {
        LevelUI ui = screen.getUI();
        ui.hideSpinBtn();
        // After hideSpinBtn the spin button shows again within 10.1 s.
        GameStart.advance(10.1f);
        assertTrue(ui.spinBtn.isVisible());
        GameStart.tap(ui.spinBtn);
        GameStart.advance(0.5f);
        Group window = screen.fortuneWheelWindow;
        assertTrue(window.isVisible());
        // Children are taken by index: 2 is the wheel, 6 the spin button, 8 the prize overlay.
        Actor wheel = GameStart.child(window, 2);
        Actor spin = GameStart.child(window, 6);
        // The rate label reads like "x2", so dropping its first character leaves the multiplier
        // used for every prize below.
        int rate = Integer.parseInt(ui.spinRateLbl.getText().toString().substring(1));
        long[] coinsBySector = {0, 0, 1000, 0, 500, 0, 0, 250};
        for (int sector = 0; sector < 8; sector++) {
            // Each round gets exactly one spin, which the tap must use up.
            GameInfo.setSpinCount(1);
            // Bunnies won earlier neither earn nor drop pieces meanwhile.
            GameInfo.setCoinsPerSec(0);
            for (AbstractMouse won : screen.getMousesWithWorldNum(0)) won.clearActions();
            long coins = GameInfo.getCoins();
            int gems = GameInfo.getGems();
            int bunnies = screen.getMousesWithWorldNum(0).size();
            GameStart.tap(spin);
            assertEquals(0, GameInfo.getSpinCount());
            // The wheel turns forward by a random amount; it starts where that lands it mid-sector.
            RotateByAction turn = (RotateByAction) ((SequenceAction) wheel.getActions().first()).getActions().first();
            // The start angle is chosen so that start plus the random turn equals sector * 45 + 20
            // plus six turns. For sector 2 and a turn of 1000° the start is 90 + 20 - 1000 + 2160
            // = 1270, and the wheel stops at 2270°, which is 110° modulo 360.
            wheel.setRotation(sector * 45 + 20 - turn.getAmount() + 360 * 6);
            GameStart.advance(5.5f);
            // Adding 360 before the second modulo keeps a negative rotation in 0..360.
            assertEquals(sector * 45 + 20, (wheel.getRotation() % 360 + 360) % 360, 0.5f);
            assertEquals("coins in sector " + sector, coins + coinsBySector[sector] * rate, GameInfo.getCoins());
            // Sectors 0 and 5 pay gems: half the rate, but at least 1, so rate 1 or 2 gives 1 and
            // rate 4 gives 2.
            assertEquals("gems in sector " + sector, gems + (sector == 0 || sector == 5 ? Math.max(1, rate / 2) : 0), GameInfo.getGems());
            // Sector 1 gives the spin back; sectors 3 and 6 add as many bunnies as the rate.
            assertEquals("spins in sector " + sector, sector == 1 ? 1 : 0, GameInfo.getSpinCount());
            assertEquals("bunnies in sector " + sector, bunnies + (sector == 3 || sector == 6 ? rate : 0), screen.getMousesWithWorldNum(0).size());
            // The prize overlay goes away with a tap.
            GameStart.tap(GameStart.child(window, 8));
            GameStart.advance(0.6f);
            // The rotation is reset so the next round's start angle comes only from its own sector
            // and turn.
            wheel.setRotation(0);
        }
    }

    @Test
    public void getSpinPlaysAVideoAndSpinNeedsASpin() {
        GameStart.tap(screen.getUI().spinBtn);
        GameStart.advance(0.5f);
        Actor wheel = GameStart.child(screen.fortuneWheelWindow, 2);
        GameInfo.setSpinCount(0);
        // With no spins left the tap starts nothing, so after a second the wheel has no actions
        // and has not turned.
        GameStart.tap(GameStart.child(screen.fortuneWheelWindow, 6));
        GameStart.advance(1f);
        assertEquals(0, wheel.getRotation(), 0f);
        assertEquals(0, wheel.getActions().size);

        // Child 5 is the video button; it grants one spin and sets the rate label to "x2" without
        // giving gems.
        GameStart.tap(GameStart.child(screen.fortuneWheelWindow, 5));
        assertEquals(1, GameInfo.getSpinCount());
        assertEquals("x2", screen.getUI().spinRateLbl.getText().toString());
        assertEquals(0, GameInfo.getGems());
    }

    @Test
    public void videosGiveFreeGemsFromHudAndShop() {
        LevelUI ui = screen.getUI();
        GameInfo.setGems(0);
        // The HUD video button gives 1 gem and hides itself until about 10 s have passed.
        GameStart.tap(ui.getFreeGemBtn());
        assertEquals(1, GameInfo.getGems());
        assertFalse(ui.getFreeGemBtn().isVisible());
        GameStart.advance(10.1f);
        assertTrue(ui.getFreeGemBtn().isVisible());

        // The second child beside the gem counter is a video button that gives another gem.
        GameStart.tap(GameStart.child(ui.gemsLbl.getParent(), 1));
        assertEquals(2, GameInfo.getGems());

        openShop();
        ScrollPane pane = GameStart.find(screen.shopWindow, ScrollPane.class);
        // The free-gem row is the last one in the shop list, and its video button gives the third
        // gem.
        Group freeRow = (Group) ((VerticalGroup) pane.getActor()).getChildren().peek();
        GameStart.tap(GameStart.find(freeRow, ImageWithTextActor.class));
        assertEquals(3, GameInfo.getGems());
    }
}
