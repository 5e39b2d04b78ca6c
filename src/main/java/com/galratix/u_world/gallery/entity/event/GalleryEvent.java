package com.galratix.u_world.gallery.entity.event;

import com.galratix.u_world.gallery.entity.GalleryEntity;

import java.util.List;

/**
 * 相册内部事件。type 77: a folder was chosen in ImageFolderDialog (a null chooseList means all
 * images); GalleryCodes.REQUEST_CONFIRM: the selection kept in GalleryBrowseImageActivity.
 */
public class GalleryEvent {

    private int type;

    private List<GalleryEntity> chooseList;

    private String chooseItemFileName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<GalleryEntity> getChooseList() {
        return chooseList;
    }

    public void setChooseList(List<GalleryEntity> chooseList) {
        this.chooseList = chooseList;
    }

    public String getChooseItemFileName() {
        return chooseItemFileName;
    }

    public void setChooseItemFileName(String chooseItemFileName) {
        this.chooseItemFileName = chooseItemFileName;
    }
}
