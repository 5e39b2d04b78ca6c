/*
 * Carries the chosen or cropped images as an EventBus event; the choose screen posts one with its
 * selection or with a single cropped file.
 */
package com.galratix.u_world.gallery.entity.event;

import com.galratix.u_world.gallery.entity.GalleryEntity;

import java.util.List;

/**
 * 拍照、选图或裁剪的结果
 */
public class SelectImageEvent {

    private List<GalleryEntity> selectImageList;

    public List<GalleryEntity> getSelectImageList() {
        return selectImageList;
    }

    public void setSelectImageList(List<GalleryEntity> selectImageList) {
        this.selectImageList = selectImageList;
    }
}
