/*
 * Looks up the two view stubs of the result page and stores them in the activity's fields,
 * clearing them again on unbind.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class ComposeResultActivity_ViewBinding implements Unbinder {
  private ComposeResultActivity target;

  @UiThread
  public ComposeResultActivity_ViewBinding(ComposeResultActivity target) {
    // With no source given, the window's decor view is searched, so both stubs must be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComposeResultActivity_ViewBinding(ComposeResultActivity target, View source) {
    this.target = target;

    target.mSuccessStub = Utils.findRequiredViewAsType(source, R.id.stub_compose_success, "field 'mSuccessStub'", ViewStub.class);
    target.mFailStub = Utils.findRequiredViewAsType(source, R.id.stub_compose_fail, "field 'mFailStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComposeResultActivity target = this.target;
    // unbind may run once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuccessStub = null;
    target.mFailStub = null;
  }
}
