/*
 * Robolectric tests for the note menu and what it leads to: the statistics, encyclopedia,
 * achievements and options windows, store-page and share intents, achievement conditions, class-17
 * merges that open and upgrade divinities, and recreating the universe. Each test relaunches past
 * the tutorial with income at zero, then acts through GameStart taps and frame advances and reads
 * the results from the GameScreen, GameInfo and AchievsSystem singletons. Started Android intents
 * are read from the activity through Robolectric shadows. The helpers find a button by its label
 * text, take a window's close button by child index and read the atlas region name behind an
 * image.
 */
package com.bradario.bunnyevo;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.bradario.bunnyevo.android.AndroidLauncher;
import com.bradario.bunnyevo.device.GameStart;
import com.bradario.bunnyevo.gameobjects.AbstractMouse;
import com.bradario.bunnyevo.gameobjects.ImageWithTextActor;
import com.bradario.bunnyevo.windows.AbstractWindow;
import com.bradario.bunnyevo.windows.AchievItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {
    GameScreen screen;
    /**
     * Kept so that Shadows can report the intents this activity starts.
     */
    Activity activity;

    /** A second launch, past the tutorial. */
    @Before
    public void launch() {
        // launchAgain returns an object whose get() gives the launched activity; the screen
        // singleton is read only after it.
        activity = GameStart.launchAgain(AndroidLauncher.class).get();
        screen = GameScreen.getIns();
        GameInfo.setCoinsPerSec(0);
    }

    /**
     * Searches only the group's direct children for an ImageWithTextActor whose label text matches
     * exactly, so the text must already be localized.
     */
    private static ImageWithTextActor button(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof ImageWithTextActor
                    && ((ImageWithTextActor) actor).getLabel().getText().toString().equals(text)) {
                return (ImageWithTextActor) actor;
            }
        }
        // A missing button fails the test with its text in the message instead of returning null.
        throw new AssertionError("no button " + text);
    }

    /** The close button every window puts right after its background. */
    private static Actor close(AbstractWindow window) {
        return GameStart.child(window, 1);
    }

    private static String region(Image image) {
        // Casts through TextureRegionDrawable to AtlasRegion, so the image must be drawn from an
        // atlas region; any other drawable throws ClassCastException.
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
    }

    private void openNote() {
        // The pedia button opens the note menu, not the encyclopedia; the encyclopedia is reached
        // through its PEDIA button.
        GameStart.tap(screen.getUI().getPediaBtn());
        GameStart.advance(0.5f);
        assertTrue(screen.noteWindow.isVisible());
    }

    /** The note button opens a sub-window; its close brings the menu back. */
    private void opensAndReturns(String title, AbstractWindow window) {
        // The title is both the button text and the message of each assertion, so a failure names
        // the window.
        GameStart.tap(button(screen.noteWindow, title));
        GameStart.advance(0.5f);
        assertTrue(title, window.isVisible());
        assertFalse(screen.noteWindow.isVisible());
        GameStart.tap(close(window));
        GameStart.advance(0.5f);
        assertFalse(title, window.isVisible());
        assertTrue(screen.noteWindow.isVisible());
    }

    @Test
    public void noteMenuOpensItsWindowsAndStorePages() {
        openNote();
        // Each sub-window replaces the note menu, and closing it brings the menu back.
        opensAndReturns(Localizaton.get("STATS"), screen.statWindow);
        opensAndReturns(Localizaton.get("PEDIA"), screen.pediaWindow);
        opensAndReturns(Localizaton.get("ACHIEVS"), screen.achievsWindow);
        opensAndReturns(Localizaton.get("OPTIONS"), screen.optionsWindow);

        // A store app answers the addresses that LIKE US and MORE open.
        for (String page : new String[]{"LIKE_US", "MORE"}) {
            GameStart.viewerFor(activity, page.equals("MORE") ? "https://play.google.com/store/apps/developer?id=example.studio"
                    : "https://play.google.com/store/apps/details?id=com.example.mousegame.android");
            // The tap is followed by two frames before the next started activity is read, and the
            // intent must be a VIEW of a store address.
            GameStart.tap(button(screen.noteWindow, Localizaton.get(page)));
            GameStart.frames(2);
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertTrue(started.getDataString().startsWith("https://play.google.com/store/apps/"));
        }

        // Closing the menu itself leaves no window showing.
        GameStart.tap(close(screen.noteWindow));
        GameStart.advance(0.5f);
        assertFalse(screen.noteWindow.isVisible());
    }

    @Test
    public void statisticsShowCountersAndOpenedClasses() {
        // A tapped bunny counts as one tap; the three increments give one each to merges, opened
        // boxes and purchases.
        AbstractMouse bunny = screen.getLevelBuilder().generateMouse(0, 300, 400, false);
        bunny.clearActions();
        GameStart.tap(bunny);
        AchievsSystem.getIns().incEvoCnt();
        AchievsSystem.getIns().incOpenBox();
        AchievsSystem.getIns().incBuyMouse();
        screen.showStatWindow();
        // All texts of the window are read in order, so each counter's value is the text right
        // after its label.
        List<String> shown = GameStart.texts(screen.statWindow);
        for (String counter : new String[]{"MERGE_COUNTS", "BOX_OPENED", "MICE_TAPS", "MICE_PURCHASE"}) {
            int at = shown.indexOf(Localizaton.get(counter));
            assertTrue(counter, at >= 0);
            assertEquals(counter, "1", shown.get(at + 1));
        }
        // Opened classes are listed by name with a count; class 1 was never owned and is not
        // listed.
        int bunnies = shown.indexOf(Localizaton.get("MOUSE0_NAME"));
        assertEquals("1", shown.get(bunnies + 1));
        assertFalse(shown.contains(Localizaton.get("MOUSE1_NAME")));
    }

    @Test
    public void achievementsCheckTheirConditionsWhenOpened() {
        // Two million coins open ECONOPIGST when the window checks conditions, while FARM_BOY
        // stays closed.
        GameInfo.setCoins(2000000);
        openNote();
        GameStart.tap(button(screen.noteWindow, Localizaton.get("ACHIEVS")));
        GameStart.advance(0.5f);
        Table rows = (Table) GameStart.find(screen.achievsWindow, ScrollPane.class).getActor();
        // One row per achievement; each row is matched to its item by the name in its first text.
        assertEquals(AchievsSystem.getIns().getItems().size(), rows.getChildren().size);
        for (Actor row : rows.getChildren()) {
            List<String> texts = GameStart.texts((Group) row);
            AchievItem item = null;
            for (AchievItem candidate : AchievsSystem.getIns().getItems()) {
                // An unmatched name leaves item null, and the next assertion then throws a
                // NullPointerException.
                if (candidate.getName().equals(texts.get(0))) item = candidate;
            }
            assertEquals(item.getDesc(), texts.get(1));
            // Progress shows as "value/max" only when max is above 1, so 3 of 10 reads "3/10" and
            // a single-step achievement shows an empty text.
            assertEquals(item.getMaxValue() > 1 ? item.getValue() + "/" + item.getMaxValue() : "", texts.get(2));
            String state = item.isOpen() ? "open" : "close";
            // Child 1 is the badge and child 4 the check mark; each uses the "open" or "close"
            // region, depending on the item.
            assertEquals("ach_" + state, region((Image) GameStart.child(row, 1)));
            assertEquals("ach_check_" + state, region((Image) GameStart.child(row, 4)));
        }
        assertTrue(AchievsSystem.getIns().items.get("ECONOPIGST").isOpen());
        assertFalse(AchievsSystem.getIns().items.get("FARM_BOY").isOpen());
    }

    @Test
    public void achievementConditionsOpenTheirItems() {
        AchievsSystem system = AchievsSystem.getIns();
        // Before any condition holds, checking leaves all seven of these achievements closed.
        system.checkValues();
        for (String key : new String[]{"FARM_BOY", "ECONOPIGST", "TONS_FUN", "ADVENT", "WORLD_DOMINATION", "WHAT", "TIME_TRAVELER"}) {
            assertFalse(key, system.items.get(key).isOpen());
        }
        // Income, coins, the delivery key, worlds 2 and 3, the first divinity and the recreate
        // check together open all seven.
        GameInfo.setCoinsPerSec(50001);
        GameInfo.setCoins(1000001);
        ShopSystem.getIns().setOn("BOX_DELIVERY");
        GameInfo.setWorld2Open();
        GameInfo.setWorld3Open();
        GameInfo.setDivinity1Open();
        system.checkRecreateUniverse();
        system.checkValues();
        for (String key : new String[]{"FARM_BOY", "ECONOPIGST", "TONS_FUN", "ADVENT", "WORLD_DOMINATION", "WHAT", "TIME_TRAVELER"}) {
            assertTrue(key, system.items.get(key).isOpen());
        }
        // 299 tap counts still leave MOUSE_FUSION closed.
        for (int i = 0; i < 299; i++) system.incTapCnt();
        assertFalse(system.items.get("MOUSE_FUSION").isOpen());
    }

    @Test
    public void optionsSwitchSoundAndMusicAndKeepThem() {
        openNote();
        GameStart.tap(button(screen.noteWindow, Localizaton.get("OPTIONS")));
        GameStart.advance(0.5f);
        assertTrue(GameInfo.isSound());
        assertTrue(Assets.getIns().getMusic().isPlaying());
        // Children 3 and 4 of the options window switch sound and music off, and the music stops
        // at once.
        GameStart.tap(GameStart.child(screen.optionsWindow, 3));
        GameStart.tap(GameStart.child(screen.optionsWindow, 4));
        assertFalse(GameInfo.isSound());
        assertFalse(GameInfo.isMusic());
        assertFalse(Assets.getIns().getMusic().isPlaying());

        // Pausing before a fresh boot lets the new run read the settings back: both stay off and
        // the music does not start.
        screen.pause();
        GameStart.boot(AndroidLauncher.class);
        assertTrue(GameStart.untilGameScreen());
        assertFalse(GameInfo.isSound());
        assertFalse(GameInfo.isMusic());
        assertFalse(Assets.getIns().getMusic().isPlaying());
    }

    @Test
    public void pediaWalksTheClassesAndSharesTheBunnyOnThePage() {
        openNote();
        GameStart.tap(button(screen.noteWindow, Localizaton.get("PEDIA")));
        GameStart.advance(0.5f);
        // The first class's name and description are the localized MOUSE0_NAME and MOUSE0 strings,
        // and the page shows the name.
        MouseItem first = MouseSystem.getIns().getItems().get(0);
        assertEquals(Localizaton.get("MOUSE0_NAME"), first.getName());
        assertEquals(Localizaton.get("MOUSE0"), first.getDescription());
        assertTrue(GameStart.texts(screen.pediaWindow).contains(first.getName()));

        // The share button is the first ImageWithTextActor found in the window; two frames run
        // before the started intent is read.
        GameStart.tap(GameStart.find(screen.pediaWindow, ImageWithTextActor.class));
        GameStart.frames(2);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose text begins with the bunny's name followed by its
        // description.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I have discovered a " + first.getName() + "!" + first.getDescription()));

        // The next arrow is the second arrow image, after the previous one.
        GameStart.tap(GameStart.child(screen.pediaWindow, 5));
        GameStart.advance(0.5f);
        // The second class has not been discovered, so its page shows "???"; child 4 goes back to
        // the first page.
        assertTrue(GameStart.texts(screen.pediaWindow).contains("???"));
        GameStart.tap(GameStart.child(screen.pediaWindow, 4));
        GameStart.advance(0.5f);
        assertTrue(GameStart.texts(screen.pediaWindow).contains(first.getName()));
    }

    private void merge17s() {
        // Merges two new class-17 bunnies by calling the merge logic directly, without any drag.
        screen.getLevelBuilder().evolutionMouseLogic(
                screen.getLevelBuilder().generateMouse(17, 300, 400, false),
                screen.getLevelBuilder().generateMouse(17, 300, 400, false));
    }

    @Test
    public void class17MergesOpenThenUpgradeADivinity() {
        // Changing to world 2 and waiting 1.1 s lets the world switch finish before bunnies are
        // made.
        screen.getWorldManager().changeWorld(2);
        GameStart.advance(1.1f);
        AbstractMouse a = screen.getLevelBuilder().generateMouse(17, 200, 400, false);
        AbstractMouse b = screen.getLevelBuilder().generateMouse(17, 450, 600, false);
        a.clearActions();
        b.clearActions();
        // The first class-17 merge puts a Mouse18 in world 3 and opens only the first divinity.
        GameStart.drag(a, b);
        GameStart.advance(0.5f);
        assertEquals(1, screen.getMousesWithWorldNum(3).size());
        assertTrue(screen.getMousesWithWorldNum(3).get(0) instanceof AbstractMouse.Mouse18);
        assertTrue(GameInfo.isDivinity1Opened());
        assertFalse(GameInfo.isDivinity2Opened());

        // Each later class-17 merge raises the divinity upgrade level by one, from 1 to 4, without
        // adding a bunny to world 3.
        for (int level = 1; level <= 4; level++) {
            merge17s();
            assertEquals(level, GameInfo.getDivinityUpgradeLevel());
        }
        assertEquals(1, screen.getMousesWithWorldNum(3).size());
        assertTrue(GameInfo.isDivinityLastUpgradeOpened());
        GameStart.advance(0.1f);
        // After the last upgrade, going up from world 2 shows the recreate-universe button.
        GameStart.tap(screen.getUI().arrowUpW2);
        GameStart.advance(1.1f);
        assertTrue(screen.getUI().recreateUniverse.isVisible());
    }

    @Test
    public void divinitiesOpenInOrder() {
        // Each call gives the next divinity class in order and opens it; after the fourth the call
        // returns an empty name.
        assertEquals("Mouse18", AUtils.getNextDivinityClassName());
        assertEquals("Mouse19", AUtils.getNextDivinityClassName());
        assertEquals("Mouse20", AUtils.getNextDivinityClassName());
        assertEquals("Mouse21", AUtils.getNextDivinityClassName());
        assertTrue(GameInfo.isDivinity4Opened());
        assertEquals("", AUtils.getNextDivinityClassName());
    }

    @Test
    public void recreatingTheUniverseKeepsGemsAndDivinities() {
        // Gems, coins, a divinity, the last upgrade and world 4 are set so the reset can be
        // checked for what it keeps and what it clears.
        GameInfo.setGems(7);
        GameInfo.setCoins(5000);
        GameInfo.setDivinity1Open();
        GameInfo.setDivinityLastUpgradeOpen();
        GameInfo.setWorld4Open();
        screen.getLevelBuilder().generateMouse(3, 300, 400, false);
        screen.getWorldManager().changeWorld(3);
        GameStart.advance(1.1f);
        // In world 3, with the last upgrade open, the recreate button is shown.
        assertTrue(screen.getUI().recreateUniverse.isVisible());

        // NO closes the dialog.
        GameStart.tap(screen.getUI().recreateUniverse);
        GameStart.advance(0.5f);
        assertTrue(screen.recreateUniverseDialog.isVisible());
        GameStart.tap(button(screen.recreateUniverseDialog, Localizaton.get("NO")));
        GameStart.advance(0.5f);
        assertFalse(screen.recreateUniverseDialog.isVisible());

        GameStart.tap(screen.getUI().recreateUniverse);
        GameStart.advance(0.5f);
        // YES builds a new GameScreen and sets it as the game's screen, so results are read from
        // the new singleton.
        GameStart.tap(button(screen.recreateUniverseDialog, Localizaton.get("YES")));
        GameScreen next = GameScreen.getIns();
        assertNotSame(screen, next);
        assertSame(next, GameStart.game().getScreen());
        // The reset moves to universe 2, keeps gems and the opened divinity, sets coins to 0,
        // closes world 4 and empties every world of bunnies and boxes.
        assertEquals(2, GameInfo.getUniverseNumber());
        assertEquals(7, GameInfo.getGems());
        assertEquals(0, GameInfo.getCoins());
        assertTrue(GameInfo.isDivinity1Opened());
        assertFalse(GameInfo.isWorld4Opened());
        for (World world : next.getWorldManager().getWorlds()) {
            assertEquals(0, world.getMouses().size());
            assertEquals(0, world.getBoxes().size());
        }
        assertEquals(Localizaton.get("NEW_WORLD"), next.getUI().msgLbl.getText().toString());
        assertEquals(AUtils.getBackColorForCurUniversity(), next.backColor);
        // The new screen shows the NEW_WORLD message and the background color of the current
        // universe, and TIME_TRAVELER has counted the reset.
        assertTrue(AchievsSystem.getIns().items.get("TIME_TRAVELER").getValue() > 0);
    }
}
