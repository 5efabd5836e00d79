/*
 * Turns raw four-byte-per-pixel screenshot data into an Android bitmap and writes it as a JPEG
 * into a new MediaStore image entry. It then opens a share chooser with a message and that image.
 * The constructor packs the bytes into ints, and Run reorders the channels and shares. Sharing
 * happens only when both creating the entry and writing it succeed; otherwise nothing is shown.
 */
package com.bradario.bunnyevo.android;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.badlogic.gdx.Gdx;

import java.io.OutputStream;

class ShareImage {
    private int[] imageBuffer = null;
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * data must hold at least 4*w*h bytes; byte 0 of each group lands in the top bits, so bytes 11
     * 22 33 44 (hex) pack to 0x11223344.
     */
    ShareImage(byte[] data, int w, int h) {
        int dataLen = w * h;
        imageWidth = w;
        imageHeight = h;

        imageBuffer = new int[dataLen];

        int i = 0;
        for (int idx = 0; idx < dataLen; idx++, i += 4) {
            imageBuffer[idx] = (data[i + 3] & 0xFF) | (((data[i + 2] & 0xFF) << 8)) | (((data[i + 1] & 0xFF) << 16)) | (((data[i + 0] & 0xFF) << 24));
        }
    }

    public void Run(String name, String description) {
        Bitmap bmp = CreateBitmap(imageBuffer, imageWidth, imageHeight);
        ShareBitmap(name, description, bmp);

    }

    /**
     * Rewrites the buffer in place, so it holds the reordered values afterwards;
     * Bitmap.createBitmap reads them as ARGB.
     */
    Bitmap CreateBitmap(int[] buffer, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int idx = y * w + x; // 1D-index
                buffer[idx] = ConvertABGRtoARGB(buffer[idx]);
            }
        }

        Bitmap bmp = Bitmap.createBitmap(buffer, w, h, Bitmap.Config.ARGB_8888);
        return bmp;
    }

    /**
     * Returns null when the insert fails, which makes ShareBitmap skip sharing.
     */
    private Uri CreateImageURI() {
        Uri uri = null;

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            try {
                uri = AndroidLauncher.getIns().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                Gdx.app.log("ShareImage", "Screenshot error: Can't write to external media storage.");
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * True only when uri is non-null and compress reports success; any exception gives false.
     */
    private boolean SaveBitmapToURI(Bitmap image, Uri uri, int quality) {
        boolean res = false;

        if (uri != null) {
            try {
                OutputStream os = AndroidLauncher.getIns().getContentResolver().openOutputStream(uri);
                res = image.compress(Bitmap.CompressFormat.JPEG, quality, os);
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    private void ShareBitmap(String name, String description, Bitmap image) {
        Uri uri = CreateImageURI();
        if (uri != null && SaveBitmapToURI(image, uri, 100)) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("*/*");
            // The message joins the discovered name, its description, fixed hashtags and a store
            // link built from the package name.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "I have discovered a " + name + "!" + description + " #evolution #pigs #dev.studio"
                    + " https://play.google.com/store/apps/details?id=" + AndroidLauncher.getIns().getApplicationContext().getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            try {
                AndroidLauncher.getIns().startActivity(Intent.createChooser(sharingIntent, "Share via"));
            } catch (Exception e) {
                Gdx.app.log("ShareImage", "Cannot start screenshot share intent!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the lowest byte to the top and shifts the other three down one byte: 0x11223344
     * becomes 0x44112233.
     */
    private int ConvertABGRtoARGB(int color) {
        int a = (color >> 0) & 0xFF; // Alpha
        int b = (color >> 8) & 0xFF; // Blue
        int g = (color >> 16) & 0xFF; // Green
        int r = (color >> 24) & 0xFF; // Red
        return ((b) | (g << 8) | (r << 16) | (a << 24));
    }
}
