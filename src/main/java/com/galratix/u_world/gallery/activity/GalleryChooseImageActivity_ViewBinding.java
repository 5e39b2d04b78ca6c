/*
 * Binds a GalleryChooseImageActivity's view fields to views found by id under a root view, and
 * routes clicks on the all-images text view to the activity's clickAllImages method. The
 * constructor does every lookup and sets up the listener. unbind undoes both, and it may run only
 * once, since it throws when the target has already been cleared.
 */
package com.galratix.u_world.gallery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.gallery.R;

public class GalleryChooseImageActivity_ViewBinding implements Unbinder {
    private GalleryChooseImageActivity target;

    private View allImagesView;

    @UiThread
    public GalleryChooseImageActivity_ViewBinding(GalleryChooseImageActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GalleryChooseImageActivity_ViewBinding(final GalleryChooseImageActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_choose_image_show_pic, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mBottomLayout'", RelativeLayout.class);
        target.mImageCountTv = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'mImageCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_choose_all_images, "field 'mAllImageTv' and method 'clickAllImages'");
        target.mAllImageTv = Utils.castView(view, R.id.tv_choose_all_images, "field 'mAllImageTv'", TextView.class);
        // Keeps the clicked view here so unbind can remove its listener after the activity's field
        // has been nulled.
        allImagesView = view;
        // The debouncing listener drops rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAllImages(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryChooseImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call throw the exception above.
        this.target = null;

        target.mRecyclerView = null;
        target.mBottomLayout = null;
        target.mImageCountTv = null;
        target.mAllImageTv = null;

        allImagesView.setOnClickListener(null);
        allImagesView = null;
    }
}
