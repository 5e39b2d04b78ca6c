/*
 * Reads image files into Bitmaps and writes Bitmaps back out as JPEG files.
 */
package com.galratix.u_world.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件读写
 */
public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    private BitmapUtils() {
        //no instance
    }

    /**
     * 解码图片文件，失败时返回null
     */
    public static Bitmap loadBitmap(String path) {
        // decodeFile decodes at full size; a missing or undecodable file gives null.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 以JPEG（质量100）写入文件，覆盖原文件
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            // A FileNotFoundException for a missing directory or an unwritable path is an
            // IOException, so it is only logged and the method returns normally.
            out = new FileOutputStream(path);
            // JPEG has no alpha channel, so transparent pixels are not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            Logger.error(TAG, "保存图片失败：" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
