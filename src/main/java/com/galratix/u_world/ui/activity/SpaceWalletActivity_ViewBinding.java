/*
 * Binds SpaceWalletActivity's mRecyclerView to the view with id recycler_space_wallet, found in
 * the activity's decor view unless a source view is given. unbind clears both the field and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;

public class SpaceWalletActivity_ViewBinding implements Unbinder {
  private SpaceWalletActivity target;

  @UiThread
  public SpaceWalletActivity_ViewBinding(SpaceWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpaceWalletActivity_ViewBinding(SpaceWalletActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, so a completed
    // bind never leaves the field null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_space_wallet, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpaceWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
