/*
 * Connects the failure holder's confirm button to its clickConfirm method and later disconnects
 * it; the button found here is kept so unbind can clear its listener.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class ComposeResultActivity$ComposeFailViewHolder_ViewBinding implements Unbinder {
  private ComposeResultActivity.ComposeFailViewHolder target;

  private View confirmBtnView;

  @UiThread
  public ComposeResultActivity$ComposeFailViewHolder_ViewBinding(
      final ComposeResultActivity.ComposeFailViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_compose_fail_btn, "method 'clickConfirm'");
    confirmBtnView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so one
    // press reaches clickConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickConfirm(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
