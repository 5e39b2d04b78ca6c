/*
 * Sets up every activity in a fixed order. onCreate registers the page with AppManager and turns
 * the Intent extras into a bundle that is never null. It then applies the full-screen and
 * status-bar choices, inflates getLayoutId and binds ButterKnife, and runs the subclass hooks.
 * Subclasses shape a page by overriding the boolean hooks and the empty init methods. onDestroy
 * undoes the binding and the registration and clears the page references.
 */
package com.galratix.u_world.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galratix.u_world.baselibrary.utils.AppManager;
import com.galratix.u_world.baselibrary.utils.StatusBarUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity基类
 * Order in onCreate: arguments -> window flags -> content view and bind -> title -> view ->
 * data -> listener. mActivity, rootView and mUnbinder are nulled in onDestroy, so async callbacks
 * use them as "page still alive" checks.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity mActivity;
    //布局的根视图
    protected View rootView;
    protected Unbinder mUnbinder;
    //Intent携带的参数，没有时为空Bundle
    protected Bundle mBundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        mActivity = this;
        context = this;

        // getExtras returns null when the Intent carries no extras, so an empty Bundle takes its
        // place and readArguments and later code can read keys without a null check.
        mBundle = getIntent().getExtras();
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        readArguments(mBundle);

        // Both window choices are applied before setContentView, so the layout is inflated into a
        // window that is already configured.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersive()) {
            StatusBarUtils.setTransparentStatusBar(this);
        }

        setContentView(getLayoutId());
        // android.R.id.content is the frame the layout is inflated into, so its first child is the
        // root of getLayoutId's layout.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated hierarchy.
        mUnbinder = ButterKnife.bind(this);

        // Data before listener: subclasses create in initData what their initListener uses.
        initTitle();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the bound view references, and the fields are cleared after it so
        // later async code sees null for a destroyed page.
        mUnbinder.unbind();
        mUnbinder = null;
        mActivity = null;
        rootView = null;
        // Removes this page from AppManager, pairing with the push in onCreate.
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhonePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    protected abstract int getLayoutId();

    /**
     * 读取Intent参数，bundle不为null
     */
    protected void readArguments(Bundle bundle) {
    }

    protected void initTitle() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * 沉浸式（透明状态栏）；public because it overrides Activity.isImmersive()
     */
    @Override
    public boolean isImmersive() {
        return false;
    }

    protected boolean isLoginRequired() {
        return false;
    }

    protected boolean isTitleBarEnabled() {
        return true;
    }

    /**
     * No swipe-back is built in; subclasses only state whether they allow it.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    //READ_PHONE_STATE权限回调，由PhonePermissionHelper调用
    protected void onPhoneStateGranted() {
    }

    protected void onPhoneStateDenied() {
    }

    protected void onPhoneStateNeverAskAgain() {
    }

    /**
     * T is inferred from the assignment target, so a wrong target type fails with a
     * ClassCastException at the caller, not here.
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void openActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    protected void openActivity(Class<?> target, Bundle bundle) {
        Intent intent = new Intent(this, target);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void openActivityAndFinish(Class<?> target) {
        openActivity(target);
        finish();
    }

    //ARouter路由跳转，跳转后关闭当前页面
    protected void openRouterPath(String path) {
        // Navigates by the ARouter path with this activity as context, then finishes, so the
        // routed page replaces this one.
        ARouter.getInstance().build(path).navigation(this);
        finish();
    }

    /**
     * 返回到已存在的页面，其上的页面全部关闭
     */
    protected void returnToPage(Class<?> target) {
        Intent intent = new Intent(this, target);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of target is brought to the front
        // and gets the Intent through onNewIntent instead of being recreated, and the pages above
        // it are closed. If there is no such instance, a new one is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
