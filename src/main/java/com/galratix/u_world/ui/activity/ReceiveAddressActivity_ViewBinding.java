/*
 * Wires ReceiveAddressActivity's views and click handlers from a root view, and unbind undoes that
 * wiring. The constructor looks up each required view by id and writes it into the activity's
 * fields. It also attaches debouncing click listeners that forward to clickReceiveAddress and
 * clickReGet, and keeps both clickable views in fields so unbind can detach their listeners.
 * unbind may run once per binding and leaves the activity's view fields null.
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

public class ReceiveAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is what marks the binding as cleared.
   */
  private ReceiveAddressActivity target;

  private View viewReceiveAddress;

  private View viewReGet;

  @UiThread
  public ReceiveAddressActivity_ViewBinding(ReceiveAddressActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveAddressActivity_ViewBinding(final ReceiveAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_address_list_name, "field 'mNameTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_address_list_phone, "field 'mPhoneTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address_list_address, "field 'mAddressTv'", TextView.class);
    // One lookup serves both the field and the click handler for this id, and the description
    // names both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.layout_receive_address, "field 'mShowDataLayout' and method 'clickReceiveAddress'");
    target.mShowDataLayout = Utils.castView(view, R.id.layout_receive_address, "field 'mShowDataLayout'", LinearLayout.class);
    viewReceiveAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReceiveAddress(v);
      }
    });
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_address_no_data, "field 'mNoDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_re_get, "method 'clickReGet'");
    viewReGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReGet(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAddressActivity target = this.target;
    // A second unbind call fails here, before it reaches the listener views that the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mPhoneTv = null;
    target.mAddressTv = null;
    target.mShowDataLayout = null;
    target.mNoDataLayout = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    viewReceiveAddress.setOnClickListener(null);
    viewReceiveAddress = null;
    viewReGet.setOnClickListener(null);
    viewReGet = null;
  }
}
