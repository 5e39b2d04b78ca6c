/*
 * Connects LoginPswActivity's view fields and click handlers to views found under a root view, and
 * undoes this in unbind. The constructor looks up each id under the root, casts the view and
 * assigns it to the activity's field. Two of the views also get debounced click listeners that
 * call back into the activity. unbind may run only once; it clears the activity's fields and the
 * listeners.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.editText.PasswordEyeView;

public class LoginPswActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind. A null here is what makes a second
   * unbind throw.
   */
  private LoginPswActivity target;

  /**
   * Kept so unbind can still detach this listener after the activity's own field for the same view
   * has been nulled.
   */
  private View viewPswLogin;

  /**
   * The back view has no field on the activity, so this is the only reference unbind can use to
   * detach its listener.
   */
  private View viewTitleBack;

  @UiThread
  public LoginPswActivity_ViewBinding(LoginPswActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPswActivity_ViewBinding(final LoginPswActivity target, View source) {
    this.target = target;

    View view;
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.et_login_psw_mobile, "field 'mMobileEt'", EditText.class);
    target.mMobileErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_psw_login_mobile_error, "field 'mMobileErrorTv'", TextView.class);
    target.mPswEt = Utils.findRequiredViewAsType(source, R.id.et_login_psw, "field 'mPswEt'", EditText.class);
    target.mPswErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_psw_login_psw_error, "field 'mPswErrorTv'", TextView.class);
    target.mPswEyeView = Utils.findRequiredViewAsType(source, R.id.view_login_psw_eye, "field 'mPswEyeView'", PasswordEyeView.class);
    // Fetched once as a plain View, so the same instance fills mPswLoginBtn and receives the click
    // listener. A missing id throws, and this description appears in the message.
    view = Utils.findRequiredView(source, R.id.tv_psw_login_enter, "field 'mPswLoginBtn' and method 'clickPswLogin'");
    target.mPswLoginBtn = Utils.castView(view, R.id.tv_psw_login_enter, "field 'mPswLoginBtn'", TextView.class);
    viewPswLogin = view;
    // The listener is debounced: a second tap that arrives before it re-arms is dropped, so a
    // double tap calls clickPswLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPswLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_page_back, "method 'clickTitleBack'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTitleBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileEt = null;
    target.mMobileErrorTv = null;
    target.mPswEt = null;
    target.mPswErrorTv = null;
    target.mPswEyeView = null;
    target.mPswLoginBtn = null;

    // Detaching the listeners drops the anonymous classes that captured target, so the views no
    // longer keep the activity reachable.
    viewPswLogin.setOnClickListener(null);
    viewPswLogin = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
