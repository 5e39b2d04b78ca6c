/*
 * Connects LoginSetPswActivity's six view fields and its enter and back handlers to views under a
 * root view, and clears them in unbind. Lookups throw on a missing id, so the constructor fails if
 * the layout lacks any bound view. The enter view fills a field and gets a listener from one
 * lookup, while the back view only gets a listener. unbind may run only once.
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

public class LoginSetPswActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, so a second call finds null and throws.
   */
  private LoginSetPswActivity target;

  private View viewEnter;

  /**
   * The only reference to the back view, which has no activity field; unbind needs it to detach
   * the listener.
   */
  private View viewTitleBack;

  @UiThread
  public LoginSetPswActivity_ViewBinding(LoginSetPswActivity target) {
    // Uses the window's decor view as the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginSetPswActivity_ViewBinding(final LoginSetPswActivity target, View source) {
    this.target = target;

    View view;
    target.mSetPswEt = Utils.findRequiredViewAsType(source, R.id.et_set_psw_mobile, "field 'mSetPswEt'", EditText.class);
    target.mPswNullTv = Utils.findRequiredViewAsType(source, R.id.tv_psw_null, "field 'mPswNullTv'", TextView.class);
    target.mSetPswEyeView = Utils.findRequiredViewAsType(source, R.id.view_set_psw_eye, "field 'mSetPswEyeView'", PasswordEyeView.class);
    target.mSetPswInviteCodeEt = Utils.findRequiredViewAsType(source, R.id.et_set_psw_invite_code, "field 'mSetPswInviteCodeEt'", EditText.class);
    target.mInviteNullTv = Utils.findRequiredViewAsType(source, R.id.tv_invite_null, "field 'mInviteNullTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_psw_enter, "field 'mSetPswEnterBtn' and method 'clickEnterBtn'");
    target.mSetPswEnterBtn = Utils.castView(view, R.id.tv_set_psw_enter, "field 'mSetPswEnterBtn'", TextView.class);
    viewEnter = view;
    // The listener is debounced, so a fast double tap on enter runs the checks, and any
    // submitPassword, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEnterBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set_psw_back, "method 'clickTitleBack'");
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
    LoginSetPswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetPswEt = null;
    target.mPswNullTv = null;
    target.mSetPswEyeView = null;
    target.mSetPswInviteCodeEt = null;
    target.mInviteNullTv = null;
    target.mSetPswEnterBtn = null;

    // Detaching the listeners frees the closures that captured target, so the views no longer
    // reach the activity.
    viewEnter.setOnClickListener(null);
    viewEnter = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
