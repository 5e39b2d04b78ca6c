/*
 * Carries the about-to-combine answer: the server time string and PrizeRequestEntity items under
 * claimcompoundRecord, all read through getters.
 */
package com.galratix.u_world.entity;

import java.util.List;

/**
 * 即将合成列表返回的数据实体
 */
public class WillComposeRequestEntity {

    // 服务器当前时间
    private String currenttime;
    // 即将合成的奖品
    private List<PrizeRequestEntity> claimcompoundRecord;

    public String getCurrenttime() {
        return currenttime;
    }

    public List<PrizeRequestEntity> getClaimcompoundRecord() {
        return claimcompoundRecord;
    }
}
