/*
 * Binds FeedbackActivity's text field, remaining-size label and service-number view, and sends
 * debounced clicks on the commit button to clickCommit. unbind clears those fields and the
 * listener, and throws if called a second time.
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
import com.galratix.u_world.view.ServiceNumView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * The commit button has no field on the activity, so this is the only reference unbind can use
   * to remove its listener.
   */
  private View viewCommit;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEditText'", EditText.class);
    target.mShowSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_feedback_show_size, "field 'mShowSizeTv'", TextView.class);
    target.mServiceNumTv = Utils.findRequiredViewAsType(source, R.id.tv_feedback_service_num, "field 'mServiceNumTv'", ServiceNumView.class);
    // Throws IllegalStateException if tv_btn_commit is missing from the layout, and the message
    // names clickCommit.
    view = Utils.findRequiredView(source, R.id.tv_btn_commit, "method 'clickCommit'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCommit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mShowSizeTv = null;
    target.mServiceNumTv = null;

    // Detaching the listener drops its hold on the activity.
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
