/*
 * Carries a server time string and a list of PrizeRequestEntity claim records; both are stored as
 * given, and the getter returns the same list object the setter received.
 */
package com.galratix.u_world.entity;

import java.util.List;

public class ComposeHistoryRequestEntity {

    // 当前时间
    private String currenttime;
    // 奖品领取记录
    private List<PrizeRequestEntity> claimRecord;

    public String getCurrentTime() {
        return currenttime;
    }

    public void setCurrentTime(String currenttime) {
        this.currenttime = currenttime;
    }

    public List<PrizeRequestEntity> getClaimRecord() {
        return claimRecord;
    }

    public void setClaimRecord(List<PrizeRequestEntity> claimRecord) {
        this.claimRecord = claimRecord;
    }
}
