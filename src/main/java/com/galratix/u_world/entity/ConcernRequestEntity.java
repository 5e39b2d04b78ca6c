/*
 * Carries the followed-prizes answer: a server time string and a list of PrizeRequestEntity items,
 * all read through getters.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 我的关注列表返回的数据实体
 */
public class ConcernRequestEntity {

    // 服务器当前时间
    private String currenttime;
    // 关注的奖品
    private List<PrizeRequestEntity> concernPrize;

    public String getCurrenttime() {
        return currenttime;
    }

    public List<PrizeRequestEntity> getConcernPrize() {
        return concernPrize;
    }
}
