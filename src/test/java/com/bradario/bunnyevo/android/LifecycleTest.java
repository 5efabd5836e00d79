/*
 * Drives the Android side of both launchers under Robolectric: the tractor alarm and its
 * notification, leaving with two back presses, analytics and the one-time shortcut, the banner and
 * the no-ads package, relaunch after a crash, and the end of the service's task loop. Shared
 * helpers take a controller or activity so the same checks run for the bunny and cats launchers.
 * Tests that need the game call GameStart.boot and wait for the game screen first; the others only
 * set up the activity.
 */
package com.bradario.bunnyevo.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.bradario.bunnyevo.GameInfo;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.ShopSystem;
import com.bradario.bunnyevo.device.GameStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * The toast text shown by a back press that does not leave.
     */
    private static final String BACK_HINT = "Click the back button again to leave the app";

    /**
     * Collects the messages logged under the FlurryAgent tag, which is how analytics calls are
     * seen here.
     */
    private static List<String> flurry() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) lines.add(item.msg);
        return lines;
    }

    /** With TRACTOR owned, pausing sets the alarm whose broadcast posts the broom notification. */
    private static void tractorAlarmNotifies(ActivityController<?> controller, Class<?> launcher) {
        ShopSystem.getIns().setOn("TRACTOR");
        GameStart.pause(controller);
        Activity activity = controller.get();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm fires two hours after the current elapsed time, within 1 s.
        assertEquals(SystemClock.elapsedRealtime() + 2 * 3600 * 1000L, alarm.triggerAtTime, 1000);
        // The alarm's intent is broadcast by hand, and idling the main looper lets the receiver
        // post the notification.
        activity.sendBroadcast(Shadows.shadowOf(alarm.operation).getSavedIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Notification posted = Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("broom is full"));
        Intent reopen = Shadows.shadowOf(posted.contentIntent).getSavedIntent();
        // Tapping the notification reopens the launcher it came from.
        assertEquals(launcher.getName(), reopen.getComponent().getClassName());
    }

    /** The first back press hints and stays, a second within 3 s leaves, a later one hints again. */
    private static void backLeavesOnSecondPressWithinThreeSeconds(Activity activity) throws Exception {
        activity.onBackPressed();
        assertEquals(BACK_HINT, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The private lastPress field is moved 3001 ms into the past through reflection, so the
        // next press falls outside the 3 s window.
        java.lang.reflect.Field lastPress = activity.getClass().getDeclaredField("lastPress");
        lastPress.setAccessible(true);
        lastPress.setLong(activity, lastPress.getLong(activity) - 3001);
        // Clearing the toasts makes the next assertion see a new hint, not the first one.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(BACK_HINT, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This press comes within 3 s of the previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tractorAlarmPostsTheBroomNotification() {
        ActivityController<AndroidLauncher> controller = GameStart.boot(AndroidLauncher.class);
        assertTrue(GameStart.untilGameScreen());
        tractorAlarmNotifies(controller, AndroidLauncher.class);
    }

    @Test
    public void backButtonAsksTwice() throws Exception {
        backLeavesOnSecondPressWithinThreeSeconds(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
    }

    @Test
    public void lifecycleReachesAnalyticsAndAddsTheShortcutOnce() {
        // setup() runs create, start and resume, which starts the analytics session.
        ActivityController<AndroidLauncher> first = Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertTrue(flurry().contains("session start"));
        MousevoGame.logEvent("played");
        assertTrue(flurry().contains("event: played"));
        // Pausing and stopping ends the session.
        first.pause().stop();
        assertTrue(flurry().contains("session end"));
        List<Intent> shortcuts = new ArrayList<Intent>();
        // Counts the INSTALL_SHORTCUT broadcasts the application has sent.
        for (Intent sent : Shadows.shadowOf(first.get().getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) shortcuts.add(sent);
        }
        assertEquals(1, shortcuts.size());

        // Once the game has been opened, a session starts and ends the first-session event.
        GameInfo.setFirstGameOpen();
        ShadowLog.clear();
        Robolectric.buildActivity(AndroidLauncher.class).setup().pause().stop();
        assertTrue(flurry().contains("timed event start: First session start"));
        assertTrue(flurry().contains("timed event end: First session start"));
        int sent = 0;
        // The second launch sends no new shortcut broadcast, so the count stays at 1.
        for (Intent again : Shadows.shadowOf(first.get().getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(again.getAction())) sent++;
        }
        assertEquals(1, sent);
    }

    @Test
    public void bannerRaisesTheHudUnlessNoAdsIsInstalled() {
        GameStart.boot(AndroidLauncher.class);
        assertTrue(GameStart.untilGameScreen());
        // A frame lets the loaded banner's height reach the HUD.
        GameStart.frame();
        assertTrue(AndroidLauncher.getIns().isBannerLoaded());
        // The bottom HUD group is raised by the banner height, 125.
        assertEquals(MousevoGame.getBannerHeight(), GameScreen.getIns().getUI().getBorderDownGrp().getY(), 0f);
        assertEquals(125, MousevoGame.getBannerHeight(), 0f);

        PackageInfo noAds = new PackageInfo();
        noAds.packageName = "com.bradario.bunnynoads";
        // With the no-ads package installed, the next launch adds no banner, so the layout holds
        // only the game view and the HUD stays at 0.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(noAds);
        GameStart.boot(AndroidLauncher.class);
        assertTrue(GameStart.untilGameScreen());
        GameStart.frame();
        ViewGroup layout = (ViewGroup) ((ViewGroup) AndroidLauncher.getIns().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, layout.getChildCount());
        assertEquals(0, GameScreen.getIns().getUI().getBorderDownGrp().getY(), 0f);
    }

    @Test
    public void crashRelaunchesTheGame() {
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Calls the default uncaught-exception handler directly as a crash would.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        Intent relaunch = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch carries FLAG_ACTIVITY_CLEAR_TOP, and the current process is killed.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Whether no thread still runs the service's task loop, waiting up to 5 s. */
    private static boolean loopEnded(Class<?> service) throws InterruptedException {
        // 100 tries 50 ms apart make up the 5 s wait.
        for (int tries = 0; tries < 100; tries++) {
            boolean running = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    // A thread counts as running if any frame is in doInBackground of the
                    // service's inner MyTask class.
                    running |= frame.getClassName().equals(service.getName() + "$MyTask") && frame.getMethodName().equals("doInBackground");
                }
            }
            if (!running) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void tractorCheckerLoopEndsWhenItsServiceRestartsOrStops() throws Exception {
        // A second start command restarts the service, and destroy stops it; afterwards the loop
        // must have ended.
        ServiceController<MyService> bunny = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        bunny.startCommand(0, 2);
        bunny.destroy();
        assertTrue(loopEnded(MyService.class));
        ServiceController<com.bradario.catsevo.android.MyService> cats =
                Robolectric.buildService(com.bradario.catsevo.android.MyService.class).create().startCommand(0, 1);
        cats.startCommand(0, 2);
        cats.destroy();
        assertTrue(loopEnded(com.bradario.catsevo.android.MyService.class));
    }

    @Test
    public void catsLauncherHostsTheSameGame() throws Exception {
        ActivityController<com.bradario.catsevo.android.AndroidLauncher> controller =
                GameStart.boot(com.bradario.catsevo.android.AndroidLauncher.class);
        assertTrue(GameStart.untilGameScreen());
        com.bradario.catsevo.android.AndroidLauncher activity = controller.get();

        // The free-gem button is hidden during the tutorial; its request goes the same way.
        GameInfo.setGems(0);
        MousevoGame.showAdsFreeGem();
        assertEquals(1, GameInfo.getGems());

        // The shared text joins the title, "!" and the description into "Bunny! Little bunny.".
        MousevoGame.share("Bunny", " Little bunny.");
        // Two frames let the share request reach the activity.
        GameStart.frames(2);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Bunny! Little bunny."));

        tractorAlarmNotifies(controller, com.bradario.catsevo.android.AndroidLauncher.class);
        backLeavesOnSecondPressWithinThreeSeconds(activity);

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        // The crash handler, called from the cats activity, starts the bunny AndroidLauncher class
        // and kills the process.
        assertEquals(AndroidLauncher.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
