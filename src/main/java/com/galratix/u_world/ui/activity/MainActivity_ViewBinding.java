/*
 * Connects MainActivity's bottom-bar views to its fields and click methods. The constructor finds
 * the radio group and the three radio buttons in the given view tree and stores them in the
 * activity. It also wires each button to its click method through a debouncing listener. unbind
 * reverses this by nulling the activity fields and clearing the listeners, and it may run only
 * once.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.CustomRadioGroup;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View worldView;

  private View tradingView;

  private View warehouseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit source, views are searched from the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_main, "field 'mRadioGroup'", CustomRadioGroup.class);
    // The lookup fails at once if the id is missing; its message names both the field and the
    // click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.rb_world, "field 'mWorldRadioButton' and method 'clickMyWorldIcon'");
    target.mWorldRadioButton = Utils.castView(view, R.id.rb_world, "field 'mWorldRadioButton'", RadioButton.class);
    // The raw view is kept so unbind can remove its click listener later.
    worldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyWorldIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_trading, "field 'mTradingRadioButton' and method 'clickTradingIcon'");
    target.mTradingRadioButton = Utils.castView(view, R.id.rb_trading, "field 'mTradingRadioButton'", RadioButton.class);
    tradingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTradingIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_warehouse, "field 'mWarehouseRadioButton' and method 'clickWarehouseIcon'");
    target.mWarehouseRadioButton = Utils.castView(view, R.id.rb_warehouse, "field 'mWarehouseRadioButton'", RadioButton.class);
    warehouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWarehouseIcon(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mWorldRadioButton = null;
    target.mTradingRadioButton = null;
    target.mWarehouseRadioButton = null;

    worldView.setOnClickListener(null);
    worldView = null;
    tradingView.setOnClickListener(null);
    tradingView = null;
    warehouseView.setOnClickListener(null);
    warehouseView = null;
  }
}
