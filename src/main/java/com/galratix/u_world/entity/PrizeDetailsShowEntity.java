/*
 * Backs a prize detail screen whose rows are of two kinds, a top view and an image, chosen by
 * itemType. The same object carries banner image addresses, collection progress, card rows as
 * GoodsElementEntity, follow state and counts, and start, end, exchange-end and current times as
 * longs. Only the prize name has a fallback; every other getter returns what was set.
 */
package com.galratix.u_world.entity;

import com.galratix.u_world.baselibrary.utils.StringUtils;

import java.util.List;

/**
 * 奖品详情
 */
public class PrizeDetailsShowEntity {

    // 数据类型
    public static final int ITEM_TOP_VIEW = 1;
    /**
     * itemType starts at 0 in a new instance, so the object reads as ITEM_IMAGE until setItemType
     * is called.
     */
    public static final int ITEM_IMAGE = 0;
    // Item 类型
    private int itemType;
    // 头部图片
    private List<String> bannerList;
    // 兑换进度
    private int collectProgress;
    // 合成卡片
    private List<GoodsElementEntity> mElementsList;
    // 其他
    private boolean concernState;
    private int concernCount;
    private int exchangeCount;
    private String prizeStatus;
    private int prizeCount;
    private String showImage;
    private String prizeName;
    /**
     * The four time fields are longs, and nothing here converts them, so their unit is whatever
     * the caller supplies.
     */
    private long exchangeEndTime;
    private long startTime;
    private long endTime;
    private int prizeValue;
    private long currentTime;

    public String getPrizeStatus() {
        return prizeStatus;
    }

    public void setPrizeStatus(String prizeStatus) {
        this.prizeStatus = prizeStatus;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * collectProgress is an int here, while PrizeRequestEntity and PrizeShowEntity hold progress
     * as a double, so a caller copying from those must round or cast.
     */
    public int getCollectProgress() {
        return collectProgress;
    }

    public void setCollectProgress(int collectProgress) {
        this.collectProgress = collectProgress;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Returns the list object passed to setElementsList, not a copy, so changes made through
     * either reference are shared.
     */
    public List<GoodsElementEntity> getElementsList() {
        return mElementsList;
    }

    public void setElementsList(List<GoodsElementEntity> mElementsList) {
        this.mElementsList = mElementsList;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getPrizeName() {
        // When StringUtils.isEmptyOrNull accepts the name, it is replaced by a fixed placeholder
        // and written back, so the field holds that placeholder after the first read.
        prizeName = StringUtils.isEmptyOrNull(prizeName) ? "\u2014\u2014" : prizeName;
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public int getPrizeValue() {
        return prizeValue;
    }

    public void setPrizeValue(int prizeValue) {
        this.prizeValue = prizeValue;
    }

    public int getConcernCount() {
        return concernCount;
    }

    public void setConcernCount(int concernCount) {
        this.concernCount = concernCount;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
    }

    public int getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(int exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getExchangeEndTime() {
        return exchangeEndTime;
    }

    public void setExchangeEndTime(long exchangeEndTime) {
        this.exchangeEndTime = exchangeEndTime;
    }

    public boolean isConcernState() {
        return concernState;
    }

    public void setConcernState(boolean concernState) {
        this.concernState = concernState;
    }

    /**
     * One card row in the detail view. has and total are kept as strings, so any count display
     * uses them as given, with no arithmetic.
     */
    public static class GoodsElementEntity {

        private String url;
        private String has;
        private String total;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHas() {
            return has;
        }

        public void setHas(String has) {
            this.has = has;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
