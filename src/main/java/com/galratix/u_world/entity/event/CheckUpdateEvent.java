/*
 * Event object carrying one boolean, which stays false until setCheckResult is called.
 */
package com.galratix.u_world.entity.event;

public class CheckUpdateEvent {

    //升级检查结果
    private boolean checkResult;

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }
}
