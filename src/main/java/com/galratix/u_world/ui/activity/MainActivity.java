/*
 * Hosts the three bottom tabs (world, trading, warehouse) in one fragment container and passes
 * app-wide events on to whichever tab fragments exist. initView shows the world tab first. The
 * other two fragments are created on their first tap and reused afterwards, and currentTab stops a
 * tap on the tab already shown from switching again. initData registers a network receiver and
 * this activity on EventBus, starts the city-list and update fetches, and reports a daily-login
 * task when the user is logged in; onDestroy undoes both registrations. Event handlers check each
 * fragment for null before calling it, since a tab never opened has no fragment.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.AppManager;
import com.galratix.u_world.baselibrary.utils.FragmentSwitcher;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.baselibrary.view.CustomRadioGroup;
import com.galratix.u_world.cache.CityListCache;
import com.galratix.u_world.cache.UpdateManager;
import com.galratix.u_world.constant.AppConstants;
import com.galratix.u_world.entity.event.CityListEvent;
import com.galratix.u_world.entity.event.ComposeHistoryEvent;
import com.galratix.u_world.entity.event.ComposePrizeEvent;
import com.galratix.u_world.entity.event.ConcernStateEvent;
import com.galratix.u_world.entity.event.UserInfoEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.common.LogoutHelper;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.event.LoginStateEvent;
import com.galratix.u_world.framelibrary.entity.event.NetStateEvent;
import com.galratix.u_world.framelibrary.receiver.NetStateReceiver;
import com.galratix.u_world.ui.fragment.FragmentTrading;
import com.galratix.u_world.ui.fragment.FragmentWarehouse;
import com.galratix.u_world.ui.fragment.FragmentWorld;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends AppBaseActivity {

    /**
     * 我的世界
     */
    public static final int TAB_WORLD = 0;
    /**
     * 交易中心
     */
    public static final int TAB_TRADING = 1;
    /**
     * 仓库
     */
    public static final int TAB_WAREHOUSE = 2;

    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.radio_group_main)
    public CustomRadioGroup mRadioGroup;
    /**
     * 世界标签
     */
    @BindView(R.id.rb_world)
    public RadioButton mWorldRadioButton;
    /**
     * 交易标签
     */
    @BindView(R.id.rb_trading)
    public RadioButton mTradingRadioButton;
    /**
     * 仓库标签
     */
    @BindView(R.id.rb_warehouse)
    public RadioButton mWarehouseRadioButton;

    private FragmentWorld worldFragment;
    private FragmentTrading tradingFragment;
    private FragmentWarehouse warehouseFragment;
    private FragmentSwitcher fragmentSwitcher;
    /**
     * Index of the tab now shown, one of TAB_WORLD, TAB_TRADING or TAB_WAREHOUSE; the select
     * methods compare against it so a repeated tap does nothing.
     */
    private int currentTab;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 puts
     * the first press outside the 2000 ms window, so it always shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Kept so onDestroy can unregister the same receiver instance that initData registered.
     */
    private NetStateReceiver netStateReceiver;

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Checks the world button so the bar matches the fragment switched in below; setChecked
        // does not fire the click listener, so the switch is done here by hand.
        mWorldRadioButton.setChecked(true);
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.main_fragment_container);
        worldFragment = new FragmentWorld();
        fragmentSwitcher.switchTo(worldFragment);
        // Set here so a later tap on the world tab is ignored rather than switching to the same
        // fragment again.
        currentTab = TAB_WORLD;

    }

    @Override
    protected void initData() {
        //注册网络状态监听广播
        netStateReceiver = new NetStateReceiver();
        // Covers general connectivity changes plus Wi-Fi on/off and Wi-Fi connection changes, all
        // delivered to the one receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netStateReceiver, intentFilter);
        //EventBus注册
        EventBus.getDefault().register(this);
        //获取城市列表
        CityListCache cityListCache = new CityListCache(context);
        cityListCache.fetchCityList();
        //检查更新
        new UpdateManager(context).checkUpdate();

        //判断一下是否登录
        if (User.getInstance().isLogin(context)) {
            // Only a logged-in user reports the daily-login task; success needs no UI change, and
            // failures and errors fall through to the base callback handling.
            ApiUrls.saveTaskExp(context, AppConstants.TASK_CODE_DAILY_LOGIN, new BaseHttpCallback<String>() {
                @Override
                protected void onResponseSuccess(String successMsg) {
                    //这里不做处理
                }

                @Override
                protected void onResponseFail(Context context,String failCode, String failMsg) {
                    super.onResponseFail(context,failCode, failMsg);
                }

                @Override
                protected void onResponseError(Context context,String errorCode, String errorMsg) {
                    super.onResponseError(context,errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * 我的世界
     *
     * @param view 点击视图
     */
    @OnClick({R.id.rb_world})
    public void clickMyWorldIcon(View view) {
        selectWorldTab();
    }

    /**
     * 交易
     *
     * @param view 点击视图
     */
    @OnClick({R.id.rb_trading})
    public void clickTradingIcon(View view) {
        selectTradingTab();
    }

    /**
     * 仓库
     *
     * @param view 点击视图
     */
    @OnClick({R.id.rb_warehouse})
    public void clickWarehouseIcon(View view) {
        selectWarehouseTab();
    }

    /**
     * 切换世界标签
     */
    private void selectWorldTab() {
        // Returns without touching the fragment manager when the world tab is already shown;
        // otherwise it reuses the existing instance or creates one if needed.
        if (currentTab != TAB_WORLD) {
            if (worldFragment == null) {
                worldFragment = new FragmentWorld();
            }
            fragmentSwitcher.switchTo(worldFragment);
            currentTab = TAB_WORLD;
        }
    }

    /**
     * 切换交易标签
     */
    private void selectTradingTab() {
        // Same pattern as the world tab: the trading fragment is created only on its first
        // selection and reused afterwards.
        if (currentTab != TAB_TRADING) {
            if (tradingFragment == null) {
                tradingFragment = new FragmentTrading();
            }
            fragmentSwitcher.switchTo(tradingFragment);
            currentTab = TAB_TRADING;
        }
    }

    /**
     * 切换仓库标签
     */
    private void selectWarehouseTab() {
        // Also reached from the compose-history event, which makes this the path that can create
        // the warehouse fragment without a tap.
        if (currentTab != TAB_WAREHOUSE) {
            if (warehouseFragment == null) {
                warehouseFragment = new FragmentWarehouse();
            }
            fragmentSwitcher.switchTo(warehouseFragment);
            currentTab = TAB_WAREHOUSE;
        }
    }

    /**
     * 登录状态变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginStateEvent loginEvent) {
        Logger.info(TAG, "=======更新登录======>");
        //更新仓库
        if (warehouseFragment != null && warehouseFragment.isInitialized()) {
            warehouseFragment.refreshLoginViews();
            warehouseFragment.refreshPage();
        }
        //更新世界
        if (worldFragment != null) {
            worldFragment.onLoginStateChanged(loginEvent.isLogin());
        }
    }

    /**
     * 用户信息更新完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoEvent userInfoEvent) {
        // Like the login handler, this skips a warehouse fragment that is missing or not yet
        // initialized.
        if (warehouseFragment != null && warehouseFragment.isInitialized()) {
            warehouseFragment.refreshUserInfo();
        }
    }

    /**
     * 网络监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetStateEvent netStateEvent) {
        //重新连接上网络
        if (netStateEvent.isNetState() && worldFragment != null) {
            // Only a reconnect (isNetState true) reloads the world page; losing the network does
            // nothing here.
            worldFragment.refreshPage();
        }
    }

    /**
     * 城市列表获取成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityListEvent cityListEvent) {
        if (cityListEvent.getGetType() == 1) {
            if (cityListEvent.isSuccess()) {
            }
        }
    }

    /**
     * 关注状态变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConcernStateEvent concernStateEvent) {
        // Passes the prize id and new follow flag straight through; for example, prize 12 being
        // unfollowed becomes notifyConcernChanged(12, false).
        int prizeId = concernStateEvent.getPrizeId();
        boolean isConcern = concernStateEvent.isConcern();
        if (warehouseFragment != null && warehouseFragment.isInitialized()) {
            warehouseFragment.notifyConcernChanged(prizeId, isConcern);
        }
    }

    /**
     * 合成战利品事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ComposePrizeEvent composePrizeEvent) {
        // Reloads the warehouse tabs whenever the fragment exists, without the isInitialized check
        // the other warehouse handlers use.
        if (warehouseFragment != null) {
            warehouseFragment.reloadTabs();
        }
    }

    /**
     * 合成历史事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ComposeHistoryEvent composeHistoryEvent) {
        // Selecting first creates the warehouse fragment if needed, so the check below always
        // passes after this call. The bottom bar follows, as a tap on the tab would.
        mWarehouseRadioButton.setChecked(true);
        selectWarehouseTab();
        if (warehouseFragment != null) {
            warehouseFragment.showComposeHistory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. Presses at 10000 and 11500 ms differ by 1500,
            // so the second clears user data and exits; a second press at 12500 instead shows the
            // hint again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                //清除用户数据并退出
                new LogoutHelper().clearUserData(context);
                AppManager.getInstance().exitApp();
            }
            // The back key is consumed in both branches, so the default back handling never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in initData, so neither the bus nor the system calls
        // into the destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netStateReceiver);
    }
}
