/*
 * Event object pairing a prize id with one boolean flag; both stay 0 and false until their setters
 * run.
 */
package com.galratix.u_world.entity.event;

/**
 * 物品关注状态事件
 */
public class ConcernStateEvent {

   private int prizeId;

    private boolean isConcern;

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public boolean isConcern() {
        return isConcern;
    }

    public void setConcern(boolean concern) {
        isConcern = concern;
    }
}
