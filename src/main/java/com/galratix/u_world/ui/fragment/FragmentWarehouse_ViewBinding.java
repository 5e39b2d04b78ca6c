/*
 * Connects FragmentWarehouse's annotated fields and click handlers to the views of its layout. The
 * constructor finds each view in source, casts it into the matching fragment field, and attaches a
 * debouncing click listener that calls the fragment's handler. unbind() undoes this: it nulls
 * every field, removes every listener and refuses to run twice.
 */
package com.galratix.u_world.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.refreshView.RefreshLayout;

public class FragmentWarehouse_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which also marks the binding as already cleared.
   */
  private FragmentWarehouse target;

  /**
   * Clickable views are kept here so unbind() can detach their listeners; settings, wallet and
   * my-stuff have no fragment field, so this class holds their only reference.
   */
  private View viewHeader;

  private View viewUserInfo;

  private View viewLogin;

  private View viewMyStuff;

  private View viewSettings;

  private View viewSpaceWallet;

  @UiThread
  public FragmentWarehouse_ViewBinding(final FragmentWarehouse target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh_warehouse, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout_warehouse, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mLayout'", CollapsingToolbarLayout.class);
    target.mPageTopView = Utils.findRequiredView(source, R.id.view_warehouse_page_top, "field 'mPageTopView'");
    target.mTabLayoutTopView = Utils.findRequiredView(source, R.id.view_top, "field 'mTabLayoutTopView'");
    // A view with both a field and a handler is found once, then cast for the field and reused for
    // the listener.
    view = Utils.findRequiredView(source, R.id.layout_show_user_info, "field 'mUserInfoLayout' and method 'clickUserInfo'");
    target.mUserInfoLayout = Utils.castView(view, R.id.layout_show_user_info, "field 'mUserInfoLayout'", LinearLayout.class);
    viewUserInfo = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before its reset runs, so a
    // quick double tap calls clickUserInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUserInfo(v);
      }
    });
    target.mUserHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'mUserHeaderIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_header, "field 'mHeaderLayout' and method 'clickUserHeader'");
    target.mHeaderLayout = Utils.castView(view, R.id.layout_header, "field 'mHeaderLayout'", RelativeLayout.class);
    viewHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUserHeader(v);
      }
    });
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    target.mUserLevelTv = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'mUserLevelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_login_btn_parent, "field 'mLoginLayout' and method 'clickLogin'");
    target.mLoginLayout = Utils.castView(view, R.id.layout_login_btn_parent, "field 'mLoginLayout'", RelativeLayout.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogin(v);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab_warehouse, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager_warehouse, "field 'mViewPager'", ViewPager.class);
    // The settings icon only has a handler, so it is kept in viewSettings and never cast into a
    // fragment field.
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'clickSettings'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettings(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_space_wallet, "method 'clickSpaceWallet'");
    viewSpaceWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSpaceWallet(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_stuff, "method 'clickMyStuff'");
    viewMyStuff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMyStuff(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWarehouse target = this.target;
    // A second unbind() throws IllegalStateException instead of failing on the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, the fragment's own null checks on mRefreshLayout are what keep late
    // callbacks from using a released view.
    target.mRefreshLayout = null;
    target.mAppBarLayout = null;
    target.mLayout = null;
    target.mPageTopView = null;
    target.mTabLayoutTopView = null;
    target.mUserInfoLayout = null;
    target.mUserHeaderIv = null;
    target.mHeaderLayout = null;
    target.mUserNameTv = null;
    target.mUserLevelTv = null;
    target.mLoginLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewHeader.setOnClickListener(null);
    viewHeader = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewSpaceWallet.setOnClickListener(null);
    viewSpaceWallet = null;
    viewMyStuff.setOnClickListener(null);
    viewMyStuff = null;
  }
}
