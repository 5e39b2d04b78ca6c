/*
 * Holds a prize's status and four time values, and builds itself by copying them from either of
 * two display entities. Both factory methods copy the same five fields one to one, so later
 * changes to the source entity do not reach the returned object.
 */
package com.galratix.u_world.entity;

/**
 * 物品展示时间实体类
 */
public class ShowPrizeTimeEntity {

    /**
     * Copied as is from the source entity; nothing here limits it to a fixed set of values.
     */
    private String prizeStatus;

    private long currentTime;

    private long startTime;

    private long endTime;

    private long exchangeEndTime;

    public String getPrizeStatus() {
        return prizeStatus;
    }

    public void setPrizeStatus(String prizeStatus) {
        this.prizeStatus = prizeStatus;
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

    /**
     * Reads each getter of entity once. A null entity throws NullPointerException at the first
     * call, and nothing is returned.
     */
    public static ShowPrizeTimeEntity makeShowTimeEntity(PrizeDetailsShowEntity entity){
        ShowPrizeTimeEntity showPrizeTimeEntity=new ShowPrizeTimeEntity();
        showPrizeTimeEntity.setPrizeStatus(entity.getPrizeStatus());
        showPrizeTimeEntity.setCurrentTime(entity.getCurrentTime());
        showPrizeTimeEntity.setStartTime(entity.getStartTime());
        showPrizeTimeEntity.setEndTime(entity.getEndTime());
        showPrizeTimeEntity.setExchangeEndTime(entity.getExchangeEndTime());
        return showPrizeTimeEntity;
    }

    /**
     * Does the same five-field copy for a PrizeShowEntity. Keep it in step with the overload above
     * when a field is added.
     */
    public static ShowPrizeTimeEntity makeShowTimeEntity(PrizeShowEntity entity){
        ShowPrizeTimeEntity showPrizeTimeEntity=new ShowPrizeTimeEntity();
        showPrizeTimeEntity.setPrizeStatus(entity.getPrizeStatus());
        showPrizeTimeEntity.setCurrentTime(entity.getCurrentTime());
        showPrizeTimeEntity.setStartTime(entity.getStartTime());
        showPrizeTimeEntity.setEndTime(entity.getEndTime());
        showPrizeTimeEntity.setExchangeEndTime(entity.getExchangeEndTime());
        return showPrizeTimeEntity;
    }
}
