/*
 * Runs the set-password step on top of BaseLoginActivity, supplying its layout, enter button,
 * password and invite-code fields and a login type of 3. Tapping enter reads the phone from the
 * User singleton rather than from any field on this screen. It then validates the typed password
 * and invite code and calls submitPassword only when both pass. The eye view is tied to the
 * password field in initView, and the back view closes the screen.
 */
package com.galratix.u_world.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.NumberUtils;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.baselibrary.view.editText.PasswordEyeView;
import com.galratix.u_world.framelibrary.entity.User;

import java.util.ArrayList;
import java.util.List;

public class LoginSetPswActivity extends BaseLoginActivity {

    private static final String logTag = LoginSetPswActivity.class.getSimpleName();

    @BindView(R.id.et_set_psw_mobile)
    public EditText mSetPswEt;

    @BindView(R.id.tv_psw_null)
    public TextView mPswNullTv;

    @BindView(R.id.view_set_psw_eye)
    public PasswordEyeView mSetPswEyeView;

    @BindView(R.id.et_set_psw_invite_code)
    public EditText mSetPswInviteCodeEt;

    @BindView(R.id.tv_invite_null)
    public TextView mInviteNullTv;

    @BindView(R.id.tv_set_psw_enter)
    public TextView mSetPswEnterBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_set_psw;
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView() and links the eye toggle to mSetPswEt.
        mSetPswEyeView.setEditText(mSetPswEt);
    }

    @Override
    protected int getLoginType() {
        return 3;
    }

    @Override
    protected View getLoginButton() {
        return mSetPswEnterBtn;
    }

    @Override
    protected List<EditText> getInputViews() {
        // Builds a new list on each call, with the password field first and the invite-code field
        // second.
        List<EditText> list = new ArrayList<>();
        list.add(mSetPswEt);
        list.add(mSetPswInviteCodeEt);
        return list;
    }

    @OnClick(R.id.iv_set_psw_back)
    public void clickTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_set_psw_enter)
    public void clickEnterBtn(View view) {
        // The phone comes from stored user data, not from this screen. It is not checked here and
        // goes to submitPassword as it is.
        String phone = User.getInstance().getPhone(context);
        Logger.log(logTag, "=================>" + phone);
        String pwd = mSetPswEt.getText().toString();
        String inviteCode = mSetPswInviteCodeEt.getText().toString();
        // Checks run in order and only the first failure shows. Each tap first hides the labels
        // of the last one.
        mPswNullTv.setVisibility(View.GONE);
        mInviteNullTv.setVisibility(View.GONE);
        // For example, a pwd of "" shows mPswNullTv. A pwd of "abc" reaches the format check and
        // shows a toast if NumberUtils rejects it. A valid password with an empty invite code
        // shows mInviteNullTv.
        if (StringUtils.isEmptyOrNull(pwd)) {
            mPswNullTv.setVisibility(View.VISIBLE);
        } else if (!NumberUtils.isValidPassword(pwd)) {
            ToastUtils.show(context, "密码必须为8~16位数字字母组合");
        } else if (StringUtils.isEmptyOrNull(inviteCode)) {
            mInviteNullTv.setVisibility(View.VISIBLE);
        } else {
            submitPassword(phone, pwd, inviteCode);
        }
    }

}
