/*
 * Lets the logged-in user set a new password, confirmed by an SMS code sent to the phone number
 * stored for the user. initView reads that number, shows it masked, pairs the eye toggle with the
 * password box and sets up the SMS button, which sends a code to that number when tapped. The
 * submit button checks the code and password locally, then calls the update API. Its callback
 * closes the screen on success, or on a matching failure code shows an error dialog that closes
 * itself.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.NumberUtils;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.baselibrary.view.editText.PasswordEyeView;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.view.SMSVerifyCodeView.SMSVerifyCodeView;

/**
 * 修改密码
 */
public class ModifyPswActivity extends AppBaseActivity {

    private static final String TAG = ModifyPswActivity.class.getSimpleName();

    @BindView(R.id.tv_show_mobile)
    public TextView mShowMobileTv;
    @BindView(R.id.et_sms_code)
    public EditText mSMSCodeEt;
    @BindView(R.id.view_modify_psw_sms)
    public SMSVerifyCodeView mSMSView;
    @BindView(R.id.et_modify_psw)
    public EditText mPswEt;
    @BindView(R.id.view_modify_psw_eye)
    public PasswordEyeView mEyeView;
    private String phone;
    private BaseDialog smsErrorDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_psw;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_modify_psw_title;
    }

    @Override
    protected void initView() {
        phone = User.getInstance().getPhone(context);
        // Masking is done only for a non-empty number of at least 11 characters; otherwise the
        // label is left unchanged, though phone is still used for sending and submitting.
        if (!StringUtils.isEmptyOrNull(phone) && phone.length() >= 11) {
            String showPhone = StringUtils.maskPhoneNumber(phone);
            mShowMobileTv.setText(showPhone);
        }
        mEyeView.setEditText(mPswEt);

        mSMSView.setCountdownText("", "s后重新获取");
        mSMSView.setReGetText("重新获取");
        mSMSView.setCallback(new SmsCodeCallback());
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取短信验证码
     *
     * @param view 点击视图
     */
    @OnClick(R.id.view_modify_psw_sms)
    public void clickSMSBtn(View view) {
        mSMSView.sendVerifyCode(phone, "");
    }

    /**
     * 修改密码
     */
    @OnClick({R.id.tv_modify_psw_btn})
    public void clickModifyPsw() {
        String smsCode = mSMSCodeEt.getText().toString();
        String psw = mPswEt.getText().toString();
        // Checks run in order and stop at the first failure, so only one toast shows: empty code,
        // then empty password, then the NumberUtils password rule.
        if (StringUtils.isEmptyOrNull(smsCode)) {
            ToastUtils.show(context, "请输入验证码");
        } else if (StringUtils.isEmptyOrNull(psw)) {
            ToastUtils.show(context, "请输入新密码");
        } else if (!NumberUtils.isValidPassword(psw)) {
            ToastUtils.show(context, "密码必须为8~16位数字字母组合");
        } else {
            // The phone read in initView, not any typed value, identifies the account being
            // changed.
            ApiUrls.updatePassword(context, phone, psw, smsCode, new ModifyPswResultCallback());
        }
    }

    /**
     * 显示短信验证码错误弹窗
     */
    private void showSmsErrorDialog() {
        // The dialog is built once and reused on later failures.
        if (smsErrorDialog == null) {
            smsErrorDialog = new BaseDialog.Builder(context, R.style.dialog_translucent_theme)
                    .setLayoutId(R.layout.layout_dialog_sms_error)
                    .fullWidth()
                    .create();
        }
        smsErrorDialog.show();
        // Closes the dialog after 2000 ms unless it is already hidden or the field was cleared by
        // onDestroy.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (smsErrorDialog != null && smsErrorDialog.isShowing()) {
                    smsErrorDialog.dismiss();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed and its field cleared, which the delayed runnable's
        // null check then sees.
        if (smsErrorDialog != null && smsErrorDialog.isShowing()) {
            smsErrorDialog.dismiss();
            smsErrorDialog = null;
        }
    }

    private class ModifyPswResultCallback extends BaseHttpCallback<Object> {

        @Override
        protected void onResponseSuccess(Object successMsg) {
            // UI work is skipped when mActivity is null.
            if (mActivity != null) {
                ToastUtils.show(ModifyPswActivity.this.context, "密码修改成功，请使用新密码登录");
                // finish closes this screen after the success toast.
                finish();
            }
        }

        @Override
        protected void onResponseFail(Context context,String failCode, String failMsg) {
            // The base failure handling always runs first; the error dialog is added only for the
            // failure code tested below.
            super.onResponseFail(context,failCode, failMsg);
            if (mActivity != null) {
                if ("".equals(failCode)) {
                    showSmsErrorDialog();
                }
            }
        }

        @Override
        protected void onResponseError(Context context,String errorCode, String errorMsg) {
            super.onResponseError(context,errorCode, errorMsg);

        }
    }

    /**
     * 短信验证码发送回调
     */
    private class SmsCodeCallback implements SMSVerifyCodeView.SendCallback {

        @Override
        public void onSendSuccess() {
            Logger.info(TAG, "===========短信验证码发送成功===========>");
        }

        @Override
        public void onSendFailed(String failMsg) {
            Logger.info(TAG, "===========短信验证码发送失败===========>");
        }
    }

}
