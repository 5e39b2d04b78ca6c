/*
 * Holds the fields every share has in common: a link, title, description and a thumbnail given as
 * an ImageShareBean. Getters and setters apply no checks, so any field may be null.
 */
package com.galratix.u_world.statistics.share.bean;

/**
 * 分享内容的基类：链接、标题、描述和缩略图
 */
public class BaseShareBean {

    private String url;
    private String title;
    private String desc;
    private ImageShareBean thumb;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ImageShareBean getThumb() {
        return thumb;
    }

    public void setThumb(ImageShareBean thumb) {
        this.thumb = thumb;
    }
}
