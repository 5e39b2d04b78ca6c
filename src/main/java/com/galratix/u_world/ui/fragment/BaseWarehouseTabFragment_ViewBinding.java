/*
 * Connects the recycler view field of BaseWarehouseTabFragment to its layout. The constructor
 * looks the view up by id as a PullToRefreshRecyclerView, and unbind clears both that field and
 * the stored target.
 */
package com.galratix.u_world.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;

public class BaseWarehouseTabFragment_ViewBinding implements Unbinder {
  private BaseWarehouseTabFragment target;

  @UiThread
  public BaseWarehouseTabFragment_ViewBinding(BaseWarehouseTabFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_warehouse_tab, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWarehouseTabFragment target = this.target;
    // A second unbind call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
