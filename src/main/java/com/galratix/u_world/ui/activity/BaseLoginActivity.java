/*
 * Base for the login, register and forget-password screens. It reads from the launch Bundle where
 * to go after success, builds an InputValidator over the subclass's inputs and button, and runs
 * logins through LoginHelper. A successful LoginHelper.login or register request in submitPassword
 * ends in onLoginSuccess. That method posts a LoginTypeEvent and then opens pageClassName, closes
 * the page, or opens MainActivity. Subclasses supply getLoginType and may override getLoginButton,
 * getInputViews and onLoginError. The EventBus registration made in initData is removed in
 * onDestroy, which also dismisses any LoginHelper loading.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.AppManager;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.view.editText.InputValidator;
import com.galratix.u_world.entity.event.LoginTypeEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.common.LoginHelper;
import com.galratix.u_world.framelibrary.constants.AppConstants;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLoginActivity extends AppBaseActivity {
    private static final String TAG = BaseLoginActivity.class.getSimpleName();

    /**
     * 登录
     */
    public static final int TYPE_LOGIN = 1;
    /**
     * 注册
     */
    public static final int TYPE_REGISTER = 2;
    /**
     * 忘记密码
     */
    public static final int TYPE_FORGET_PASSWORD = 3;

    /**
     * Created in initData, and login needs it. onDestroy dismisses its loading only if it was
     * created.
     */
    protected LoginHelper loginHelper;

    /**
     * The whole launch Bundle, passed on to the next page after login and to LoginSetPswActivity,
     * so the post-login target is carried along.
     */
    protected Bundle extras;
    /**
     * Fully qualified class name of the page to open after login, loaded by reflection in
     * onLoginSuccess.
     */
    protected String pageClassName;
    /**
     * Page names finished one by one when login ends by opening MainActivity with closePage set.
     */
    protected List<String> closePageList;
    protected boolean closePage;
    /**
     * Only consulted when pageClassName is empty; then success just finishes this page instead of
     * opening MainActivity.
     */
    protected boolean justCloseLoginPage = false;
    protected InputValidator inputValidator;

    //=============================================================================================
    //父类对方法的重写
    //============================================================================================

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * "closePageKey" and "closePageListKey" are literal strings, so callers must use the same
     * literals. Missing booleans read as false, and a missing string or list reads as null.
     */
    @Override
    protected void readArguments(Bundle args) {
        extras = args;
        pageClassName = args.getString(AppConstants.PAGE_CLASS_KEY);
        closePage = args.getBoolean("closePageKey");
        justCloseLoginPage = args.getBoolean(AppConstants.JUST_CLOSE_LOGIN_PAGE_KEY);
        closePageList = args.getStringArrayList("closePageListKey");
    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy; it lets onEvent(LoginTypeEvent) finish this page.
        EventBus.getDefault().register(this);
        loginHelper = new LoginHelper();
    }

    @Override
    protected void initView() {
        inputValidator = new InputValidator();
        // The single view is added only when a subclass also returns a non-null EditText list. A
        // subclass that overrides only getLoginButton gets no validation.
        if (getInputViews() != null) {
            if (getLoginButton() != null) {
                inputValidator.addInputView(getLoginButton());
            }

            inputValidator.addInputView(getInputViews());
        }
    }

    /**
     * On onPasswordRequired the user is sent to LoginSetPswActivity with the same extras. Failures
     * reach onLoginError with LoginHelper's tips and error code.
     */
    protected void login(int type, String phone, String password, String code) {
        loginHelper.login(context, type, phone, password, code, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                onLoginSuccess();
            }

            @Override
            public void onPasswordRequired() {
                openActivity(LoginSetPswActivity.class, extras);
            }

            @Override
            public void onFail(String tips, String errorCode) {
                onLoginError(tips, errorCode);
            }
        });
    }

    //=============================================================================================
    //子类需要重写的方法
    //=============================================================================================

    /**
     * 子类需要重写，返回对应的登录方式。
     */
    protected abstract int getLoginType();

    /**
     * 子类进行重写赋值
     */
    protected View getLoginButton() {
        return null;
    }

    protected List<EditText> getInputViews() {
        return null;
    }

    protected void submitPassword(String phone, String password, String code) {
        // Registers the account. On success it saves the returned user and runs the same
        // onLoginSuccess path as login. Fail and error responses only get BaseHttpCallback's
        // default handling, so onLoginError is not called from here.
        ApiUrls.register(context, phone, password, code, new BaseHttpCallback<UserInfoEntity>() {
            @Override
            protected void onResponseSuccess(UserInfoEntity obj) {
                handleUserInfo(obj);
            }

            @Override
            protected void onResponseFail(Context context, String code, String info) {
                super.onResponseFail(context, code, info);
            }

            @Override
            protected void onResponseError(Context context, String code, String info) {
                super.onResponseError(context, code, info);
            }

            protected void handleUserInfo(UserInfoEntity userInfoEntity) {
                new LoginHelper().saveLoginInfo(BaseLoginActivity.this.context, userInfoEntity);
                BaseLoginActivity.this.onLoginSuccess();
            }
        });


    }


    /**
     * The event is posted before any navigation. Every registered login page receives it,
     * including this one, and each finishes.
     */
    public void onLoginSuccess() {
        //加载完个人信息后，需要发出去，切换登陆的状态
        LoginTypeEvent event = new LoginTypeEvent();
        event.setLoginType(getLoginType());
        EventBus.getDefault().post(event);

        // Three outcomes, checked in order: a named target page, a plain close, or MainActivity.
        // For example, with pageClassName set and closePage true, the page is opened and then
        // AppManager is asked to finish pages by that name.
        if (!StringUtils.isEmptyOrNull(pageClassName)) {
            Class<?> clazz = null;
            try {
                // An unknown name is only logged. clazz stays null, so nothing opens, and the page
                // is left to the LoginTypeEvent to finish.
                clazz = Class.forName(pageClassName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (clazz != null) {
                openActivity(clazz, extras);
                if (closePage) {
                    AppManager.getInstance().finishActivityByName(pageClassName);
                }
            }
        } else if (justCloseLoginPage) {
            finish();
        } else {
            // Default target when neither pageClassName nor justCloseLoginPage is set.
            openActivity(MainActivity.class);
            if (closePage) {
                // A null or empty list is skipped. Otherwise each named page is finished after
                // MainActivity is opened.
                if (closePageList != null && closePageList.size() > 0) {
                    for (String pageName : closePageList) {
                        AppManager.getInstance().finishActivityByName(pageName);
                    }
                }
                if (!StringUtils.isEmptyOrNull(pageClassName)) {
                    AppManager.getInstance().finishActivityByName(pageClassName);
                }
            }
        }
    }

    /**
     * Empty by default; subclasses override it to show tips or react to the error code.
     */
    protected void onLoginError(String tips, String errorCode) {

    }

    /**
     * 接收别的页面发出去的登陆类型，再进行返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginTypeEvent loginTypeEvent) {
        // Every login page finishes here, the posting page too, because it receives its own post.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (loginHelper != null) {
            loginHelper.dismissLoading();
        }
        super.onDestroy();
    }


}
