/*
 * Checks under Robolectric that ShareImage packs RGBA bytes into RGBA ints and that CreateBitmap
 * turns those ints into Android ARGB pixels.
 */
package com.bradario.bunnyevo.android;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    @Test
    public void rgbaBytesBecomeArgbPixels() throws Exception {
        byte[] rgba = {0x10, 0x20, 0x30, (byte) 0xFF, (byte) 0xC0, 0x00, 0x7F, (byte) 0x80};
        ShareImage image = new ShareImage(rgba, 2, 1);
        // The packed ints sit in a private field, so they are read by reflection.
        Field buffer = ShareImage.class.getDeclaredField("imageBuffer");
        buffer.setAccessible(true);
        int[] packed = (int[]) buffer.get(image);
        assertEquals(0x102030FF, packed[0]);
        Bitmap bitmap = image.CreateBitmap(packed, 2, 1);
        // Alpha moves from the low byte to the top: 0x102030FF becomes 0xFF102030.
        assertEquals(0xFF102030, bitmap.getPixel(0, 0));
        assertEquals(0x80C0007F, bitmap.getPixel(1, 0));
    }
}
