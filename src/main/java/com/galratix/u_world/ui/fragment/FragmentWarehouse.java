/*
 * Shows a collapsing profile header (login button, or avatar, nickname and level) above three
 * child fragments paged by a ViewPager with linked tabs. initView sets up the header views,
 * pull-to-refresh and tab dividers, then fills tabFragments and the pager adapter, which hands out
 * those same list entries by position. A pull-to-refresh calls refreshPage, which refreshes every
 * tab and then asks requestUserInfo to fetch the profile; requestUserInfo is where the refresh
 * indicator is finished. Clicks open other activities, most of them only after checkLoginOrPrompt,
 * which sends logged-out users to the SMS login screen instead. An app bar offset listener allows
 * pull-to-refresh only while the header is fully expanded, and shows a status-bar-high spacer
 * above the tabs once the toolbar has collapsed.
 */
package com.galratix.u_world.ui.fragment;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseFragment;
import com.galratix.u_world.baselibrary.adapter.BaseViewPagerAdapter;
import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StatusBarUtils;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.view.refreshView.RefreshLayout;
import com.galratix.u_world.cache.UserInfoFetcher;
import com.galratix.u_world.framelibrary.base.FrameBaseFragment;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.UserInfoEntity;
import com.galratix.u_world.framelibrary.view.minepage.MinePageRefreshHeader;
import com.galratix.u_world.ui.activity.LoginSMSActivity;
import com.galratix.u_world.ui.activity.MyStuffActivity;
import com.galratix.u_world.ui.activity.SettingsActivity;
import com.galratix.u_world.ui.activity.SpaceWalletActivity;
import com.galratix.u_world.ui.activity.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成仓库Fragment
 */
public class FragmentWarehouse extends AppBaseFragment {

    /**
     * Bound views are assigned by FragmentWarehouse_ViewBinding and set back to null by its
     * unbind(), which is why the async callbacks below check mRefreshLayout for null before using
     * it.
     */
    @BindView(R.id.layout_refresh_warehouse)
    public RefreshLayout mRefreshLayout;

    @BindView(R.id.app_bar_layout_warehouse)
    public AppBarLayout mAppBarLayout;

    /**
     * Its height is the collapse threshold used by TabOffsetChangedListener to decide when the tab
     * bar has reached the top.
     */
    @BindView(R.id.collapsing_toolbar_layout)
    public CollapsingToolbarLayout mLayout;

    /**
     * Given the status bar height in initView, so the header content starts below the status bar.
     */
    @BindView(R.id.view_warehouse_page_top)
    public View mPageTopView;

    /**
     * Only visible while the toolbar is fully collapsed; see TabOffsetChangedListener.
     */
    @BindView(R.id.view_top)
    public View mTabLayoutTopView;

    @BindView(R.id.layout_show_user_info)
    public LinearLayout mUserInfoLayout;

    @BindView(R.id.iv_user_header)
    public ImageView mUserHeaderIv;

    @BindView(R.id.layout_header)
    public RelativeLayout mHeaderLayout;

    @BindView(R.id.tv_user_name)
    public TextView mUserNameTv;

    @BindView(R.id.tv_user_level)
    public TextView mUserLevelTv;

    @BindView(R.id.layout_login_btn_parent)
    public RelativeLayout mLoginLayout;

    @BindView(R.id.layout_tab_warehouse)
    public TabLayout mTabLayout;

    @BindView(R.id.pager_warehouse)
    public ViewPager mViewPager;

    // TAB 标签
    private static final int TAB_CONCERN = 0;
    /**
     * These are both pager positions and tabFragments indexes, so they must match the add order in
     * addTabFragments and the order of tabTitles.
     */
    private static final int TAB_COMPOSE = 1;
    private static final int TAB_HISTORY = 2;

    /**
     * This is true between initView() and onDestroy(), and false before the first view and after
     * onDestroy().
     */
    private boolean initialized = false;
    private WarehousePagerAdapter pagerAdapter;
    /**
     * Kept on the fragment, not the view, so it outlives a view rebuild; it is filled once and
     * then read by the adapter, the refresh loops and notifyConcernChanged.
     */
    private List<BaseWarehouseTabFragment> tabFragments = new ArrayList<>();
    /**
     * Passed to the adapter as tab labels; index i labels tabFragments.get(i).
     */
    private final String[] tabTitles = new String[]{"我的关注", "即将合成", "合成历史"};
    private static final String TAG = FragmentWarehouse.class.getSimpleName();
    /**
     * Mirrors the pager's selected position as reported by onPageSelected; it starts at 0, the
     * first tab.
     */
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warehouse;
    }

    @Override
    protected void initView(View root) {
        // Sets the flag first, so isInitialized() reports true from here until onDestroy(). Tab
        // fragments must be added before setupViewPager(), because the adapter reads tabFragments
        // by position.
        initialized = true;
        // 获取顶部占位View的LayoutParams
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPageTopView.getLayoutParams();
        // 设置占位View的高度为状态栏高度
        layoutParams.height = StatusBarUtils.getStatusBarHeight(context);
        // 对AppBarLayout设置监听
        mAppBarLayout.addOnOffsetChangedListener(new TabOffsetChangedListener());
        // 刷新用户登录状态
        refreshLoginState();
        // 刷新已登录用户信息
        refreshUserInfoViews();
        // 配置下拉刷新布局
        setupRefreshLayout();
        // 给TabLayout设置分割线
        setupTabDividers();
        // 添加TAB标签页的Fragment
        addTabFragments();
        // 配置ViewPager
        setupViewPager();
    }

    /**
     * 给切换TAB标签的布局设置分割线
     */
    private void setupTabDividers() {
        // 获取TabLayout内部的LinearLayout布局
        LinearLayout tabParent = (LinearLayout) mTabLayout.getChildAt(0);
        // 设置展示分割线
        tabParent.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // 设置分割线Drawable
        tabParent.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.shape_tab_divider_vertical));
        // 设置填充（内间距）
        tabParent.setDividerPadding(DimenUtils.dpToPx(context, 18));
    }

    /**
     * 将TAB标签页的Fragment保存到集合
     */
    private void addTabFragments() {
        // A recreated view keeps the tabs made before: the child fragment manager shows those.
        if (tabFragments.size() > 0) {
            return;
        }
        // 添加TAB中的Fragment
        tabFragments.add(FragmentConcern.newInstance());
        // This order fixes TAB_COMPOSE = 1 and TAB_HISTORY = 2, which showComposeHistory() relies
        // on.
        tabFragments.add(FragmentCompose.newInstance());
        tabFragments.add(FragmentComposeHistory.newInstance());
    }

    /**
     * 配置ViewPager
     */
    private void setupViewPager() {
        // 创建用于管理子Fragment的Adapter
        pagerAdapter = new WarehousePagerAdapter(getChildFragmentManager(), tabTitles);
        // 设置预加载页面数量
        mViewPager.setOffscreenPageLimit(2);
        // 设置适配器
        mViewPager.setAdapter(pagerAdapter);
        // 设置TabLayout和ViewPager的联动
        mTabLayout.setupWithViewPager(mViewPager);
        // 设置TAB固定模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 对ViewPager中页面改变进行监听
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // ViewPager.setCurrentItem also reports here when the page changes, so
                // showComposeHistory moving from tab 0 sets currentPage to 2.
                currentPage = position;
            }
        });
    }

    /**
     * Left empty; in this class, loading starts from the refresh listener set in
     * setupRefreshLayout.
     */
    @Override
    protected void initData() {

    }

    /**
     * This redraws the profile fields without touching login visibility. refreshLoginViews() does
     * both.
     */
    public void refreshUserInfo() {
        // Reads whatever the User singleton holds now; it makes no network call of its own.
        refreshUserInfoViews();
    }

    /**
     * Call after a login or logout: visibility is switched first, then the profile fields are
     * redrawn from User.
     */
    public void refreshLoginViews() {
        // 刷新用户登录状态
        refreshLoginState();
        // 刷新已登录用户信息
        refreshUserInfoViews();
    }

    /**
     * 刷新用户登录状态
     */
    private void refreshLoginState() {
        // The two layouts are kept mutually exclusive: each branch shows one and hides the other.
        if (User.getInstance().isLogin(context)) {
            // 已登录
            mUserInfoLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
        } else {
            // 未登录
            mLoginLayout.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新已登录用户信息
     */
    private void refreshUserInfoViews() {
        // 设置头像
        ImageLoader.loadImage(context, User.getInstance().getUserHeader(context), mUserHeaderIv, R.drawable.icon_header);
        // 设置昵称
        String name = User.getInstance().getNickName(context);
        mUserNameTv.setText(name);
        // 设置等级
        String level = User.getInstance().getUserLevel(context);
        // A null or empty level falls back to "LV1"; a stored value such as "LV3" is shown as is.
        level = StringUtils.isEmptyOrNull(level) ? "LV1" : level;
        mUserLevelTv.setText(level);
    }

    /**
     * 配置下拉刷新布局
     */
    private void setupRefreshLayout() {
        // 设置Header
        mRefreshLayout.setRefreshHeader(new MinePageRefreshHeader());
        // 设置下拉刷新监听
        mRefreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新TAB页面和用户信息
                refreshPage();
            }
        });
        mRefreshLayout.autoRefresh();
    }

    /**
     * Public so callers can force a full reload; the indicator is only marked complete inside
     * requestUserInfo, not here.
     */
    public void refreshPage() {
        // 刷新TAB页面中的内容
        refreshTabFragments();
        // 请求用户信息
        requestUserInfo();
    }

    /**
     * Each tab reloads through its own refresh().
     */
    private void refreshTabFragments() {
        for (BaseWarehouseTabFragment fragment : tabFragments) {
            fragment.refresh();
        }
    }

    /**
     * Forwards reload() to each tab.
     */
    public void reloadTabs() {
        for (BaseWarehouseTabFragment fragment : tabFragments) {
            fragment.reload();
        }
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // Logged out means no fetch callback will ever arrive, so the indicator must be stopped
        // here or it would keep spinning.
        if (!User.getInstance().isLogin(context)) {
            Logger.log(TAG, "用户未登录，不获取用户信息");
            mRefreshLayout.refreshComplete();
            return;
        }

        // 请求用户信息接口
        new UserInfoFetcher().fetchUserInfo(context, new UserInfoFetcher.FetchCallback() {
            @Override
            public void onSuccess(UserInfoEntity info) {
                // 界面未解绑时刷新用户信息
                if (unbinder != null) {
                    refreshUserInfo();
                    Logger.log(TAG, "=======onUserInfoSuccess=====》");

                    // When unbinder is null the bound views are not touched at all, including this
                    // indicator.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // 刷新完成
                if (mRefreshLayout != null) {
                    // A failed fetch leaves the profile views showing their previous values; only
                    // the indicator is stopped.
                    mRefreshLayout.refreshComplete();
                }
            }
        });
    }

    public void showComposeHistory() {

        // Skips setCurrentItem when already on the history tab; the refresh below runs in both
        // cases, e.g. from tab 0 it switches to 2 then refreshes, on tab 2 it only refreshes.
        if (mViewPager.getCurrentItem() != TAB_HISTORY) {
            mViewPager.setCurrentItem(TAB_HISTORY);
        }

        // Needs addTabFragments to have run: on an empty list get(2) throws
        // IndexOutOfBoundsException.
        tabFragments.get(TAB_HISTORY).refresh();
    }

    @OnClick(R.id.layout_header)
    public void clickUserHeader(View view) {
        // Unlike clickUserInfo, a logged-out tap on the header is ignored instead of opening the
        // login screen.
        if (!User.getInstance().isLogin(context)) {
            return;
        }

        openActivity(UserInfoActivity.class);
    }

    @OnClick(R.id.layout_login_btn_parent)
    public void clickLogin(View view) {
        openActivity(LoginSMSActivity.class);
    }

    @OnClick(R.id.layout_show_user_info)
    public void clickUserInfo(View view) {
        if (!checkLoginOrPrompt()) {
            return;
        }

        // 进入个人信息页面
        openActivity(UserInfoActivity.class);
    }

    /**
     * Returns true when logged in; otherwise it opens the login screen and returns false, so each
     * caller just returns.
     */
    private boolean checkLoginOrPrompt() {
        boolean isLogin = true;
        if (!User.getInstance().isLogin(context)) {
            isLogin = false;
            // 进入登录页面
            openActivity(LoginSMSActivity.class);
        }

        return isLogin;
    }

    @OnClick(R.id.iv_settings)
    public void clickSettings(View view) {
        if (!checkLoginOrPrompt()) {
            return;
        }

        // 进入设置页面
        openActivity(SettingsActivity.class);
    }

    @OnClick(R.id.tv_space_wallet)
    public void clickSpaceWallet(View view) {
        if (!checkLoginOrPrompt()) {
            return;
        }

        // 进入空间钱包页面
        openActivity(SpaceWalletActivity.class);
    }

    @OnClick(R.id.tv_my_stuff)
    public void clickMyStuff(View view) {
        if (!checkLoginOrPrompt()) {
            return;
        }

        // 进入我的物品页面
        openActivity(MyStuffActivity.class);
    }

    /**
     * Tells callers whether initView() has run since the last onDestroy().
     */
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initialized = false;
    }

    public void notifyConcernChanged(int prizeId, boolean isConcern) {
        for (BaseWarehouseTabFragment fragment : tabFragments) {
            // Tabs whose view isn't created yet are skipped, so only tabs with a view receive
            // onConcernChanged.
            if (fragment != null && fragment.isViewCreated()) {
                fragment.onConcernChanged(prizeId, isConcern);
            }
        }
    }

    /**
     * 自定义PagerAdapter管理Pager内的子Fragment
     */
    class WarehousePagerAdapter extends BaseViewPagerAdapter {

        @Override
        protected Fragment createFragment(int position) {
            // Returns the existing list entry rather than a new instance, so the pages shown are
            // the very objects refreshTabFragments and showComposeHistory work on.
            return getItemFragment(position);
        }

        /**
         * Built with tabTitles, whose order matches tabFragments.
         */
        WarehousePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        protected FrameBaseFragment getItemFragment(int position) {
            // Valid positions are 0 to 2, the indexes filled by addTabFragments.
            return tabFragments.get(position);
        }

        @Override
        protected boolean isDestroyItemEnabled() {
            return false;
        }
    }

    /**
     * AppBarLayout TAB标签偏移监听
     */
    private class TabOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // 刷新拦截: 当偏移值为0时将RefreshLayout设置为可用，否则设置为不可用
            if (mRefreshLayout != null) {
                // An offset of 0 means the header is fully expanded; any negative offset disables
                // the RefreshLayout, so a downward drag on a partly collapsed header cannot start
                // a refresh.
                if (verticalOffset == 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }

            // 获取顶部占位View的LayoutParams
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLayoutTopView.getLayoutParams();

            // 滑到顶部时：TabLayout置顶，需要显示顶部占位View
            if (verticalOffset <= -mLayout.getHeight()) {
                // 设置占位View的高度为状态栏高度
                layoutParams.height = StatusBarUtils.getStatusBarHeight(context);
                // Example: with a collapsing layout 600 px tall, offsets of -600 or less show the
                // spacer and -599 hides it; the spacer then stands in for the status bar above the
                // pinned tabs.
                mTabLayoutTopView.setVisibility(View.VISIBLE);
            } else {
                // 未滑到顶部时：TabLayout不置顶，需要隐藏顶部占位View
                mTabLayoutTopView.setVisibility(View.GONE);
            }
        }
    }
}
