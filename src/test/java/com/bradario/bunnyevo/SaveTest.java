/*
 * Boots the bunny launcher under Robolectric and checks what survives between runs: the worlds,
 * wallet, shop, bunny items and achievements that a pause saves and the next launch restores. They
 * also check that older saves still load, that the tractor pays for time away, and that
 * cross-promotion icons are downloaded, cached and filtered. Most tests start with launch(), which
 * waits for the game screen and freezes live income, and they rely on the order boot, change,
 * pause, boot again. Singletons such as GameScreen.getIns() and ShopSystem.getIns() are only read
 * after a boot has reached the game screen.
 */
package com.bradario.bunnyevo;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.TimeUtils;
import com.bradario.bunnyevo.android.AndroidLauncher;
import com.bradario.bunnyevo.crossad.CrossAdManager;
import com.bradario.bunnyevo.crossad.CrossAdServer;
import com.bradario.bunnyevo.crossad.CrossObject;
import com.bradario.bunnyevo.device.GameStart;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.saver.GameWorldStructure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * One hour in milliseconds, used to back-date the last game time.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * Fails the test at once if the game screen is never reached, so the later steps never run
     * against a half-built game.
     */
    private ActivityController<AndroidLauncher> launch() {
        ActivityController<AndroidLauncher> controller = GameStart.boot(AndroidLauncher.class);
        assertTrue(GameStart.untilGameScreen());
        // Wall-clock income is held still; a test that wants a payment dates the last one back.
        GameScreen.getIns().lastTimeForCoins = Long.MAX_VALUE / 2;
        return controller;
    }

    /**
     * Lists the class number of each bunny in one world, in the order GameScreen returns them.
     */
    private static List<Integer> classes(int world) {
        List<Integer> found = new ArrayList<Integer>();
        for (AbstractMouse mouse : GameScreen.getIns().getMousesWithWorldNum(world)) {
            found.add(mouse.getMouseTypeNumber());
        }
        return found;
    }

    @Test
    public void pauseSavesWhatTheNextLaunchRestores() {
        ActivityController<AndroidLauncher> first = launch();
        GameScreen screen = GameScreen.getIns();
        // Two class 0 bunnies and one class 7 bunny; class 7 belongs to world 1 under the
        // six-classes-per-world rule, so it is restored there.
        screen.getLevelBuilder().generateMouse(0, 200, 300, false);
        screen.getLevelBuilder().generateMouse(0, 400, 300, false);
        screen.getLevelBuilder().generateMouse(7, 300, 500, false);
        // The box position is kept so the relaunch can compare it exactly.
        float boxX = screen.getLevelBuilder().generateBox(0).getX();
        GameInfo.setCoins(12345);
        GameInfo.setGems(6);
        GameInfo.setCoinsPerSec(77);
        ShopSystem.getIns().setOn("SOAP");
        // One step takes SOAP from 5 to 8, the value the relaunch expects.
        ShopSystem.getIns().incCurValue("SOAP");
        MouseItem item = MouseSystem.getIns().getItems().get(0);
        // After one purchase the gold price is recomputed, so the saved price should be the next
        // price after 530.
        item.incPurchased();
        item.updateGoldPrice();
        MouseSystem.getIns().getItems().get(7).setOpened();
        AchievsSystem.getIns().incTapCnt();
        AchievsSystem.getIns().incTapCnt();
        // The pause writes the save; without it the second launch would start fresh.
        GameStart.pause(first);

        // Booting again in the same process rebuilds every singleton from the saved state.
        launch();
        assertEquals(List.of(0, 0), classes(0));
        assertEquals(List.of(7), classes(1));
        assertEquals(1, GameScreen.getIns().getBoxes(0).size());
        assertEquals(boxX, GameScreen.getIns().getBoxes(0).get(0).getX(), 0f);
        assertEquals(12345, GameInfo.getCoins());
        assertEquals(6, GameInfo.getGems());
        assertEquals(77, GameInfo.getCoinsPerSec());
        assertTrue(ShopSystem.getIns().isOn("SOAP"));
        assertEquals(8f, ShopSystem.getIns().getCurValue("SOAP"), 0f);
        assertEquals(1, MouseSystem.getIns().getItems().get(0).getPurchasedCount());
        assertEquals(AUtils.getNextMousePrice(530), MouseSystem.getIns().getItems().get(0).getGoldPrice());
        assertTrue(MouseSystem.getIns().getItems().get(7).isOpened());
        // Item 8 was never opened, so only the item that was opened comes back opened.
        assertFalse(MouseSystem.getIns().getItems().get(8).isOpened());
        assertEquals(2, AchievsSystem.getIns().getTapCnt());
        assertEquals(2, AUtils.getMouseCount(0));
        // A restored game does not show the tutorial, while a first launch does.
        assertFalse(TutorialSystem.isActive());
    }

    @Test
    public void firstLaunchStartsFresh() {
        launch();
        // A first launch has no saved world structure and an empty world 0.
        assertEquals("", GameInfo.getGameWorldStructure());
        assertEquals(0, GameScreen.getIns().getMousesWithWorldNum(0).size());
        assertFalse(ShopSystem.getIns().isOn("BOX_DELIVERY"));
        assertEquals(0, AchievsSystem.getIns().getTapCnt());
    }

    @Test
    public void oldSavesKeepTheClassInTheName() {
        launch();
        // An older save: the first bunny gives its class as the name suffix "Mouse5", the second
        // as nameInt 3, and both must come back as class numbers.
        GameWorldStructure saved = new Json().fromJson(GameWorldStructure.class,
                "{gameWorlds:[{num:0,mouses:[{name:Mouse5,x:100,y:200},{nameInt:3,x:300,y:200}],boxes:[]},"
                        + "{num:1,mouses:[],boxes:[]},{num:2,mouses:[],boxes:[]},{num:3,mouses:[],boxes:[]}],"
                        + "mousesCounts:[]}");
        ArrayList<World> worlds = saved.getWorlds();
        assertEquals(4, worlds.size());
        assertEquals(5, worlds.get(0).getMouses().get(0).getMouseTypeNumber());
        assertEquals(3, worlds.get(0).getMouses().get(1).getMouseTypeNumber());
        assertEquals(100, worlds.get(0).getMouses().get(0).getX(), 0f);

        // Writing the worlds out again and reading them back must still give class 5.
        GameWorldStructure again = new GameWorldStructure();
        again.putWorlds(worlds);
        String json = new Json().toJson(again);
        assertEquals(5, new Json().fromJson(GameWorldStructure.class, json).getWorlds().get(0).getMouses().get(0).getMouseTypeNumber());
    }

    @Test
    public void tractorPaysTheTimeAwayUpToItsHours() {
        ActivityController<AndroidLauncher> first = launch();
        ShopSystem.getIns().setOn("TRACTOR");
        GameInfo.setCoinsPerSec(10);
        GameStart.pause(first);
        // The coins after the pause are the base the payment is measured from.
        long coins = GameInfo.getCoins();

        // Three hours away pay the tractor's two.
        GameInfo.setLastGameTime(TimeUtils.millis() - 3 * HOUR);
        // The back-dated time is saved so the next launch reads it.
        GameInfo.saveAll();
        ActivityController<AndroidLauncher> second = launch();
        // Only the tractor's two hours are paid: 2 × 3600 s × 10 coins/s = 72,000 coins.
        assertEquals(coins + 2 * 3600 * 10, GameInfo.getCoins());
        // The payment is announced in the tractor window.
        assertTrue(GameScreen.getIns().tractorWindow.isVisible());

        // One hour away, then back by resuming.
        GameStart.pause(second);
        coins = GameInfo.getCoins();
        GameInfo.setLastGameTime(TimeUtils.millis() - HOUR);
        // Resuming instead of relaunching also pays; the frame lets the payment run, and one hour
        // gives 3600 × 10 = 36,000 coins.
        second.resume();
        GameStart.frame();
        assertEquals(coins + 3600 * 10, GameInfo.getCoins());
    }

    @Test
    public void noTractorOrNoLastTimePaysNothing() {
        ActivityController<AndroidLauncher> first = launch();
        GameInfo.setCoinsPerSec(10);
        GameStart.pause(first);
        long coins = GameInfo.getCoins();
        GameInfo.setLastGameTime(TimeUtils.millis() - HOUR);
        first.resume();
        GameStart.frame();
        // Without TRACTOR an hour away pays nothing.
        assertEquals(coins, GameInfo.getCoins());

        ShopSystem.getIns().setOn("TRACTOR");
        // With TRACTOR on, an argument of 0 pays nothing and leaves the window hidden.
        GameScreen.getIns().checkTractor(0);
        assertEquals(coins, GameInfo.getCoins());
        assertFalse(GameScreen.getIns().tractorWindow.isVisible());
    }

    /** Waits for the cross-promotion download that the game started. */
    private static void crossAdsFetched() throws InterruptedException {
        // CrossAdManager is a Thread, so the live threads are scanned for it and each is joined
        // for up to 10 s.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof CrossAdManager) thread.join(10000);
        }
    }

    @Test
    public void crossPromotionShowsServedIconsAndFallsBackToTheCache() throws Exception {
        // The server serves files from stubs/crossad/www and is closed at the end of the block, so
        // the later boot finds no server.
        try (CrossAdServer server = new CrossAdServer(Paths.get("stubs/crossad/www")).proxyThisJvm()) {
            ActivityController<AndroidLauncher> first = GameStart.boot(AndroidLauncher.class);
            // The download is awaited before the game screen, so its icons are there when the UI
            // is built.
            crossAdsFetched();
            assertTrue(GameStart.untilGameScreen());
            List<String> urls = new ArrayList<String>();
            for (CrossObject shown : MousevoGame.getCrossObjects()) {
                urls.add(shown.url);
                // Each icon that is shown must also be a child of the UI.
                assertTrue(GameScreen.getIns().getUI().getChildren().contains(shown.icon, true));
            }
            // Both served entries appear, in the order the game holds them.
            assertEquals(List.of("https://play.google.com/store/apps/details?id=com.bradario.catsevo.android",
                    "https://play.google.com/store/apps/details?id=com.example.farm"), urls);

            // After a minute the next icon slides in; a tap opens its store page.
            CrossObject slid = MousevoGame.getCrossObjects().get(1);
            // Advancing past 60 s moves the second icon in until its x is about 0.
            GameStart.advance(61f);
            assertEquals(0, slid.icon.getX(), 0.5f);
            GameStart.viewerFor(first.get(), slid.url);
            GameStart.tap(slid.icon);
            // Two frames let the tap be handled before the started activity is read.
            GameStart.frames(2);
            assertEquals(slid.url, Shadows.shadowOf(first.get()).getNextStartedActivity().getDataString());
        }

        // Without the server the cached list and icons are used.
        GameStart.boot(AndroidLauncher.class);
        crossAdsFetched();
        assertTrue(GameStart.untilGameScreen());
        // The list and icons cached by the first run give the same two entries.
        assertEquals(2, MousevoGame.getCrossObjects().size);

        // A relaunch in the same process creates the game again and replaces the icons.
        GameStart.game().create();
        crossAdsFetched();
        GameStart.frames(2);
        // The count stays at 2, so creating the game again replaces the icons rather than adding
        // to them.
        assertEquals(2, MousevoGame.getCrossObjects().size);
    }

    /**
     * Stores a list as the cached JSON, then runs CrossAdManager on this thread (run, not start)
     * and records each URL it hands to the receiver; the frame lets any posted work finish.
     */
    private List<String> offered(String list) throws InterruptedException {
        GameInfo.setCrossJsonCache(list);
        final List<String> urls = new ArrayList<String>();
        new CrossAdManager(new CrossAdManager.TexAndUrlReceiver() {
            @Override
            public void addTexAndUrl(TextureRegion texture, String url, int priority) {
                urls.add(url);
            }
        }, "com.bradario.bunnyevo.android").run();
        GameStart.frame();
        return urls;
    }

    /**
     * One image entry; the key serves as both app name and icon file name.
     */
    private static String image(String key, String type, String appurl, int priority) {
        return String.format("{\"key\":\"%s\",\"type\":\"%s\",\"appname\":\"%s\",\"appurl\":\"%s\","
                + "\"iconurl\":\"http://cross.example/%s.png\",\"priority\":%d}", key, type, key, appurl, key, priority);
    }

    /**
     * The start of a list with one package entry; the trailing comma lets the caller add the
     * images array and close the object.
     */
    private static String packages(String name, String needType, String keys) {
        return String.format("{\"packages\":[{\"packagename\":\"%s\",\"needtype\":\"%s\",\"keys\":[%s]}],",
                name, needType, keys);
    }

    @Test
    public void crossPromotionFiltersByNeedTypeAndKeys() throws Exception {
        launch();
        // The icons are cached already, so no server is needed.
        for (String key : new String[]{"a", "b", "c"}) {
            // The icons are marked as cached and written as blank 144×144 PNGs in external
            // storage, so nothing has to be downloaded.
            GameInfo.addAppIcon(key);
            PixmapIO.writePNG(Gdx.files.external(key + ".png"), new Pixmap(144, 144, Pixmap.Format.RGBA8888));
        }
        String images = "\"images\":["
                + image("a", "game", "store/a", 1) + "," + image("b", "app", "store/b", 2) + ","
                + image("c", "game", "store/com.bradario.bunnyevo.android", 3) + "]";
        // The custom need type limits the offer to keys b and c, and c is dropped because its
        // store URL names this package, which leaves only b.
        assertEquals(List.of("store/b"), offered(packages("com.bradario.bunnyevo.android", "custom", "\"b\",\"c\"") + images + "}"));
        // The game need type without keys offers the game entry a; b is an app, and c again points
        // at this package.
        assertEquals(List.of("store/a"), offered(packages("com.bradario.bunnyevo.android", "game", "") + images + "}"));
        // A list meant for another package offers nothing.
        assertEquals(List.of(), offered(packages("com.example.other", "game", "") + images + "}"));
        // The cached icon file stays on disk after the filtering.
        assertTrue(Files.exists(Paths.get(Gdx.files.external("a.png").file().getPath())));
    }
}
