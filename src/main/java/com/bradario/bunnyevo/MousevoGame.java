/*
 * Acts as the libGDX game entry point: it clears the screen to black each frame before the active
 * screen renders, starts the intro screen, and disposes each screen when another replaces it. It
 * also serves as a static bridge to a platform request handler for sharing, ads, rating and event
 * logging, and each of these calls does nothing while no handler is set. Cross-promotion entries
 * arrive through the CrossAdManager callback into a shared static list, and createFonts loads
 * fonts into a static name map. Screenshots are read back from the frame buffer into a Pixmap and
 * can be flipped vertically.
 */
package com.bradario.bunnyevo;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.bradario.bunnyevo.crossad.CrossAdManager;
import com.bradario.bunnyevo.crossad.CrossObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class MousevoGame extends Game implements CrossAdManager.TexAndUrlReceiver {

    private static IActivityRequestHandler myRequestHandler;
    private static Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
    /**
     * Shared static list filled by addTexAndUrl and read through getCrossObjects.
     */
    private static Array<CrossObject> crossObjects = new Array<CrossObject>();

    @Override
    public void create() {
        // The list is static, so without this clear it would keep entries from an earlier create
        // in the same process.
        crossObjects.clear();
        // This game is passed as the receiver, so each downloaded entry reaches addTexAndUrl.
        new CrossAdManager(this, "com.bradario.bunnyevo.android", true).start();

        setScreen(new IntroScreen(this));
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render();
    }

    /**
     * Must run before getFont can return these two fonts.
     */
    public static void createFonts() {
        BitmapFont gameFont600b = new BitmapFont(Gdx.files.internal("comic_border.fnt"), Gdx.files.internal("comic_border.png"), false);
        BitmapFont gameFont600 = new BitmapFont(Gdx.files.internal("comic.fnt"), Gdx.files.internal("comic.png"), false);
        fonts.put("gameFont600", gameFont600);
        fonts.put("gameFont600b", gameFont600b);
    }

    /**
     * Returns null for any name that has not been loaded, including every name before createFonts
     * runs.
     */
    public static BitmapFont getFont(String name) {
        return fonts.get(name);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    public static boolean isNotificationWorked() {
        return true;
    }

    /**
     * Captures the whole back buffer, flipped upright, and hands it to the handler with the texts;
     * with no handler, nothing is captured.
     */
    public static void share(String name, String description) {
        if (myRequestHandler != null) {
            myRequestHandler.share(name, description, getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true));
        }
    }

    public static void showAdsFreeGem() {
        if (myRequestHandler != null)
            myRequestHandler.showAdsFreeGem();
    }

    public static void showAdsFreeGemWithRunnable(Runnable runnable) {
        if (myRequestHandler != null)
            myRequestHandler.showAdsFreeGemWithRunnable(runnable);
    }

    public static void showFullscreenAd() {
        if (myRequestHandler != null)
            myRequestHandler.showFullscreenAd();
    }

    public static void logEvent(String what) {
        if (myRequestHandler != null)
            myRequestHandler.logEvent(what);
    }

    /**
     * Reports no video when no handler is set.
     */
    public static boolean hasVideo() {
        return myRequestHandler == null ? false : myRequestHandler.hasVideo();
    }

    public static void checkRate() {
        if (myRequestHandler != null) {
            myRequestHandler.checkRate();
        }
    }


    /**
     * Gives 0 unless a handler reports a loaded banner; otherwise it gives 125 when density is
     * below 2 and 115 when it is not, so density 1.5 gives 125 and density 3 gives 115.
     */
    public static float getBannerHeight() {
        float f = 0;

        if (myRequestHandler != null && myRequestHandler.isBannerLoaded()) {
            Gdx.app.log("density", "density" + Gdx.graphics.getDensity());

            f = Gdx.graphics.getDensity() < 2 ? 125 : 115;
        }
        return f;

    }

    /**
     * Disposes the outgoing screen before switching, so a screen cannot be shown again after it
     * has been replaced.
     */
    @Override
    public void setScreen(Screen screen) {
        if (getScreen() != null) {
            getScreen().dispose();
        }
        super.setScreen(screen);
    }


    @Override
    public void dispose() {
        // Releases the shared assets and every loaded font after the base dispose.
        super.dispose();
        AUtils.print("Game Dispose");
        Assets.getIns().dispose();
        for (BitmapFont dis : fonts.values()) {
            dis.dispose();
        }
    }

    /**
     * Instance setter for a static field, so every static call shares the same handler.
     */
    public void setActivityRequestHandler(IActivityRequestHandler requestHandler) {
        myRequestHandler = requestHandler;
    }

    public static IActivityRequestHandler getActivityRequestHandler() {
        return myRequestHandler;
    }

    public static Pixmap getScreenshot(int pX, int pY, int pWidth, int pHeight, boolean pFlipY) {
        // Pack alignment 1 keeps rows tightly packed, so each row is exactly pWidth * 4 bytes, as
        // the copy below assumes.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

        final Pixmap pixmap = new Pixmap(pWidth, pHeight, Pixmap.Format.RGBA8888);
        final ByteBuffer pixels = pixmap.getPixels();
        Gdx.gl.glReadPixels(pX, pY, pWidth, pHeight, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);

        // Four bytes per RGBA8888 pixel, so a 720 by 1280 capture is 3,686,400 bytes.
        final int numBytes = pWidth * pHeight * 4;
        byte[] lines = new byte[numBytes];
        if (pFlipY) {
            // GL rows start at the bottom; copy them in reverse order
            final int numBytesPerLine = pWidth * 4;
            // Row i of the output takes source row pHeight - i - 1; with pHeight 3, output rows 0,
            // 1 and 2 come from rows 2, 1 and 0.
            for (int i = 0; i < pHeight; i++) {
                ((Buffer) pixels).position((pHeight - i - 1) * numBytesPerLine);
                pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
            }
            ((Buffer) pixels).clear();
            // Writes the reordered rows back into the pixmap's own buffer, so the returned pixmap
            // holds the flipped image.
            pixels.put(lines);
        } else {
            ((Buffer) pixels).clear();
            pixels.get(lines);
        }

        return pixmap;
    }

    public static Array<CrossObject> getCrossObjects() {
        return crossObjects;
    }

    @Override
    public void addTexAndUrl(TextureRegion region, String appurl, int priority) {
        // Each callback appends one entry to the shared static list; create empties it before
        // the next download.
        crossObjects.add(new CrossObject(appurl, priority, new Image(region)));

    }
}
