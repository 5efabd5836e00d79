// Device stand-in: the start. Boots the launcher named by -Dlauncher (bunny or cats) under
// Robolectric with the GL stand-in, runs the loading screen to the game screen and then some
// seconds of frames (-Dseconds), as the phone's render thread would. Tests use its helpers.
package com.bradario.bunnyevo.device;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.bradario.bunnyevo.GameScreen;
import com.bradario.bunnyevo.MousevoGame;
import com.bradario.bunnyevo.crossad.CrossAdServer;
import com.bradario.bunnyevo.gameobjects.CheeseActor;
import com.bradario.bunnyevo.gameobjects.SoapActor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    public static final GL20 gl20 = GlStandIn.gl20();
    public static final GL10 gl10 = GlStandIn.gl10();
    private static final Object frameLock = new Object();
    private static AndroidGraphics graphics;

    @Test
    public void start() throws Exception {
        boolean cats = "cats".equals(System.getProperty("launcher", "bunny"));
        try (CrossAdServer crossAds = new CrossAdServer(Paths.get("stubs/crossad/www")).proxyThisJvm()) {
            if (cats) {
                boot(com.bradario.catsevo.android.AndroidLauncher.class);
            } else {
                boot(com.bradario.bunnyevo.android.AndroidLauncher.class);
            }
            assertTrue("the game screen is up", untilGameScreen());
            long end = System.currentTimeMillis() + 1000L * Long.getLong("seconds", 5);
            while (System.currentTimeMillis() < end) {
                frame();
                Thread.sleep(16);
            }
        }
        Gdx.app.log("GameStart", "ran to the end with " + com.bradario.bunnyevo.GameInfo.getCoins() + " coins");
    }

    /**
     * Builds the launcher through its lifecycle as a new process would, then creates and sizes
     * the game on the stand-in GPU.
     */
    public static <T extends AndroidApplication> ActivityController<T> boot(Class<T> launcher) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        freshProcess();
        ActivityController<T> controller = Robolectric.buildActivity(launcher).setup();
        graphics = (AndroidGraphics) controller.get().getGraphics();
        stopGlThread(graphics.getView());
        graphics.setGL20(gl20);
        reopenPreferences();
        View view = graphics.getView();
        graphics.onSurfaceChanged(gl10, view.getWidth() > 0 ? view.getWidth() : 320,
                view.getHeight() > 0 ? view.getHeight() : 470);
        watchdog(graphics);
        return controller;
    }

    /** Pauses the activity and waits until the render thread has paused the game. */
    public static void pause(ActivityController<?> controller) {
        controller.pause();
        synchronized (frameLock) {
            // Empty: the lock is free only once the watchdog's pausing frame, which runs
            // GameScreen.pause, is over.
        }
    }

    /**
     * A launch after the first, so past the tutorial: the game is started once, marked opened and
     * started again on the same preferences, and runs until its first windows have slid away.
     */
    public static <T extends AndroidApplication> ActivityController<T> launchAgain(Class<T> launcher) {
        boot(launcher);
        assertTrue(untilGameScreen());
        com.bradario.bunnyevo.GameInfo.setFirstGameOpen();
        com.bradario.bunnyevo.GameInfo.saveAll();
        ActivityController<T> controller = boot(launcher);
        assertTrue(untilGameScreen());
        advance(0.5f);
        return controller;
    }

    /** One frame of the render thread: posted runnables, input, then render. */
    public static void frame() {
        synchronized (frameLock) {
            graphics.onDrawFrame(gl10);
        }
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Frames until the loading screen has handed over to the game screen. */
    public static boolean untilGameScreen() {
        for (int i = 0; i < 2000; i++) {
            frame();
            if (game().getScreen() instanceof GameScreen) {
                return true;
            }
            sleep(5);
        }
        return false;
    }

    public static MousevoGame game() {
        return (MousevoGame) ((AndroidApplication) Gdx.app).getApplicationListener();
    }

    /** A touch at stage coordinates of the game screen, handled by the next frames. */
    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** A finger put down at one stage point and moved in steps to another. */
    public static void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frame();
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
            frame();
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        frame();
    }

    /** A tap on the centre of an actor on the game screen. */
    public static void tap(Actor actor) {
        tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** A tap at a point of an actor, in its own coordinates, scrolled into view first. */
    public static void tap(Actor actor, float x, float y) {
        for (Actor parent = actor.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollPane) {
                ScrollPane pane = (ScrollPane) parent;
                frame();
                Vector2 at = actor.localToActorCoordinates(pane.getActor(), new Vector2(x, y));
                pane.scrollTo(at.x, at.y, 1, 1, true, true);
                pane.updateVisualScroll();
                frame();
            }
        }
        Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
        tap(point.x, point.y);
    }

    /** Drags one actor by its centre onto the centre of another. */
    public static void drag(Actor from, Actor to) {
        Vector2 a = from.localToStageCoordinates(new Vector2(from.getWidth() / 2, from.getHeight() / 2));
        Vector2 b = to.localToStageCoordinates(new Vector2(to.getWidth() / 2, to.getHeight() / 2));
        drag(a.x, a.y, b.x, b.y);
    }

    /** The first actor of a type below a group, depth first. */
    public static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
            if (actor instanceof Group) {
                T inner = find((Group) actor, type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** A group's child by its place among the children. */
    public static Actor child(Actor group, int index) {
        return ((Group) group).getChildren().get(index);
    }

    /** Installs an app that answers ACTION_VIEW for the address, as a store or browser would. */
    public static void viewerFor(Activity activity, String address) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        Shadows.shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), viewer);
    }

    /** The texts of all labels below a group, depth first. */
    public static List<String> texts(Group group) {
        List<String> all = new ArrayList<String>();
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label) all.add(((Label) actor).getText().toString());
            if (actor instanceof Group) all.addAll(texts((Group) actor));
        }
        return all;
    }

    /** Game time passing: the game screen renders the given seconds at 60 frames a second. */
    public static void advance(float seconds) {
        synchronized (frameLock) {
            for (int i = Math.round(seconds * 60); i > 0; i--) {
                GameScreen.getIns().render(1 / 60f);
            }
        }
    }

    private static void touch(int action, float x, float y) {
        Stage stage = GameScreen.getIns().getStage();
        Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screen.x, screen.y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * AndroidGraphics.pause and destroy wait for the render thread to take them up; this thread
     * renders that frame while the main thread waits, as the phone's GL thread would.
     */
    private static void watchdog(final AndroidGraphics watched) {
        Thread thread = new Thread(() -> {
            try {
                Field pause = AndroidGraphics.class.getDeclaredField("pause");
                Field destroy = AndroidGraphics.class.getDeclaredField("destroy");
                pause.setAccessible(true);
                destroy.setAccessible(true);
                while (graphics == watched) {
                    if (pause.getBoolean(watched) || destroy.getBoolean(watched)) {
                        synchronized (frameLock) {
                            watched.onDrawFrame(gl10);
                        }
                    }
                    sleep(2);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, "render-watchdog");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * With no GPU the view's own GL thread never gets a surface; it is stopped so that it cannot
     * take up queued frames, and this class and its watchdog are the render thread alone.
     */
    private static void stopGlThread(View view) {
        try {
            Field thread = GLSurfaceView.class.getDeclaredField("mGLThread");
            thread.setAccessible(true);
            Object glThread = thread.get(view);
            Method exit = glThread.getClass().getDeclaredMethod("requestExitAndWait");
            exit.setAccessible(true);
            exit.invoke(glThread);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process starts with none of the game's singletons. */
    private static void freshProcess() {
        String[][] singletons = {
                {"com.bradario.bunnyevo.Assets", "instance"},
                {"com.bradario.bunnyevo.MouseSystem", "instance"},
                {"com.bradario.bunnyevo.ShopSystem", "instance"},
                {"com.bradario.bunnyevo.AchievsSystem", "instance"},
                {"com.bradario.bunnyevo.TutorialSystem", "instance"},
                {"com.bradario.bunnyevo.Sounds", "instance"},
                {"com.bradario.bunnyevo.GameScreen", "instance"},
                {"com.bradario.bunnyevo.gameobjects.FusionBarActor", "instance"},
        };
        for (String[] s : singletons) {
            setStatic(s[0], s[1], null);
        }
        setStatic("com.bradario.bunnyevo.windows.AbstractWindow", "openCnt", 0);
        MousevoGame.getCrossObjects().clear();
        CheeseActor.getActiveObjects().clear();
        SoapActor.getActiveObjects().clear();
    }

    /** GameInfo opens its preferences once per process, from the application it started with. */
    private static void reopenPreferences() {
        setStatic("com.bradario.bunnyevo.GameInfo", "pref", Gdx.app.getPreferences("PREF_NAME"));
        setStatic("com.bradario.bunnyevo.GameInfo", "prefRate", Gdx.app.getPreferences("PREF_RATE"));
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
