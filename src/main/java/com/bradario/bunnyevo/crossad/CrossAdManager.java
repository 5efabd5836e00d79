/*
 * Runs on its own thread to fetch a JSON catalogue of other apps, pick the icons meant for this
 * app and pass each one to a receiver as a texture region with its store URL and priority. logic
 * downloads the catalogue, falling back to the copy cached in GameInfo, and finds this app's
 * package entry. It then filters the images list by that entry's needtype and keys. Each kept icon
 * is loaded from external storage if a prior run saved it; otherwise it is downloaded, padded and
 * saved. Textures are built only in runnables posted to the render thread, which also call the
 * receiver.
 */
package com.bradario.bunnyevo.crossad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;
import com.bradario.bunnyevo.AUtils;
import com.bradario.bunnyevo.GameInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CrossAdManager extends Thread {

    final String SITE_URL_CUSTOM = "http://cross.example/app_custom.txt";

    /**
     * Width and height of the region cut from each icon texture's top-left corner.
     */
    final int MAX_TEX_SIZE = 144;
    boolean DEBUG = true;


    /**
     * Read inside each posted runnable when it runs, not at the moment it is posted.
     */
    TexAndUrlReceiver receiver = null;


    /**
     * Matched as a substring, both against package names to find this app's entry and against each
     * appurl to skip the app's own listing.
     */
    String packageNameThisApp = "";


    public CrossAdManager(TexAndUrlReceiver receiver, String packageNameThisApp) {
        this.receiver = receiver;
        this.packageNameThisApp = packageNameThisApp;
    }

    public CrossAdManager(TexAndUrlReceiver receiver, String packageNameThisApp,
                          boolean DEBUG) {
        this.receiver = receiver;
        this.packageNameThisApp = packageNameThisApp;
        this.DEBUG = DEBUG;
    }

    @Override
    public void run() {

        try {
            logic();
        } catch (Exception e) {

        }
    }

    private void logic() {
        // 204800 bytes, shared by the catalogue download and every icon download; longer responses
        // are cut off at this size.
        byte[] bytes = new byte[1024 * 200];
        int numBytes = download(bytes, getSiteUrl());
        AUtils.print("numBytes: " + numBytes);

        String ss;

        // download returns 0 on any failure, so a failed fetch falls back to the last cached
        // catalogue. With no cache there is nothing to show.
        if (numBytes <= 0) {
            AUtils.print("numBytes <= 0)");
            ss = GameInfo.getCrossJsonCache();
            if (ss.equals("")) {
                AUtils.print("ss.equals(\"\")");
                return;
            }
        } else {
            AUtils.print("numBytes > 0");
            // The String keeps its own copy of the text (default charset), which is why bytes can
            // be reused for the icon downloads below.
            ss = new String(bytes, 0, numBytes);
            GameInfo.setCrossJsonCache(ss);
        }

        AUtils.print("string: " + ss);

        JsonReader jsonReader = new JsonReader();
        JsonValue json = jsonReader.parse(ss);
        JsonValue packagesJson = json.get("packages");

        JsonValue currentPackageJson = null;
        for (JsonValue packageJson : packagesJson) {
            String packageName = packageJson.getString("packagename");

            AUtils.print("packagename: " + packageName);

            // The first package whose name contains this app's name is used; any later matches are
            // ignored.
            if (packageName.contains(packageNameThisApp)) {
                currentPackageJson = packageJson;
                break;
            }
        }
        if (currentPackageJson == null) {
            return;
        }

        String needType = currentPackageJson.getString("needtype");
        String[] keys = currentPackageJson.get("keys").asStringArray();

        JsonValue imagesJson = json.get("images");
        for (JsonValue imageJson : imagesJson) {

            AUtils.print("***************");

            String imageKey = imageJson.getString("key");
            String imageType = imageJson.getString("type");

            // There are two filter modes. A needtype containing custom keeps only images whose key
            // is a substring of some entry in keys, e.g. key ab matches entry abc. Any other
            // needtype keeps images whose type is a substring of needtype.
            if (needType.contains("custom")) {

                boolean keyInKeys = false;

                for (String key : keys) {

                    if (key.contains(imageKey)) {
                        keyInKeys = true;
                        break;
                    }
                }
                if (!keyInKeys) {
                    continue;
                }
            } else {

                if (!needType.contains(imageType)) {
                    continue;
                }
            }

            // the remaining fields are required only for entries that passed the filter
            imageJson.getString("appname");
            String appurl = imageJson.getString("appurl");
            String iconurl = imageJson.getString("iconurl");
            int imagePriority = imageJson.getInt("priority");

            AUtils.print("imageKey: " + imageKey + " type: " + imageType);

            if (!appurl.contains(packageNameThisApp)) {

                String imgFilename = parseFileName(iconurl);

                // A cached key with no external storage posts nothing. A cached key whose file is
                // missing, or lies outside external storage, is downloaded again.
                if (GameInfo.hasAppIconInCache(imageKey)) {

                    if (Gdx.files.isExternalStorageAvailable()) {
                        if (isInExternalStorage(imgFilename) && Gdx.files.external(imgFilename).exists()) {
                            postRunTexAndUrl(appurl, imagePriority, Gdx.files.external(imgFilename));
                        } else {
                            postImageFromNet(bytes, iconurl, imageKey, appurl, imagePriority, imgFilename);
                        }
                    }

                } else {
                    postImageFromNet(bytes, iconurl, imageKey, appurl, imagePriority, imgFilename);
                }
            }
        }
    }


    public void setReceiver(TexAndUrlReceiver receiver) {
        this.receiver = receiver;
    }

    private void postImageFromNet(byte[] bytes, String iconurl, String imageKey, String appurl, int priority, String imgFilename) {
        int numBytes = download(bytes, iconurl);
        if (numBytes == 0) {
            return;
        }

        Vector2 pixmapOrigSize = new Vector2();
        Pixmap pixmap = convertPixmapToPowerOfTwo(new Pixmap(bytes, 0, numBytes), pixmapOrigSize);

        // The key is recorded before the PNG is written. If the file is later missing, the exists
        // check in logic triggers a fresh download.
        if (Gdx.files.isExternalStorageAvailable() && isInExternalStorage(imgFilename)) {
            GameInfo.addAppIcon(imageKey);
            PixmapIO.writePNG(Gdx.files.external(imgFilename), pixmap);
        }

        postRunTexAndUrl(appurl, priority, pixmap);
    }

    /**
     * Resolves both paths canonically and requires the target to lie strictly below the external
     * root. A name that climbs out with .., or resolves to the root itself, returns false, and so
     * does an IOException.
     */
    private boolean isInExternalStorage(String filename) {
        try {
            String base = new File(Gdx.files.getExternalStoragePath()).getCanonicalPath();
            String target = Gdx.files.external(filename).file().getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the image into the top-left corner of a pixmap whose sides are each rounded up to a
     * power of two, e.g. 100x60 becomes 128x64. It disposes the input, so callers may use only the
     * returned pixmap.
     */
    private Pixmap convertPixmapToPowerOfTwo(Pixmap inPixmap, Vector2 outSize) {
        outSize.set(inPixmap.getWidth(), inPixmap.getHeight());

        int width = MathUtils.nextPowerOfTwo(inPixmap.getWidth());
        int height = MathUtils.nextPowerOfTwo(inPixmap.getHeight());
        Pixmap potPixmap = new Pixmap(width, height, inPixmap.getFormat());

        potPixmap.drawPixmap(inPixmap, 0, 0, 0,
                0, inPixmap.getWidth(), inPixmap.getHeight());

        inPixmap.dispose();
        return potPixmap;
    }

    /**
     * Building a Texture needs the GL context, so the work is deferred to the render thread
     * through postRunnable. The region is the top-left MAX_TEX_SIZE square of the loaded file.
     */
    private void postRunTexAndUrl(final String appurl, final int priority, final FileHandle fileHandle) {

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                receiver.addTexAndUrl(
                        new TextureRegion(new Texture(fileHandle), MAX_TEX_SIZE, MAX_TEX_SIZE),
                        appurl,
                        priority);
            }
        });
    }

    /**
     * The pixmap is disposed once the Texture has uploaded its data, so the caller must not touch
     * it after posting.
     */
    private void postRunTexAndUrl(final String appurl, final int priority, final Pixmap pixmap) {

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                receiver.addTexAndUrl(
                        new TextureRegion(new Texture(pixmap), MAX_TEX_SIZE, MAX_TEX_SIZE),
                        appurl,
                        priority);
                pixmap.dispose();
            }
        });

    }

    /**
     * Reads the response into out from offset 0 until end of stream or a full buffer and returns
     * the byte count. Any exception returns 0, even if some bytes arrived, and the stream is
     * closed either way.
     */
    private int download(byte[] out, String url) {
        InputStream in = null;
        int total = 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Назначьте значение true для переменной connection.doInput в
            // распределение памяти и получение входного потока.
            conn.setDoInput(true);

            // Назначьте значение false для переменной doOutput в распределение
            // памяти и получение выходного потока.
            conn.setDoOutput(false);

            // Использование кэша.
            conn.setUseCaches(true);

            // Осуществите соединение.
            conn.connect();
            in = conn.getInputStream();
            while (true) {
                int read = in.read(out, total, out.length - total);
                if (read == -1) {
                    break;
                }
                total += read;
                // a full buffer would make read() return 0 forever
                if (total >= out.length) {
                    break;
                }
            }
        } catch (Exception ex) {

            return 0;
        } finally {
            StreamUtils.closeQuietly(in);
        }

        return total;
    }

    /**
     * Returns the URL path without its leading slash, e.g. /icons/a.png gives icons/a.png, which
     * serves as the relative external-storage name. A malformed URL gives an empty string.
     */
    private String parseFileName(String what) {
        URL url = null;
        String result = "";
        try {
            url = new URL(what);

            result = url.getPath();
            result = result.substring(1, result.length());


        } catch (MalformedURLException e) {

        }
        return result;
    }

    /**
     * Implementations are called on the render thread, once for each delivered icon.
     */
    public interface TexAndUrlReceiver {
        void addTexAndUrl(TextureRegion texture, String url, int priority);
    }

    private String getSiteUrl() {
        return SITE_URL_CUSTOM;
    }
}
