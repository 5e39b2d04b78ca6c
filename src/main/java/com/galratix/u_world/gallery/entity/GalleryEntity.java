/*
 * Describes one image or video file on the device by path, name and a type flag, where 0 is an
 * image and 1 a video. It can be passed between Android components as a Parcelable.
 */
package com.galratix.u_world.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机内的一个图片或视频文件。Parcelable for GalleryFilesEntity, plain fields for Gson.
 */
public class GalleryEntity implements Parcelable {

    /**
     * The only field with a getter here, and the key the choose screen uses to match selections.
     */
    private String filePath;

    private String fileName;

    /**
     * 0 图片 1 视频
     */
    private int type;

    public GalleryEntity() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads filePath, fileName and type in exactly the order writeToParcel writes them; changing
     * one side without the other shifts every later field.
     */
    public static final Creator<GalleryEntity> CREATOR = new Creator<GalleryEntity>() {
        @Override
        public GalleryEntity createFromParcel(Parcel in) {
            GalleryEntity entity = new GalleryEntity();
            entity.filePath = in.readString();
            entity.fileName = in.readString();
            entity.type = in.readInt();
            return entity;
        }

        @Override
        public GalleryEntity[] newArray(int size) {
            return new GalleryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeInt(type);
    }
}
