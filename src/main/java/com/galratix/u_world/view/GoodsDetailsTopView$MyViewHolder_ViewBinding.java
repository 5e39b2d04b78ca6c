/*
 * Binds each view field of GoodsDetailsTopView.MyViewHolder to the view with the matching id
 * inside the given root, and clears those fields again in unbind. ButterKnife.bind in
 * MyViewHolder's constructor creates it. Each lookup fails with an exception naming the field when
 * the id is missing or the view has another type.
 */
package com.galratix.u_world.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class GoodsDetailsTopView$MyViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailsTopView.MyViewHolder target;

  @UiThread
  public GoodsDetailsTopView$MyViewHolder_ViewBinding(GoodsDetailsTopView.MyViewHolder target,
      View source) {
    // Kept so that unbind can later clear the same holder's fields.
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_goods_details, "field 'mBanner'", DetailsBannerView.class);
    target.mPrizeNameTv = Utils.findRequiredViewAsType(source, R.id.tv_prize_details_name, "field 'mPrizeNameTv'", TextView.class);
    target.mPrizeValueTv = Utils.findRequiredViewAsType(source, R.id.tv_prize_details_value, "field 'mPrizeValueTv'", TextView.class);
    target.mConcernCountTv = Utils.findRequiredViewAsType(source, R.id.tv_prize_details_concern_count, "field 'mConcernCountTv'", TextView.class);
    target.mShowTimeView = Utils.findRequiredViewAsType(source, R.id.view_prize_details_show_time, "field 'mShowTimeView'", ShowPrizeTimeView.class);
    target.mShowCountTv = Utils.findRequiredViewAsType(source, R.id.tv_prize_details_count, "field 'mShowCountTv'", TextView.class);
    target.mElementLayout = Utils.findRequiredViewAsType(source, R.id.layout_prize_details_elements, "field 'mElementLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_goods_details_stuff, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsTopView.MyViewHolder target = this.target;
    // unbind works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the holder.
    this.target = null;

    target.mBanner = null;
    target.mPrizeNameTv = null;
    target.mPrizeValueTv = null;
    target.mConcernCountTv = null;
    target.mShowTimeView = null;
    target.mShowCountTv = null;
    target.mElementLayout = null;
    target.mRecyclerView = null;
  }
}
