/*
 * Runs the SMS-code login screen on top of BaseLoginActivity. It supplies the layout, the login
 * button, the two input fields and a login type of 1, and turns taps into calls on the base class.
 * Tapping the code view checks that the mobile field is non-empty and asks SMSVerifyCodeView to
 * send a code. Tapping login passes the mobile and code to login(), and error code "503" from the
 * base shows the SMS error label. Other taps close the screen, open the agreement page once its
 * URL arrives, or switch to the password screen with the same bundle.
 */
package com.galratix.u_world.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.cache.GameUrlLoader;
import com.galratix.u_world.framelibrary.view.SMSVerifyCodeView.SMSVerifyCodeView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/LoginActivity")
public class LoginSMSActivity extends BaseLoginActivity {

    /**
     * Tag for every Logger call in this class, including the calls in the inner callback.
     */
    private static final String logTag = LoginSMSActivity.class.getSimpleName();

    @BindView(R.id.layout_sms_login)
    public RelativeLayout mSMSLoginLayout;

    @BindView(R.id.tv_login_enter)
    public TextView mLoginSMSView;

    @BindView(R.id.et_login_sms_mobile)
    public EditText mLoginSMSMobileEt;

    @BindView(R.id.tv_mobile_error)
    public TextView mMobileErrorTv;

    @BindView(R.id.et_login_sms_verify)
    public EditText mLoginSMSVerifyEt;

    @BindView(R.id.tv_sms_error)
    public TextView mSMSErrorTv;

    @BindView(R.id.view_login_sms_verify)
    public SMSVerifyCodeView mSMSVerifyCodeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_sms;
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets the countdown texts (an empty prefix and a seconds suffix) and the text for the
        // state where a code can be requested again.
        mSMSVerifyCodeView.setCountdownText("", "s后重新获取");
        mSMSVerifyCodeView.setReGetText("重新获取");
        // Send results reach only the log; neither outcome changes anything on the screen.
        mSMSVerifyCodeView.setCallback(new VerifyCodeCallback());
    }

    @Override
    protected int getLoginType() {
        return 1;
    }

    @Override
    protected View getLoginButton() {
        return mLoginSMSView;
    }

    @Override
    protected List<EditText> getInputViews() {
        // Builds a new list on each call, with the mobile field first and the code field second.
        List<EditText> list = new ArrayList<>();
        list.add(mLoginSMSMobileEt);
        list.add(mLoginSMSVerifyEt);
        return list;
    }

    @OnClick(R.id.iv_login_page_close)
    public void clickCloseBtn(View view) {
        finish();
    }

    @OnClick(R.id.view_login_sms_verify)
    public void clickSMSVerifyCode(View view) {
        String phone = mLoginSMSMobileEt.getText().toString();
        // An empty or null mobile shows a toast and sends nothing. Any non-empty text, even a
        // partial number, moves focus to the code field and triggers a send with an empty second
        // argument.
        if (StringUtils.isEmptyOrNull(phone)) {
            ToastUtils.show(context, "手机号不能为空");
        } else {
            mLoginSMSVerifyEt.requestFocus();
            mSMSVerifyCodeView.sendVerifyCode(phone, "");
        }
    }

    @OnClick(R.id.tv_login_enter)
    public void clickLogin(View view) {
        Logger.log(logTag, "========点击登录=======>");
        // No local checks here: the password argument is empty, and the typed mobile and code go
        // to login() exactly as entered. A new try hides the last wrong-code label.
        mSMSErrorTv.setVisibility(View.GONE);
        login(0, mLoginSMSMobileEt.getText().toString(), "", mLoginSMSVerifyEt.getText().toString());
    }

    @Override
    protected void onLoginError(String errorCode, String msg) {
        // Only error code "503" shows the SMS error label; the next login tap hides it. Other
        // codes change nothing on this screen.
        if ("503".equals(errorCode)) {
            mSMSErrorTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.layout_login_agreement)
    public void clickAgreement(View view) {
        // Creates a new loader on each tap, so each tap issues its own request.
        GameUrlLoader loader = new GameUrlLoader(context);
        loader.requestUrl("用户协议", new GameUrlLoader.ResultCallback() {
            @Override
            public void onResult(String url) {
                if (mActivity != null && !StringUtils.isEmptyOrNull(url) && url.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(WebViewActivity.SHOW_URL_KEY, url);
                    bundle.putString(WebViewActivity.PAGE_TITLE_KEY, "用户服务协议");
                    openActivity(WebViewActivity.class, bundle);
                }
            }

            @Override
            public void onError(String code, String error) {
                // A failed lookup is only logged, so the tap then has no visible effect.
                Logger.log(logTag, "获取用户服务协议链接失败" + error);
            }
        });
    }

    @OnClick(R.id.tv_btn_psw_login)
    public void clickPswLogin(View view) {
        // Passes this screen's mBundle unchanged to the password login screen; no finish() is
        // called here.
        openActivity(LoginPswActivity.class, mBundle);
    }

    /**
     * An inner class so it can use logTag; it holds no state of its own.
     */
    private class VerifyCodeCallback implements SMSVerifyCodeView.SendCallback {

        @Override
        public void onSendSuccess() {
            Logger.log(logTag, "===========短信验证码发送成功===========>");
        }

        @Override
        public void onSendFailed(String error) {
            Logger.log(logTag, "===========短信验证码发送失败===========>");
        }
    }

}
