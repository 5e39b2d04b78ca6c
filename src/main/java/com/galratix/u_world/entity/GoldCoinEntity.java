/*
 * Describes one home page coin: its id, label and amount, plus public left, top, right and bottom
 * edges that set() fills in one call.
 */
package com.galratix.u_world.entity;

/**
 * 首页金币实体。left/top/right/bottom是金币在父布局中的位置(px)，
 * 找到位置后作为EventBus事件发送
 */
public class GoldCoinEntity {

    /**
     * The edges are public so readers can take them directly, and set() writes all four together.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    // 金币的产出id，领取时上传
    private int id;
    // 金币上显示的文字
    private String showText;
    // 金币的数量
    private int coinSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setCoinSize(int coinSize) {
        this.coinSize = coinSize;
    }

    /**
     * 设置金币的位置
     */
    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
