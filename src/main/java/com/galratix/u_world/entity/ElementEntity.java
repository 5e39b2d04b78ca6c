/*
 * Describes one card that counts toward a prize: its id, name, type, image, owner id and prize id,
 * plus owned and needed counts and a progress value. Lists of these live in PrizeRequestEntity,
 * and getShowEntity passes them unchanged into PrizeShowEntity.
 */
package com.galratix.u_world.entity;

/**
 * 卡片的实体
 */
public class ElementEntity {

    // 合成进度
    private double currentProgress;

    // 卡片id
    private int elementid;

    // 卡片名称
    private String elementname;

    // 卡片类型
    private int elementtype;

    // 兑换需要的数量
    private int needcount;

    // 拥有的卡片数量
    private int owncount;

    // 奖品id
    private int prizeid;

    // 卡片图片
    private String url;

    // 用户id
    private int userid;

    /**
     * Returns the progress exactly as set. Nothing here derives it from owncount and needcount, so
     * a caller that changes either count must also set this value if they are to match.
     */
    public double getCurrentProgress() {
        return currentProgress;

    }

    public void setCurrentProgress(double currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getElementId() {
        return elementid;
    }

    public void setElementId(int elementId) {
        this.elementid = elementId;
    }

    public String getElementname() {
        return elementname;
    }

    public void setElementname(String elementname) {
        this.elementname = elementname;
    }

    public int getElementtype() {
        return elementtype;
    }

    public void setElementtype(int elementtype) {
        this.elementtype = elementtype;
    }

    public int getNeedcount() {
        return needcount;
    }

    /**
     * No range is enforced; zero or negative counts are stored as given.
     */
    public void setNeedcount(int needcount) {
        this.needcount = needcount;
    }

    public int getOwncount() {
        return owncount;
    }

    public void setOwncount(int owncount) {
        this.owncount = owncount;
    }

    public int getPrizeid() {
        return prizeid;
    }

    public void setPrizeid(int prizeid) {
        this.prizeid = prizeid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
