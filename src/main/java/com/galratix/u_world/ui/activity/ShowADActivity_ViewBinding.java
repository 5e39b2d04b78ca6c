/*
 * Binds ShowADActivity's skip layout, countdown text and ad image, and routes clicks on the skip
 * layout and the image to clickSkipAd and clickAdImage. Both clickable views are stored for
 * unbind, which sets the three fields to null, removes the listeners and throws if called again.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class ShowADActivity_ViewBinding implements Unbinder {
  private ShowADActivity target;

  private View viewSkip;

  private View viewShowAd;

  @UiThread
  public ShowADActivity_ViewBinding(ShowADActivity target) {
    // The decor view is the search root for all three ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowADActivity_ViewBinding(final ShowADActivity target, View source) {
    this.target = target;

    View view;
    // The skip layout is looked up once and serves both the field and its click listener.
    view = Utils.findRequiredView(source, R.id.layout_show_ad_page_skip, "field 'mSkipLayout' and method 'clickSkipAd'");
    target.mSkipLayout = Utils.castView(view, R.id.layout_show_ad_page_skip, "field 'mSkipLayout'", LinearLayout.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSkipAd(v);
      }
    });
    // The countdown text is a field only and has no click handler.
    target.mSecondTv = Utils.findRequiredViewAsType(source, R.id.tv_ad_page_second, "field 'mSecondTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_ad, "field 'mShowImage' and method 'clickAdImage'");
    target.mShowImage = Utils.castView(view, R.id.iv_show_ad, "field 'mShowImage'", ImageView.class);
    viewShowAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdImage(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowADActivity target = this.target;
    // A repeated unbind throws here instead of failing on the view fields the first call set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSkipLayout = null;
    target.mSecondTv = null;
    target.mShowImage = null;

    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewShowAd.setOnClickListener(null);
    viewShowAd = null;
  }
}
