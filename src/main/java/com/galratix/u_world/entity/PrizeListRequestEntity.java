/*
 * Carries a prize list answer, a server time string and PrizeRequestEntity items; getCurrentTime
 * returns the currenttime field.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 奖品列表返回的数据实体
 */
public class PrizeListRequestEntity {

    // 服务器当前时间
    private String currenttime;
    // 奖品列表
    private List<PrizeRequestEntity> prizes;

    public String getCurrentTime() {
        return currenttime;
    }

    public List<PrizeRequestEntity> getPrizes() {
        return prizes;
    }
}
