/*
 * Carries one image path from ImageCompressor: the compressed file, or the original file if
 * compression failed.
 */
package com.galratix.u_world.framelibrary.entity.event;

/**
 * 图片压缩完成事件，携带压缩后的图片路径
 */
public class CompressEvent {

    private String imagePath;

    public CompressEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
