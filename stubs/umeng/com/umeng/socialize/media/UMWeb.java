/*
 * Stand-in for the Umeng SDK (web page share content): a plain class with only what
 * UmengShareService uses, and the getters ShareAction's share record reads.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
