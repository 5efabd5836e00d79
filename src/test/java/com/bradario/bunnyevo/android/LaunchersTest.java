/*
 * Builds each launcher activity under Robolectric and checks its layout: the content view's first
 * child holds exactly two views, the libGDX game view first and an AdView banner second. It also
 * checks that each launcher's getIns() returns the activity just created.
 */
package com.bradario.bunnyevo.android;

import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {

    private static void assertGameViewAndBanner(AndroidApplication activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The launcher puts its own layout as the only child of the content view.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals(2, layout.getChildCount());
        // Order matters: the game view comes first and the banner second.
        assertSame(((com.badlogic.gdx.backends.android.AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
        assertTrue(layout.getChildAt(1) instanceof AdView);
    }

    @Test
    public void bunnyLauncherHostsGameAndBanner() {
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        assertGameViewAndBanner(activity);
        // getIns() returns the activity once setup has run.
        assertSame(activity, AndroidLauncher.getIns());
    }

    @Test
    public void catsLauncherHostsGameAndBanner() {
        com.bradario.catsevo.android.AndroidLauncher activity =
                Robolectric.buildActivity(com.bradario.catsevo.android.AndroidLauncher.class).setup().get();
        assertGameViewAndBanner(activity);
        assertSame(activity, com.bradario.catsevo.android.AndroidLauncher.getIns());
    }
}
