/*
 * Turns a raw screen copy into a shared JPEG: the constructor packs four bytes per pixel into
 * ints, and Run reorders them into ARGB, builds a Bitmap, writes it to a new MediaStore image
 * entry and opens a share chooser with a text message and the image. Storage and share failures
 * are logged and end the flow without sharing.
 */
package com.bradario.catsevo.android;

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
     * Expects at least 4 × width × height bytes; the first byte of a pixel becomes the top byte,
     * so bytes 10 20 30 FF pack to 0x102030FF.
     */
    ShareImage(byte[] data, int width, int height) {
        int size = width * height;
        imageWidth=width;
        imageHeight=height;
        imageBuffer = new int[size];
        int i=0;
        for (int j=0; j<size; ++j) {
            imageBuffer[j] = (data[i+3] & 0xff) | ((data[i+2] & 0xff)<<8) | ((data[i+1] & 0xff)<<16) | ((data[i+0] & 0xff)<<24);

            i+=4;
        }
    }

    public void Run(String name, String info)
    {
        Bitmap bmp = CreateBitmap(imageBuffer, imageWidth, imageHeight);
        ShareBitmap(name, info, bmp);
    }

    /**
     * Converts imageBuffer in place, so a second Run on the same instance would reorder the
     * already converted pixels again.
     */
    Bitmap CreateBitmap(int[] imageBuffer, int width, int height)
    {
        for (int y = 0; y<height; y++) {
            for (int x = 0; x<width; x++) {
                imageBuffer[y*width+x]=ConvertABGRtoARGB(imageBuffer[y*width+x]);
            }
        }

        Bitmap bmp = Bitmap.createBitmap(imageBuffer, width, height, Bitmap.Config.ARGB_8888);
        return  bmp;
    }

    /**
     * Returns null when the MediaStore insert fails; the new entry is typed image/jpeg and gets
     * its content from SaveBitmapToURI.
     */
    private Uri CreateImageURI()
    {
        Uri imageUri = null;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try
            {
                imageUri = AndroidLauncher.getIns().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

            }
            catch (Exception e)
            {
                Gdx.app.log("ShareImage", "Screenshot error: Can't write to external media storage.");
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return imageUri;
    }

    /**
     * False for a null URI, a failed compress or any stream error; quality 100 is the highest JPEG
     * quality setting.
     */
    private boolean SaveBitmapToURI(Bitmap bmp, Uri uri, int quality)
    {
        boolean result = false;
        if (null != uri)
        {
            try
            {
                OutputStream outStream = AndroidLauncher.getIns().getContentResolver().openOutputStream(uri);
                result = bmp.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
                outStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void ShareBitmap(String name, String info, Bitmap bitmap)
    {
        Uri bitmapUri = CreateImageURI();
        // The share intent is built only when an entry exists and the JPEG was written; otherwise
        // the method returns silently.
        if ( null != bitmapUri && SaveBitmapToURI(bitmap, bitmapUri, 100))
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "I have discovered a " + name + "!" + info + " #evolution #pigs #dev.catstudio https://play.google.com/store/apps/details?id="+ AndroidLauncher.getIns().getApplicationContext().getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            try
            {
                AndroidLauncher.getIns().startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
            catch (Exception e)
            {
                Gdx.app.log("ShareImage", "Cannot start screenshot share intent!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the lowest byte to the top and shifts the rest down one byte: 0x102030FF becomes
     * 0xFF102030, so bytes read as R, G, B, A end up in ARGB order.
     */
    private int ConvertABGRtoARGB(int ABGR)
    {
        int alpha = (ABGR>>0)&0xff;
        int blue = (ABGR>>8)&0xff;
        int green = (ABGR>>16)&0xff;
        int red = (ABGR>>24)&0xff;
        return alpha<<24 | red<<16 | green<<8 | blue;
    }
}
