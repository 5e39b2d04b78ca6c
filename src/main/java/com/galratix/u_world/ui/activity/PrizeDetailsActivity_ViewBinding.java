/*
 * Links PrizeDetailsActivity's four view fields to views looked up by id in a source view, which
 * is the window's decor view by default. It also routes clicks on the bottom button to
 * clickBottomBtn. unbind nulls those fields and removes the click listener, so it may only be
 * called once.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;
import com.galratix.u_world.view.ConcernView;

public class PrizeDetailsActivity_ViewBinding implements Unbinder {
  private PrizeDetailsActivity mTarget;

  private View mBottomBtnView;

  @UiThread
  public PrizeDetailsActivity_ViewBinding(PrizeDetailsActivity target) {
    // The single-argument form searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrizeDetailsActivity_ViewBinding(final PrizeDetailsActivity target, View source) {
    mTarget = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_goods_details, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_prize_details_bottom, "field 'mBottomLayout'", LinearLayout.class);
    target.mConcernView = Utils.findRequiredViewAsType(source, R.id.view_prize_details_concern, "field 'mConcernView'", ConcernView.class);
    // One lookup serves both the mBottomBtn field and the click binding; the view is kept so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_prize_details_bottom_btn, "field 'mBottomBtn' and method 'clickBottomBtn'");
    target.mBottomBtn = Utils.castView(view, R.id.tv_prize_details_bottom_btn, "field 'mBottomBtn'", TextView.class);
    mBottomBtnView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first has finished,
    // so rapid taps open only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBottomBtn(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeDetailsActivity target = mTarget;
    // A second unbind throws because mTarget was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mRecyclerView = null;
    target.mBottomLayout = null;
    target.mConcernView = null;
    target.mBottomBtn = null;

    mBottomBtnView.setOnClickListener(null);
    mBottomBtnView = null;
  }
}
