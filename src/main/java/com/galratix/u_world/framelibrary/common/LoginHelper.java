/*
 * Runs a login request and keeps the stored user session in step with its outcome. login sends the
 * request through ApiUrls and shows a waiting dialog; the inner callback saves the token, user id
 * and invite code and posts a logged-in event on success, or blanks the token and user id on
 * failure or error. The dialog belongs to one helper instance, so the instance that started a
 * login is the one that closes it.
 */
package com.galratix.u_world.framelibrary.common;

import android.content.Context;

import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.framelibrary.constants.ResponseCodes;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;
import com.galratix.u_world.framelibrary.entity.event.LoginStateEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.view.WaitingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 登录帮助类
 */

public class LoginHelper {

    private static final String TAG = LoginHelper.class.getSimpleName();
    /**
     * Created lazily on the first login and reused by later logins of the same helper.
     */
    private WaitingDialog loadingDialog;

    /**
     * 登录
     *
     * @param context  上下文
     * @param loginWay 登录方式
     * @param phone    手机号
     * @param pwd      密码
     * @param code     验证码
     */
    public void login(Context context, int loginWay, String phone, final String pwd, String code, LoginCallback callback) {
        // The request goes out before the dialog is shown; the dialog then stays up until a
        // callback path or dismissLoading closes it.
        ApiUrls.login(context, loginWay, phone, pwd, code, new LoginRequestCallback(context, phone, callback));
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(context);
        }
        loadingDialog.show("正在登录...");
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Outcome hooks for the caller; onPasswordRequired is called instead of onFail for the code
     * asking the user to set a password.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFail(String code, String desc);

        void onPasswordRequired();
    }


    /**
     * Non-static so it can reach the helper's loadingDialog and saveLoginInfo.
     */
    private class LoginRequestCallback extends BaseHttpCallback<UserInfoEntity> {

        private LoginCallback callback;
        private Context context;
        private String phone;

        public LoginRequestCallback(Context context, String phone, LoginCallback callback) {
            this.context = context;
            this.phone = phone;
            this.callback = callback;
        }

        @Override
        protected void onResponseSuccess(UserInfoEntity result) {
            onLoginSuccess(result);
        }

        protected void onLoginSuccess(UserInfoEntity entity) {
            saveLoginInfo(context, entity);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (null != callback) {
                callback.onSuccess();
            }
        }

        @Override
        protected void onResponseFail(Context context, String code, String desc) {
            // The session is blanked first, so no earlier token or user id survives a failed
            // attempt.
            User.getInstance().setToken(this.context, "");
            User.getInstance().setUserId(context, "");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // For CODE_801 the phone is stored and a prompt is toasted, and both the parent's
            // failure handling and onFail are skipped.
            if (ResponseCodes.CODE_801.equals(code)) {
                User.getInstance().setPhone(this.context, phone);
                ToastUtils.show(this.context, "请设置登录密码");
                if (null != callback) {
                    callback.onPasswordRequired();
                }
            } else {
                // Any other code goes through the parent's default failure handling before the
                // caller hears onFail.
                super.onResponseFail(context, code, desc);
                if (null != callback) {
                    callback.onFail(code, desc);
                }
            }
        }

        @Override
        protected void onResponseError(Context context, String code, String msg) {
            // Parent handling runs first here, unlike the failure path, where it comes after the
            // session is blanked and the dialog is closed.
            super.onResponseError(context, code, msg);
            User.getInstance().setToken(this.context, "");
            User.getInstance().setUserId(context, "");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (null != callback) {
                callback.onFail(code, msg);
            }
        }
    }

    /*登录信息存储*/
    public void saveLoginInfo(Context context, UserInfoEntity entity) {
        // Also shows a success toast, so every caller of this method triggers it, not only the
        // login callback.
        ToastUtils.show(context, "登录成功");
        User.getInstance().setToken(context, entity.getToken());
        User.getInstance().setUserId(context, entity.getUserid());
        User.getInstance().setInviteCode(context, entity.getMyCode());
        // Subscribers learn of the login only after the token, user id and invite code are all
        // stored.
        EventBus.getDefault().post(new LoginStateEvent(true));
    }
}
