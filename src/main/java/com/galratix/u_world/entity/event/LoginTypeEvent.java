/*
 * Event object carrying one int login type; its field is package-private, not private.
 */
package com.galratix.u_world.entity.event;

/**
 * 登录方式类型事件
 */
public class LoginTypeEvent {

    int loginType;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
