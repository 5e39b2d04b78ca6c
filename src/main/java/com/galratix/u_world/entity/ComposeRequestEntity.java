/*
 * Pairs the PrizeRequestEntity for a compounded prize with a list of AddressEntity shipping
 * addresses; a plain holder whose getters return exactly what the setters stored, or null until
 * set.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 合成新的奖品数据实体
 */
public class ComposeRequestEntity {

    // 合成奖品
    private PrizeRequestEntity compoundPrize;

    // 返回的收货地址
    private List<AddressEntity> shipaddresses;

    public PrizeRequestEntity getCompoundPrize() {
        return compoundPrize;
    }

    public void setCompoundPrize(PrizeRequestEntity compoundPrize) {
        this.compoundPrize = compoundPrize;
    }

    public List<AddressEntity> getShipaddresses() {
        return shipaddresses;
    }

    public void setShipaddresses(List<AddressEntity> shipaddresses) {
        this.shipaddresses = shipaddresses;
    }
}
