/*
 * Event object carrying one prize id, which is 0 until it is set.
 */
package com.galratix.u_world.entity.event;

/**
 * 物品合成事件
 */
public class ComposePrizeEvent {

    private int prizeId;

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }
}
