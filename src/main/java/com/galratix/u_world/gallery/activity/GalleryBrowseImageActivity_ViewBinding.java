/*
 * Binds the gallery browse activity's view fields to views found under a root view, and sends
 * clicks on the select checkbox to the activity's clickCheckBox. The constructor must run before
 * those fields are used; unbind clears the fields and the listener and can succeed only once.
 */
package com.galratix.u_world.gallery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.baselibrary.view.HackyViewPager;
import com.galratix.u_world.gallery.R;

public class GalleryBrowseImageActivity_ViewBinding implements Unbinder {
  private GalleryBrowseImageActivity target;

  private View selectImageCbView;

  @UiThread
  public GalleryBrowseImageActivity_ViewBinding(GalleryBrowseImageActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryBrowseImageActivity_ViewBinding(final GalleryBrowseImageActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view has another type.
    target.mBrowseImageViewPager = Utils.findRequiredViewAsType(source, R.id.staff_vp_browse_image, "field 'mBrowseImageViewPager'", HackyViewPager.class);
      target.mSelectImageLayout = Utils.findRequiredViewAsType(source, R.id.gallery_layout_select_image, "field 'mSelectImageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.gallery_cb_select_image, "field 'mSelectImageCb' and method 'clickCheckBox'");
      target.mSelectImageCb = Utils.castView(view, R.id.gallery_cb_select_image, "field 'mSelectImageCb'", CheckBox.class);
    // Kept so unbind can still remove the click listener after the target's field is cleared.
    selectImageCbView = view;
    // The debouncing listener keeps rapid repeated taps from each calling clickCheckBox.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCheckBox(v);
      }
    });
    target.mBottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_recycler_browse_image_bottom, "field 'mBottomRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryBrowseImageActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBrowseImageViewPager = null;
    target.mSelectImageLayout = null;
    target.mSelectImageCb = null;
    target.mBottomRecyclerView = null;

    selectImageCbView.setOnClickListener(null);
    selectImageCbView = null;
  }
}
