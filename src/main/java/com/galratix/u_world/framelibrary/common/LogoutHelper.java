/*
 * Ends the session by blanking the token, user id, header and phone through User and posting a
 * logged-out LoginStateEvent; clearUserData instead delegates to User.clear.
 */
package com.galratix.u_world.framelibrary.common;

import android.content.Context;

import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.event.LoginStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 处理退出登录
 */

public class LogoutHelper {


    public void logout(Context context) {
        /*清空存储信息*/
        User.getInstance().setToken(context, "");
        User.getInstance().setUserId(context, "");
        User.getInstance().setUserHeader(context,"");
        // The values are blanked before the event is posted, so subscribers see a logged-out user.
        User.getInstance().setPhone(context, "");
        /*EventBus发送登录状态广播*/
        EventBus.getDefault().post(new LoginStateEvent(false));
    }

    /*清除用户数据*/
    public void clearUserData(Context context) {
        User.getInstance().clear();
    }
}
