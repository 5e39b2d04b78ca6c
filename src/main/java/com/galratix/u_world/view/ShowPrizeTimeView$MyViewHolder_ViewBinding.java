/*
 * Connects the views of the prize countdown layout to the fields of a
 * ShowPrizeTimeView.MyViewHolder, and releases them again. The constructor looks up each of eight
 * ids under source, requires each view to exist and to be of the named type, and stores it in the
 * matching public field. unbind sets every one of those fields back to null, so the holder no
 * longer refers to the view tree.
 */
package com.galratix.u_world.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class ShowPrizeTimeView$MyViewHolder_ViewBinding implements Unbinder {
  private ShowPrizeTimeView.MyViewHolder target;

  @UiThread
  public ShowPrizeTimeView$MyViewHolder_ViewBinding(ShowPrizeTimeView.MyViewHolder target,
      View source) {
    // The target is kept so that unbind can later clear this same holder's fields.
    this.target = target;

    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.iv_prize_show_time_left_icon, "field 'leftIcon'", ImageView.class);
    target.timeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_prize_time_title, "field 'timeTitleTv'", TextView.class);
    target.mTimeGroupLayout = Utils.findRequiredViewAsType(source, R.id.layout_time_group, "field 'mTimeGroupLayout'", LinearLayout.class);
    target.time1Tv = Utils.findRequiredViewAsType(source, R.id.tv_prize_time1, "field 'time1Tv'", TextView.class);
    target.time1UnitTv = Utils.findRequiredViewAsType(source, R.id.tv_prize_time1_unit, "field 'time1UnitTv'", TextView.class);
    target.time2Tv = Utils.findRequiredViewAsType(source, R.id.tv_prize_time2, "field 'time2Tv'", TextView.class);
    target.time2UnitTv = Utils.findRequiredViewAsType(source, R.id.tv_prize_time2_unit, "field 'time2UnitTv'", TextView.class);
    target.time3UnitTv = Utils.findRequiredViewAsType(source, R.id.tv_prize_time3_unit, "field 'time3UnitTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPrizeTimeView.MyViewHolder target = this.target;
    // Throws if unbind is called a second time, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftIcon = null;
    target.timeTitleTv = null;
    target.mTimeGroupLayout = null;
    target.time1Tv = null;
    target.time1UnitTv = null;
    target.time2Tv = null;
    target.time2UnitTv = null;
    target.time3UnitTv = null;
  }
}
