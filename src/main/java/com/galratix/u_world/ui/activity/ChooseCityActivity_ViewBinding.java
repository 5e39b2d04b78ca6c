/*
 * Connects ChooseCityActivity's views from its layout. The constructor finds the RecyclerView and
 * the no-data layout by id, failing if a view is missing or of the wrong type. It routes clicks on
 * the retry button to clickReGet through a debouncing listener. unbind clears those fields and the
 * listener, and a second unbind throws IllegalStateException.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class ChooseCityActivity_ViewBinding implements Unbinder {
  private ChooseCityActivity target;

  private View viewNoDataBtn;

  @UiThread
  public ChooseCityActivity_ViewBinding(ChooseCityActivity target) {
    // Without a given source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCityActivity_ViewBinding(final ChooseCityActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_choose_city, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_choose_city_no_data, "field 'mNoDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_city_no_data_btn, "method 'clickReGet'");
    // Kept so that unbind can remove the click listener.
    viewNoDataBtn = view;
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
    ChooseCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoDataLayout = null;

    viewNoDataBtn.setOnClickListener(null);
    viewNoDataBtn = null;
  }
}
