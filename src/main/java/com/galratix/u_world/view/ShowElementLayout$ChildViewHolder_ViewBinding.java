/*
 * Binds the four views of one element grid cell into a ShowElementLayout.ChildViewHolder, and
 * clears them again. The constructor looks up each id under source, requires it to exist, casts it
 * to the field's type and assigns it. unbind nulls the fields and may run only once per binding.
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

public class ShowElementLayout$ChildViewHolder_ViewBinding implements Unbinder {
  private ShowElementLayout.ChildViewHolder target;

  @UiThread
  public ShowElementLayout$ChildViewHolder_ViewBinding(ShowElementLayout.ChildViewHolder target,
      View source) {
    this.target = target;

    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.layout_element_item_parent, "field 'parentLayout'", LinearLayout.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iv_element_icon, "field 'iconIv'", ImageView.class);
    target.hasTv = Utils.findRequiredViewAsType(source, R.id.tv_element_has, "field 'hasTv'", TextView.class);
    target.needTv = Utils.findRequiredViewAsType(source, R.id.tv_element_need, "field 'needTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowElementLayout.ChildViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.iconIv = null;
    target.hasTv = null;
    target.needTv = null;
  }
}
