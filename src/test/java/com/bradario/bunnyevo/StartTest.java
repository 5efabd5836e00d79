/*
 * Boots each launcher to the game screen and checks the intro's percentage label, the starting
 * coins, the tutorial and the HUD coin text. It also scans the main sources for image names and
 * checks that each one exists in the loaded atlas.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.bradario.bunnyevo.device.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void launchesToGameScreen(Class<? extends AndroidApplication> launcher) {
        GameStart.boot(launcher);
        GameStart.frame();
        // One frame after boot the intro label shows a bare percentage such as "40%".
        String loading = ((IntroScreen) GameStart.game().getScreen()).lbl.getText().toString();
        assertTrue(loading, loading.matches("\\d+%"));

        assertTrue(GameStart.untilGameScreen());
        assertEquals(3000, GameInfo.getCoins());
        assertTrue(TutorialSystem.isActive());
        // A render of 1.1 s lets the HUD update its coin label, which uses the format tested in
        // RulesTest.
        GameScreen.getIns().render(1.1f);
        assertEquals("3,000", GameScreen.getIns().getUI().coinsLbl.getText().toString());
    }

    @Test
    public void bunnyLauncherStartsTheGame() {
        launchesToGameScreen(com.bradario.bunnyevo.android.AndroidLauncher.class);
    }

    @Test
    public void catsLauncherStartsTheGame() {
        launchesToGameScreen(com.bradario.catsevo.android.AndroidLauncher.class);
    }

    @Test
    public void everyRegionTheCodeAsksForIsInTheAtlas() throws IOException {
        TreeSet<String> names = new TreeSet<String>();
        // Matches quoted lowercase names that end in .png, capturing the name without the
        // extension.
        Pattern literal = Pattern.compile("\"([a-z0-9_]+)\\.png\"");
        List<Path> sources = new ArrayList<Path>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            files.filter(p -> p.toString().endsWith(".java")).forEach(sources::add);
        }
        for (Path source : sources) {
            for (String line : Files.readAllLines(source)) {
                // Lines that start with * or // are comments, so names mentioned there are not
                // counted.
                if (line.trim().startsWith("*") || line.trim().startsWith("//")) continue;
                Matcher m = literal.matcher(line);
                while (m.find()) {
                    // Names starting with "comic" are left out of the check.
                    if (!m.group(1).startsWith("comic")) names.add(m.group(1));
                }
            }
        }
        // Some names are built from numbers at run time rather than written as literals, so they
        // are added by hand: game_mouse0–21, shop_mouse0–17 and the open and close forms of ach
        // and ach_check.
        for (int i = 0; i <= 21; i++) names.add("game_mouse" + i);
        for (int i = 0; i <= 17; i++) names.add("shop_mouse" + i);
        for (String state : new String[]{"open", "close"}) {
            names.add("ach_" + state);
            names.add("ach_check_" + state);
        }

        GameStart.boot(com.bradario.bunnyevo.android.AndroidLauncher.class);
        assertTrue(GameStart.untilGameScreen());
        List<String> missing = new ArrayList<String>();
        for (String name : names) {
            if (Assets.getIns().getRegion(name + ".png") == null) missing.add(name);
        }
        assertTrue("missing regions: " + missing, missing.isEmpty());
        // Guards against a scan that finds nothing, for example from a wrong working directory,
        // where an empty missing list would pass anyway.
        assertTrue(names.size() > 100);
    }
}
