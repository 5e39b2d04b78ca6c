/*
 * Thin static wrappers over Glide: each call starts from Glide.with(context), loads a URL, file
 * path or resource id, and hands the result to an ImageView or, for loadBitmap, to a
 * BitmapCallback.
 */
package com.galratix.u_world.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide图片加载
 */
public class ImageLoader {

    private ImageLoader() {
        //no instance
    }

    /**
     * 加载网络图片或本地文件路径
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载图片，加载中和失败时显示占位图（drawable或color资源）
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        // One resource id serves both as the placeholder while loading and as the image shown on
        // failure.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * 加载为Bitmap，加载成功后回调
     */
    public static void loadBitmap(Context context, String url, final BitmapCallback callback) {
        // asBitmap makes Glide decode to a Bitmap; the anonymous SimpleTarget overrides only
        // onResourceReady, so the callback is never told about a failed load.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onLoaded(resource, glideAnimation);
            }
        });
    }

    /**
     * Receives the decoded bitmap together with the Glide animation passed to onResourceReady.
     */
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> animation);
    }
}
