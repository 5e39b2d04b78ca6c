/*
 * Holds one owned item from the server: image address, name, introduction, count, type and a
 * new-item flag. Only itemType has a setter, so local code can mark a placeholder entry while
 * every other field stays read-only.
 */
package com.galratix.u_world.entity;

/**
 * 我的物品实体
 */
public class MyStuffEntity {

    // 本地使用：1 表示无数据的占位项
    private int itemType;
    // 物品图片
    private String url;
    private String name;
    // 物品介绍
    private String introduce;
    // 拥有数量
    private int number;
    // 0 普通物品
    private int type;
    // 是否新获得
    private boolean isNew;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public boolean isNew() {
        return isNew;
    }
}
