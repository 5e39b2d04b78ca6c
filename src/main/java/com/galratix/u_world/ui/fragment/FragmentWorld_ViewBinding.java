/*
 * Connects the fragment to its inflated layout. The constructor looks up nine views by id into the
 * fragment's fields and wires three buttons to the fragment's click methods through debouncing
 * listeners. unbind nulls those fields and removes the listeners, and a second unbind throws.
 */
package com.galratix.u_world.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.view.autoScrollView.VerticalScrollTextView;

public class FragmentWorld_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; its being null is how a repeated unbind is detected.
   */
  private FragmentWorld target;

  /**
   * Kept, like the two below, only so unbind can remove their click listeners.
   */
  private View exploreBookView;

  private View upLevelTaskView;

  private View collectStuffView;

  @UiThread
  public FragmentWorld_ViewBinding(final FragmentWorld target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, with the field or method name
    // in the message.
    target.mPageTopView = Utils.findRequiredView(source, R.id.view_page_top, "field 'mPageTopView'");
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.layout_world_parent, "field 'mParentLayout'", RelativeLayout.class);
    target.mNoticeView = Utils.findRequiredViewAsType(source, R.id.view_auto_vertical, "field 'mNoticeView'", VerticalScrollTextView.class);
    target.mNumberLayout = Utils.findRequiredViewAsType(source, R.id.layout_number_parent, "field 'mNumberLayout'", LinearLayout.class);
    target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.tv_world_coin, "field 'mCoinTv'", TextView.class);
    target.mExperienceTv = Utils.findRequiredViewAsType(source, R.id.tv_world_experience, "field 'mExperienceTv'", TextView.class);
    target.mExploreLayout = Utils.findRequiredViewAsType(source, R.id.layout_explore_book, "field 'mExploreLayout'", RelativeLayout.class);
    target.mRightBtnLayout = Utils.findRequiredViewAsType(source, R.id.layout_right_btn_parent, "field 'mRightBtnLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_show_goods, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_explore_book, "method 'clickExploreBook'");
    exploreBookView = view;
    // DebouncingOnClickListener drops a click that follows one it has just handled, so a quick
    // double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExploreBook(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_up_level_task, "method 'clickUpLevelTask'");
    upLevelTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUpLevelTask(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_world_collect_stuff, "method 'clickCollectStuff'");
    collectStuffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCollectStuff(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWorld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageTopView = null;
    target.mParentLayout = null;
    target.mNoticeView = null;
    target.mNumberLayout = null;
    target.mCoinTv = null;
    target.mExperienceTv = null;
    target.mExploreLayout = null;
    target.mRightBtnLayout = null;
    target.mRecyclerView = null;

    // Each listener is removed before its reference is dropped, so these views no longer hold the
    // fragment through the anonymous listeners.
    exploreBookView.setOnClickListener(null);
    exploreBookView = null;
    upLevelTaskView.setOnClickListener(null);
    upLevelTaskView = null;
    collectStuffView.setOnClickListener(null);
    collectStuffView = null;
  }
}
