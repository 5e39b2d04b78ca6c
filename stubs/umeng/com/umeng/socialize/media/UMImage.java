/*
 * Stand-in for the Umeng SDK (share image): a plain class with only what UmengShareService uses.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;
    public Bitmap.CompressFormat compressFormat;

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, File imageFile) {
    }

    public UMImage(Context context, int imageRes) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, byte[] bytes) {
    }
}
