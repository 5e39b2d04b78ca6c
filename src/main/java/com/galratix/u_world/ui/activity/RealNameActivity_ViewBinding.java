/*
 * Connects RealNameActivity's two input fields and confirm button to their views by id. Clicks on
 * the button go to clickConfirm through a debouncing listener, and unbind clears the fields and
 * removes the listener.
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

public class RealNameActivity_ViewBinding implements Unbinder {
  private RealNameActivity target;

  private View confirmBtnView;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'mNameEt'", EditText.class);
    target.mIDEt = Utils.findRequiredViewAsType(source, R.id.tv_real_name_ID, "field 'mIDEt'", EditText.class);
    // One lookup serves both the field and the click method; the same view is cast for mConfirmBtn
    // and kept in confirmBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_real_name_btn, "field 'mConfirmBtn' and method 'clickConfirm'");
    target.mConfirmBtn = Utils.castView(view, R.id.tv_real_name_btn, "field 'mConfirmBtn'", TextView.class);
    confirmBtnView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has just handled,
    // so a quick double tap calls clickConfirm only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mIDEt = null;
    target.mConfirmBtn = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
