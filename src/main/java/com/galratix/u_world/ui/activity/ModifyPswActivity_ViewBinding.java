/*
 * Connects ModifyPswActivity's views to its fields and click methods. The constructor finds the
 * mobile label, code box, SMS view, password box and eye toggle in the given tree. It wires the
 * SMS view and the submit button to their methods through debouncing listeners. unbind nulls the
 * fields and removes both listeners, and it may be called only once.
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
import com.galratix.u_world.framelibrary.view.SMSVerifyCodeView.SMSVerifyCodeView;

public class ModifyPswActivity_ViewBinding implements Unbinder {
  private ModifyPswActivity target;

  private View smsCodeView;

  private View modifyPswButton;

  @UiThread
  public ModifyPswActivity_ViewBinding(ModifyPswActivity target) {
    // With no explicit source, the lookup starts from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPswActivity_ViewBinding(final ModifyPswActivity target, View source) {
    this.target = target;

    View view;
    target.mShowMobileTv = Utils.findRequiredViewAsType(source, R.id.tv_show_mobile, "field 'mShowMobileTv'", TextView.class);
    target.mSMSCodeEt = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mSMSCodeEt'", EditText.class);
    // The SMS view is both a bound field and a click target, so it is found once and then cast to
    // its type.
    view = Utils.findRequiredView(source, R.id.view_modify_psw_sms, "field 'mSMSView' and method 'clickSMSBtn'");
    target.mSMSView = Utils.castView(view, R.id.view_modify_psw_sms, "field 'mSMSView'", SMSVerifyCodeView.class);
    smsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSMSBtn(v);
      }
    });
    target.mPswEt = Utils.findRequiredViewAsType(source, R.id.et_modify_psw, "field 'mPswEt'", EditText.class);
    target.mEyeView = Utils.findRequiredViewAsType(source, R.id.view_modify_psw_eye, "field 'mEyeView'", PasswordEyeView.class);
    // The submit button has no field in the activity; it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_modify_psw_btn, "method 'clickModifyPsw'");
    modifyPswButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickModifyPsw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPswActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowMobileTv = null;
    target.mSMSCodeEt = null;
    target.mSMSView = null;
    target.mPswEt = null;
    target.mEyeView = null;

    smsCodeView.setOnClickListener(null);
    smsCodeView = null;
    modifyPswButton.setOnClickListener(null);
    modifyPswButton = null;
  }
}
