/*
 * Password login screen built on BaseLoginActivity. It supplies the layout, login button, input
 * fields and login type, and checks the mobile number and password before calling the inherited
 * login method. In initView the password field is attached to a PasswordEyeView.
 */
package com.galratix.u_world.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.NumberUtils;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.baselibrary.view.editText.PasswordEyeView;

import java.util.ArrayList;
import java.util.List;

public class LoginPswActivity extends BaseLoginActivity {

    private static final String TAG = LoginPswActivity.class.getSimpleName();

    @BindView(R.id.et_login_psw_mobile)
    public EditText mMobileEt;
    @BindView(R.id.tv_psw_login_mobile_error)
    public TextView mMobileErrorTv;
    @BindView(R.id.et_login_psw)
    public EditText mPswEt;
    @BindView(R.id.tv_psw_login_psw_error)
    public TextView mPswErrorTv;
    @BindView(R.id.tv_psw_login_enter)
    public TextView mPswLoginBtn;
    @BindView(R.id.view_login_psw_eye)
    public PasswordEyeView mPswEyeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_psw;
    }

    @Override
    protected void initView() {
        // The base setup runs first, then the eye view is linked to the password field.
        super.initView();

        mPswEyeView.setEditText(mPswEt);
    }

    @Override
    protected int getLoginType() {
        // This is the login type value reported to BaseLoginActivity. The first argument that
        // clickPswLogin passes to login is a separate value.
        return 2;
    }

    @Override
    protected View getLoginButton() {
        return mPswLoginBtn;
    }

    @Override
    protected List<EditText> getInputViews() {
        // Builds a new list on each call, with the mobile field first and the password field
        // second.
        List<EditText> list = new ArrayList<>();
        list.add(mMobileEt);
        list.add(mPswEt);
        return list;
    }

    @OnClick(R.id.iv_login_page_back)
    public void clickTitleBack(View view) {
        finish();
    }

    @OnClick({R.id.tv_psw_login_enter})
    public void clickPswLogin(View view) {
        // The checks run in order and stop at the first failure with a toast: empty mobile, empty
        // password, then NumberUtils.isValidPassword. The mobile number's format is not checked
        // here.
        String mobile = mMobileEt.getText().toString();
        if (StringUtils.isEmptyOrNull(mobile)) {
            ToastUtils.show(context, "请输入手机号");
            return;
        }

        String psw = mPswEt.getText().toString();
        if (StringUtils.isEmptyOrNull(psw)) {
            ToastUtils.show(context, "请输入密码");
            return;
        }

        if (!NumberUtils.isValidPassword(psw)) {
            ToastUtils.show(context, "密码必须为8~16位数字字母组合");
            return;
        }

        // The arguments are passed as they are: 1, the mobile and password text, and an empty
        // string.
        login(1, mobile, psw, "");
    }
}
