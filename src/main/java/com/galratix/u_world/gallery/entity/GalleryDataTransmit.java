/*
 * Holds one gallery-list JSON string in an eagerly created, process-wide singleton, so separate
 * screens can pass it by setting and reading the same instance. The value stays until it is
 * replaced.
 */
package com.galratix.u_world.gallery.entity;

/**
 * 图片数据传递
 */
public class GalleryDataTransmit {

    private static final String TAG = GalleryDataTransmit.class.getSimpleName();

    private static GalleryDataTransmit ourInstance = new GalleryDataTransmit();

    public static GalleryDataTransmit getInstance() {
        return ourInstance;
    }

    private GalleryDataTransmit() {
    }

    private String galleryListJson;

    public String getGalleryListJson() {
        return galleryListJson;
    }

    public void setGalleryListJson(String galleryListJson) {
        this.galleryListJson = galleryListJson;
    }
}
