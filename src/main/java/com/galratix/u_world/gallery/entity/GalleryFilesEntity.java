/*
 * Represents a folder of gallery images: a name, its image entries and a selected flag, parcelled
 * as three values in a fixed order.
 */
package com.galratix.u_world.gallery.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机内所有图片文件实体类
 */
@SuppressLint("ParcelCreator")
public class GalleryFilesEntity implements Parcelable {

    public String fileName;

    /**
     * Starts empty rather than null; the folder dialog reads its first element as the cover.
     */
    public List<GalleryEntity> entityContent = new ArrayList<>();

    public boolean selected;


    public static final Creator<GalleryFilesEntity> CREATOR = new Creator<GalleryFilesEntity>() {
        @Override
        public GalleryFilesEntity createFromParcel(Parcel in) {
            GalleryFilesEntity files = new GalleryFilesEntity();
            files.fileName = in.readString();
            // Reads must follow the write order in writeToParcel: name, then list, then flag.
            files.entityContent = in.readArrayList(GalleryFilesEntity.class.getClassLoader());
            // writeValue boxes the flag, so it comes back as a Boolean and is unboxed here.
            files.selected = (Boolean) in.readValue(Boolean.class.getClassLoader()) ;
            return files;
        }

        @Override
        public GalleryFilesEntity[] newArray(int size) {
            return new GalleryFilesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeList(entityContent);
        dest.writeValue(selected);
    }
}
