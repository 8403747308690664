/*
 * Converts between Bitmap objects and encoded image bytes.
 */
package com.draradex.android.elvms.driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap与字节数组互转
 */
public class BitmapUtil {

    /**
     * Bitmap转JPEG字节
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of larger output.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 字节转Bitmap，没有字节时为null
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        // Null or empty input returns null without calling the decoder, matching what
        // decodeByteArray returns for bytes it cannot decode.
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
