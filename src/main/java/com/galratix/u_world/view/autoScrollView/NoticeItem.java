/*
 * Holds one notice as a title and a content string, each set and read back through plain accessors
 * with no checks.
 */
package com.galratix.u_world.view.autoScrollView;

/**
 * 一条公告：滚动栏显示标题，点击后弹框显示内容
 */
public class NoticeItem {

    private String title;

    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
