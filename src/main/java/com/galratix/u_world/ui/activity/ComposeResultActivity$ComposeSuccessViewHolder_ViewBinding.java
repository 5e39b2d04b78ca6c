/*
 * Binds the success holder's description text and its record button, which calls
 * clickComposeRecord; unbind reverses both so neither the holder nor the button keeps its
 * references.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class ComposeResultActivity$ComposeSuccessViewHolder_ViewBinding implements Unbinder {
  private ComposeResultActivity.ComposeSuccessViewHolder target;

  private View recordBtnView;

  @UiThread
  public ComposeResultActivity$ComposeSuccessViewHolder_ViewBinding(
      final ComposeResultActivity.ComposeSuccessViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, so the holder's mDescTv is
    // non-null once construction returns.
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_compose_success_desc, "field 'mDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_compose_record_btn, "method 'clickComposeRecord'");
    recordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickComposeRecord(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field so the holder's mDescTv can still be
    // nulled; a second unbind throws.
    ComposeResultActivity.ComposeSuccessViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescTv = null;

    recordBtnView.setOnClickListener(null);
    recordBtnView = null;
  }
}
