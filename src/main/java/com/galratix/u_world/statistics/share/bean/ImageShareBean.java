/*
 * Describes an image to share, or a thumbnail, together with the inherited link fields. Of its
 * five image sources, only imageUrl can be set through a method, and ButtonDialog fills just that
 * one.
 */
package com.galratix.u_world.statistics.share.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片分享实体类，也用作网页分享的缩略图。
 * 图片来源可以是网址、文件、资源id、Bitmap或字节数组，未设置的为null或0
 */
public class ImageShareBean extends BaseShareBean {

    private String imageUrl;
    private File imageFile;
    private int imageRes;
    private Bitmap imageBitmap;
    private byte[] imageByte;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public File getImageFile() {
        return imageFile;
    }

    public int getImageRes() {
        return imageRes;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public byte[] getImageByte() {
        return imageByte;
    }
}
