/*
 * Connects LoginSMSActivity's seven view fields and five click handlers to views found under a
 * root view, and undoes this in unbind. Each lookup throws if its id is missing, so a layout that
 * lacks any of these views fails in the constructor. A view that carries both a field and a click
 * handler is looked up once and cast, so the field and the listener share one instance. Every
 * listener is debounced and calls straight into the activity.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.framelibrary.view.SMSVerifyCodeView.SMSVerifyCodeView;

public class LoginSMSActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which nulls it; a second call then throws.
   */
  private LoginSMSActivity target;

  /**
   * The View fields hold each clicked view so unbind can detach its listener. viewClose,
   * viewAgreement and viewPswLogin have no activity field, so these fields are their only
   * references.
   */
  private View viewLogin;

  private View viewSMSVerifyCode;

  private View viewClose;

  private View viewAgreement;

  private View viewPswLogin;

  @UiThread
  public LoginSMSActivity_ViewBinding(LoginSMSActivity target) {
    // The root is the window's decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSMSActivity_ViewBinding(final LoginSMSActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first, so one lookup serves both the mLoginSMSView field and the
    // clickLogin listener.
    view = Utils.findRequiredView(source, R.id.tv_login_enter, "field 'mLoginSMSView' and method 'clickLogin'");
    target.mLoginSMSView = Utils.castView(view, R.id.tv_login_enter, "field 'mLoginSMSView'", TextView.class);
    viewLogin = view;
    // The listener is debounced: a repeat tap before it re-arms is dropped, so a double tap gives
    // one login() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogin(v);
      }
    });
    target.mLoginSMSMobileEt = Utils.findRequiredViewAsType(source, R.id.et_login_sms_mobile, "field 'mLoginSMSMobileEt'", EditText.class);
    target.mMobileErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_mobile_error, "field 'mMobileErrorTv'", TextView.class);
    target.mLoginSMSVerifyEt = Utils.findRequiredViewAsType(source, R.id.et_login_sms_verify, "field 'mLoginSMSVerifyEt'", EditText.class);
    target.mSMSErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_sms_error, "field 'mSMSErrorTv'", TextView.class);
    target.mSMSLoginLayout = Utils.findRequiredViewAsType(source, R.id.layout_sms_login, "field 'mSMSLoginLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_login_sms_verify, "field 'mSMSVerifyCodeView' and method 'clickSMSVerifyCode'");
    target.mSMSVerifyCodeView = Utils.castView(view, R.id.view_login_sms_verify, "field 'mSMSVerifyCodeView'", SMSVerifyCodeView.class);
    viewSMSVerifyCode = view;
    // The verify-code view is itself the click target, so tapping it runs the non-empty mobile
    // check and then the send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSMSVerifyCode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_page_close, "method 'clickCloseBtn'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCloseBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login_agreement, "method 'clickAgreement'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAgreement(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_psw_login, "method 'clickPswLogin'");
    viewPswLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPswLogin(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSMSActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so any later unbind sees null and throws, and the clearing below runs only
    // once.
    this.target = null;

    target.mLoginSMSView = null;
    target.mLoginSMSMobileEt = null;
    target.mMobileErrorTv = null;
    target.mLoginSMSVerifyEt = null;
    target.mSMSErrorTv = null;
    target.mSMSLoginLayout = null;
    target.mSMSVerifyCodeView = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views stop
    // referencing the activity.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSMSVerifyCode.setOnClickListener(null);
    viewSMSVerifyCode = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewPswLogin.setOnClickListener(null);
    viewPswLogin = null;
  }
}
