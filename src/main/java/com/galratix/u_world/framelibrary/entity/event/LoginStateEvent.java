/*
 * An unchangeable flag event: the constructor sets login once and isLogin reads it.
 */
package com.galratix.u_world.framelibrary.entity.event;

/**
 * 登录状态事件：登录成功为true，退出登录为false
 */
public class LoginStateEvent {

    private boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
