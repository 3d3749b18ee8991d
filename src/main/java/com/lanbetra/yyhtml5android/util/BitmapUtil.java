/*
 * Reads local images at reduced resolution and writes bitmaps back as JPEG files. The loader first
 * decodes only the image bounds, picks a power-of-two sample size from them, and then decodes the
 * pixels at that size.
 */
package com.lanbetra.yyhtml5android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Longest side, in pixels, that the loader allows after subsampling.
     */
    private static final int MAX_SIDE = 1280;

    //按比例缩小读取本地图片，无法解码时返回null
    public static Bitmap getLoacalBitmapCompress(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A bounds-only decode leaves width or height non-positive when the file is missing or not
        // an image, so null is returned without a second decode.
        if (opts.outWidth <= 0 || opts.outHeight <= 0)
            return null;
        int sample = 1;
        // Doubles until the longest side fits. Example: for 4000x3000, 4000/1 and 4000/2 exceed
        // 1280 but 4000/4 is 1000, so sample is 4 and the result is about 1000x750.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE)
            sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    //以JPEG保存图片
    public static boolean saveBitmap2file(Bitmap bmp, String path) {
        if (bmp == null)
            return false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality is 80 of 100. The compress result is returned as is, so false can also mean
            // the encoder failed without throwing.
            return bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            Logger.LOGD("saveBitmap2file:" + e.getMessage());
            return false;
        } finally {
            try {
                // Closed on both the success and the error path; an error while closing is
                // dropped.
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
