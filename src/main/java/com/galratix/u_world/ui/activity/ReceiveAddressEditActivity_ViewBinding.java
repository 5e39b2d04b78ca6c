/*
 * Wires ReceiveAddressEditActivity's four form views and its two click handlers from a root view.
 * The constructor fills the activity's fields by id. It attaches debouncing listeners that forward
 * to clickChooseCity and clickSaveAddress, and keeps those two views so unbind can detach them.
 * unbind sets the fields and listeners to null and may run only once.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class ReceiveAddressEditActivity_ViewBinding implements Unbinder {
  private ReceiveAddressEditActivity target;

  private View viewChooseCity;

  private View viewSaveAddress;

  @UiThread
  public ReceiveAddressEditActivity_ViewBinding(ReceiveAddressEditActivity target) {
    // Searches from the window's decor view, so the whole activity layout is in scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveAddressEditActivity_ViewBinding(final ReceiveAddressEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'mNameEt'", EditText.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.tv_address_phone, "field 'mPhoneEt'", EditText.class);
    target.mChooseTv = Utils.findRequiredViewAsType(source, R.id.tv_address_choose, "field 'mChooseTv'", TextView.class);
    target.mAddressEt = Utils.findRequiredViewAsType(source, R.id.et_address_details, "field 'mAddressEt'", EditText.class);
    // The city row and the save button are bound for clicks only; the activity gets no field for
    // either.
    view = Utils.findRequiredView(source, R.id.layout_choose_city, "method 'clickChooseCity'");
    viewChooseCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChooseCity(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_name_btn, "method 'clickSaveAddress'");
    viewSaveAddress = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, which limits
    // repeated save taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSaveAddress(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAddressEditActivity target = this.target;
    // A repeated unbind throws here instead of failing on the view fields the first call set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mPhoneEt = null;
    target.mChooseTv = null;
    target.mAddressEt = null;

    viewChooseCity.setOnClickListener(null);
    viewChooseCity = null;
    viewSaveAddress.setOnClickListener(null);
    viewSaveAddress = null;
  }
}
