/*
 * Robolectric tests of core play: buying bunnies, eggs arriving and hatching, merges, the rating
 * prompt, timed income, dropped pieces, opening world 2 and the full tutorial. launch() boots a
 * fresh game, still in its tutorial, and most tests then call launchAfterTutorial to relaunch past
 * it; both freeze wall-clock income. Results are read from the GameScreen, ShopSystem, GameInfo
 * and AchievsSystem singletons, and HUD timer bars are checked by reading a private field and by
 * drawing them.
 */
package com.bradario.bunnyevo;

import android.app.AlertDialog;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.TimeUtils;
import com.bradario.bunnyevo.android.AndroidLauncher;
import com.bradario.bunnyevo.device.GameStart;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.gameobjects.BoomAnimationActor;
import com.bradario.bunnyevo.gameobjects.Box;
import com.bradario.bunnyevo.gameobjects.BoxTimerActor;
import com.bradario.bunnyevo.gameobjects.FusionBarActor;
import com.bradario.bunnyevo.gameobjects.ShitActor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Reassigned by launchAfterTutorial, because the relaunch brings a new screen singleton.
     */
    GameScreen screen;

    @Before
    public void launch() {
        // untilGameScreen returning true means the game screen came up after the boot.
        GameStart.boot(AndroidLauncher.class);
        assertTrue(GameStart.untilGameScreen());
        screen = GameScreen.getIns();
        // The fortune wheel slides away as the game starts.
        GameStart.advance(0.5f);
        // Wall-clock income is held still; a test that wants a payment dates the last one back.
        GameScreen.getIns().lastTimeForCoins = Long.MAX_VALUE / 2;
    }

    private void launchAfterTutorial() {
        GameStart.launchAgain(AndroidLauncher.class);
        screen = GameScreen.getIns();
        // A relaunch starts past the tutorial, unlike the first boot above.
        assertFalse(TutorialSystem.isActive());
        // Wall-clock income is held still; a test that wants a payment dates the last one back.
        GameScreen.getIns().lastTimeForCoins = Long.MAX_VALUE / 2;
    }

    private AbstractMouse[] bunnies(int classId, int count) {
        AbstractMouse[] made = new AbstractMouse[count];
        for (int i = 0; i < count; i++) {
            // Lays bunnies out four to a row, 160 apart and 130 rows apart: i = 5 goes to (310,
            // 430).
            made[i] = screen.getLevelBuilder().generateMouse(classId, 150 + 160 * (i % 4), 300 + 130 * (i / 4), false);
            made[i].clearActions();
        }
        return made;
    }

    /** The value a HUD timer bar is set to: 0 draws the full line, 1 hides it. */
    static float filled(BoxTimerActor bar) {
        try {
            // xValue is private, so it is read by reflection; any reflection failure fails the
            // test as an AssertionError.
            java.lang.reflect.Field value = BoxTimerActor.class.getDeclaredField("xValue");
            value.setAccessible(true);
            return value.getFloat(bar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a HUD timer bar draws its line. */
    private static boolean drawn(BoxTimerActor bar) {
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        bar.draw(batch, 1);
        batch.end();
        batch.dispose();
        // end() flushes the batch, so any drawn line counts as at least one render call; the count
        // stays readable after dispose().
        return batch.renderCalls > 0;
    }

    private void openBunnyShop() {
        GameStart.tap(screen.getUI().getMouseBtn());
        GameStart.advance(0.5f);
        assertTrue(screen.mouseShopWindow.isVisible());
    }

    @Test
    public void bunnyShopSellsForCoinsAndGems() {
        launchAfterTutorial();
        MouseItem item = MouseSystem.getIns().getItems().get(0);
        long price = item.getGoldPrice();
        openBunnyShop();

        GameStart.tap(screen.mouseShopWindow.findActor("itemGold"));
        assertEquals(1, screen.getMousesWithWorldNum(0).size());
        assertSame(screen.getGameLayerWithNum(0), screen.getMousesWithWorldNum(0).get(0).getParent());
        // A relaunch starts with 3000 coins, so one purchase leaves 3000 minus the price read
        // before it.
        assertEquals(3000 - price, GameInfo.getCoins());
        // The next price follows AUtils.getNextMousePrice, and the purchase counts on both the
        // item and the achievements.
        assertEquals(AUtils.getNextMousePrice(price), item.getGoldPrice());
        assertEquals(1, item.getPurchasedCount());
        assertEquals(1, AchievsSystem.getIns().getBuyMouseCnt());

        GameInfo.setGems(5);
        Group row = screen.mouseShopWindow.findActor("itemGold").getParent().getParent();
        // The gem button is the first child of the last group in the row that holds "itemGold".
        GameStart.tap(((Group) row.getChildren().peek()).getChildren().first());
        assertEquals(2, screen.getMousesWithWorldNum(0).size());
        assertEquals(5 - item.getGemPrice(), GameInfo.getGems());
    }

    @Test
    public void bunnyShopRefusesWithoutCoinsOrRoom() {
        launchAfterTutorial();
        GameInfo.setCoins(100);
        openBunnyShop();
        // With 100 coins the purchase is refused: no bunny and no coins taken.
        GameStart.tap(screen.mouseShopWindow.findActor("itemGold"));
        assertEquals(0, screen.getMousesWithWorldNum(0).size());
        assertEquals(100, GameInfo.getCoins());

        // Bunnies and eggs share the 16 places of a world.
        bunnies(0, 15);
        assertTrue(screen.canGenerateMouse(0));
        // 15 bunnies and one egg fill the 16 places, so no bunny may be made even with enough
        // coins; the refusal shows the limit window.
        screen.getLevelBuilder().generateBox(0);
        assertFalse(screen.canGenerateMouse(0));
        GameInfo.setCoins(100000);
        GameStart.tap(screen.mouseShopWindow.findActor("itemGold"));
        assertEquals(15, screen.getMousesWithWorldNum(0).size());
        assertEquals(100000, GameInfo.getCoins());
        assertTrue(screen.limitWindow.isVisible());
    }

    @Test
    public void eggsArriveOnTheDeliveryTimer() {
        launchAfterTutorial();
        ShopSystem.getIns().setOn("BOX_DELIVERY");
        float interval = ShopSystem.getIns().getCurValue("BOX_DELIVERY");
        // The first egg comes about 3 s in, and the delivery interval starts from there.
        GameStart.advance(3.05f);
        assertEquals(1, screen.getBoxes(0).size());
        GameStart.advance(interval / 2);
        assertEquals(1, screen.getBoxes(0).size());
        // Halfway through the interval the bar's value is 0.5, with 0.02 allowed for frame timing.
        assertEquals(0.5f, filled(screen.getUI().box_timer_line), 0.02f);
        GameStart.advance(interval / 2);
        assertEquals(2, screen.getBoxes(0).size());
        // The line is full as an egg comes and hidden as the timer starts again.
        screen.getUI().setBoxTime(0, interval);
        // Time 0 of the interval draws the full line; the full interval hides it.
        assertTrue(drawn(screen.getUI().box_timer_line));
        screen.getUI().setBoxTime(interval, interval);
        assertFalse(drawn(screen.getUI().box_timer_line));
    }

    @Test
    public void tappedEggHatchesABunny() {
        launchAfterTutorial();
        Box egg = screen.getLevelBuilder().generateBox(0);
        GameStart.advance(0.6f);
        // The tap lands at (45, 55) inside the egg.
        GameStart.tap(egg, 45, 55);
        assertEquals(0, screen.getBoxes(0).size());
        assertEquals(1, screen.getMousesWithWorldNum(0).size());
        AbstractMouse bunny = screen.getMousesWithWorldNum(0).get(0);
        // A hatched bunny's class is at most the BOX_QUALITY value, and the hatch leaves a boom
        // animation.
        assertTrue(bunny.getMouseTypeNumber() <= ShopSystem.getIns().getCurValue("BOX_QUALITY"));
        assertNotNull(GameStart.find(screen.getGameLayerWithNum(0), BoomAnimationActor.class));
        assertEquals(1, AchievsSystem.getIns().getOpenBox());
    }

    @Test
    public void sameClassBunniesMergeIntoTheNextClass() {
        launchAfterTutorial();
        // FUSION_BAR is switched on so that the merge moves the bar.
        ShopSystem.getIns().setOn("FUSION_BAR");
        AbstractMouse[] fives = bunnies(5, 2);
        AbstractMouse[] others = bunnies(0, 1);

        // A bunny of another class merges nothing.
        GameStart.drag(others[0], fives[0]);
        GameStart.advance(0.5f);
        assertEquals(3, screen.getMousesWithWorldNum(0).size());
        assertEquals(0, AchievsSystem.getIns().getEvoCnt());

        fives[0].clearActions();
        GameStart.drag(fives[1], fives[0]);
        GameStart.advance(0.5f);
        // The class-6 result is listed in world 1, so world 0 keeps only the class-0 bunny.
        assertEquals(1, screen.getMousesWithWorldNum(0).size());
        assertEquals(1, screen.getMousesWithWorldNum(1).size());
        assertEquals(6, screen.getMousesWithWorldNum(1).get(0).getMouseTypeNumber());
        assertEquals(1, AchievsSystem.getIns().getEvoCnt());
        float needed = ShopSystem.getIns().getCurValue("FUSION_BAR");
        // After one of the needed merges the bar value is (needed - 1) / needed, so 10 needed
        // gives 0.9.
        assertEquals((needed - 1) / needed, filled(screen.getUI().getBarLine()), 0.001f);
        assertTrue(screen.openedMouseWindow.isVisible());
    }

    @Test
    public void everyFourthNewBunnyWindowAsksForARating() {
        launchAfterTutorial();
        for (int i = 1; i <= 4; i++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // Each new-class window is closed by a tap at the screen center; no dialog shows for
            // the first three.
            screen.showOpenedMouseWindow("game_mouse" + i + ".png", "bunny");
            GameStart.tap(screen.getWidth() / 2, screen.getHeight() / 2);
            assertFalse(screen.openedMouseWindow.isVisible());
        }
        // Closing the fourth window leaves a rating dialog showing.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rate);
        assertTrue(rate.isShowing());
    }

    @Test
    public void incomeComesEverySecondAndDoublesInBarMode() {
        launchAfterTutorial();
        GameInfo.setCoinsPerSec(10);
        // Dating the last payment 1001 ms back makes the next frame pay 10 coins, giving 3010; the
        // second frame pays nothing, since the payment moved the timestamp on.
        screen.lastTimeForCoins = TimeUtils.millis() - 1001;
        GameStart.advance(0.1f);
        assertEquals(3010, GameInfo.getCoins());
        GameStart.advance(0.1f);
        assertEquals(3010, GameInfo.getCoins());

        ShopSystem.getIns().setOn("FUSION_BAR");
        ((FusionBarActor) screen.getStage().getRoot().findActor("fusion_bar_actor")).setBarMode();
        screen.lastTimeForCoins = TimeUtils.millis() - 1001;
        GameStart.advance(0.1f);
        assertEquals(3030, GameInfo.getCoins());
    }

    @Test
    public void aDroppedPiecePaysItsValueOnce() {
        launchAfterTutorial();
        AbstractMouse bunny = bunnies(0, 1)[0];
        // The bunny gets back its moving and dropping actions, with income at zero so only a piece
        // can pay.
        bunny.addMoveAndScattingActions();
        GameInfo.setCoinsPerSec(0);
        // Frames of 0.1 s run until a dropped piece appears, for at most 6 s.
        for (int i = 0; i < 60 && GameStart.find(screen.getGameLayerWithNum(0), ShitActor.class) == null; i++) {
            GameStart.advance(0.1f);
        }
        // Clearing the actions stops further drops, so only that one piece can pay.
        bunny.clearActions();
        long before = GameInfo.getCoins();
        GameStart.advance(1.6f);
        long paid = GameInfo.getCoins() - before;
        // The piece pays 1 or 10 within 1.6 s, and 2.2 s more bring nothing.
        assertTrue("paid " + paid, paid == 1 || paid == 10);
        GameStart.advance(2.2f);
        assertEquals(before + paid, GameInfo.getCoins());
    }

    @Test
    public void firstBunnyInWorldTwoUnlocksItsArrowAndShop() {
        launchAfterTutorial();
        assertFalse(screen.getUI().arrowUpW0.isVisible());
        // A class-6 bunny opens world 2, the BOX_QUALITY and MAGNET shop keys and the up arrow of
        // world 0.
        screen.getLevelBuilder().generateMouse(6, 300, 400, false);
        GameStart.advance(0.1f);
        assertTrue(GameInfo.isWorld2Opened());
        assertTrue(ShopSystem.getIns().isOpenInShop("BOX_QUALITY"));
        assertTrue(ShopSystem.getIns().isOpenInShop("MAGNET"));
        assertTrue(screen.getUI().arrowUpW0.isVisible());

        GameStart.tap(screen.getUI().arrowUpW0);
        // World changes take about a second; the game layers switch visibility with the current
        // world.
        GameStart.advance(1.1f);
        assertEquals(1, screen.getWorldManager().getCurWorld().getNum());
        assertTrue(screen.getGameLayerWithNum(1).isVisible());
        assertFalse(screen.getGameLayerWithNum(0).isVisible());
        GameStart.tap(screen.getUI().arrowDownW1);
        GameStart.advance(1.1f);
        assertEquals(0, screen.getWorldManager().getCurWorld().getNum());
        assertTrue(screen.getGameLayerWithNum(0).isVisible());
    }

    @Test
    public void tutorialRunsFromShopToFirstMerge() {
        // Runs on the first boot from launch(), while the tutorial is still active.
        assertTrue(TutorialSystem.isActive());
        openBunnyShop();
        GameStart.tap(screen.mouseShopWindow.findActor("itemGold"));
        GameStart.advance(0.5f);
        assertEquals(1, screen.getMousesWithWorldNum(0).size());
        assertTrue(screen.getUI().getBoxBtn().isVisible());
        GameStart.tap(screen.getUI().getBoxBtn());
        GameStart.advance(0.5f);
        assertTrue(screen.shopWindow.isVisible());
        // The shop's first gold item here buys the first egg, which arrives within a second.
        GameStart.tap(screen.shopWindow.findActor("itemGold"));
        GameStart.advance(1f);
        assertEquals(1, screen.getBoxes(0).size());
        GameStart.tap(screen.getBoxes(0).get(0), 45, 55);
        // The hatching cloud covers the new bunny until it has faded.
        GameStart.advance(1f);
        assertEquals(2, screen.getMousesWithWorldNum(0).size());
        GameStart.drag(screen.getMousesWithWorldNum(0).get(0), screen.getMousesWithWorldNum(0).get(1));
        GameStart.advance(0.5f);
        // The first merge ends the tutorial, switches egg delivery on and opens the tractor and
        // fusion bar in the shop.
        assertFalse(TutorialSystem.isActive());
        assertTrue(ShopSystem.getIns().isOn("BOX_DELIVERY"));
        assertTrue(ShopSystem.getIns().isOpenInShop("TRACTOR"));
        assertTrue(ShopSystem.getIns().isOpenInShop("FUSION_BAR"));
    }
}
