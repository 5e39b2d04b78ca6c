/*
 * Abstract support-library fragment that inflates a layout, binds it with ButterKnife and drives
 * subclass hooks for lazy loading, visibility, resume loading, saved state and status-bar styling.
 * onActivityCreated first restores saved state or calls initFromScratch. It then calls lazyLoad,
 * initView, initListener, applyWindowStyle and initData in that order. Custom state is a nested
 * Bundle kept in the fragment arguments under TAG: it is written on save and on destroy and read
 * back at the next onActivityCreated. The helpers at the end wrap ARouter paths and plain Activity
 * intents.
 */
package com.galratix.u_world.baselibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galratix.u_world.baselibrary.utils.StatusBarUtils;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    //根视图
    protected View rootView;
    //Context
    protected Context context;
    protected Unbinder unbinder;

    /**
     * Defaults to false and follows the hidden state, not the user-visible hint, so it stays false
     * until the first hidden change.
     */
    protected boolean isVisible;

    /**
     * Lets onResumeLoad run on the first resume even while the user-visible hint is false.
     */
    private boolean isFirstResume = true;
    /**
     * One-shot flags: the first true hint goes to lazyLoad and the first false hint goes to
     * onFirstInvisible; later hints go to onVisible and onInvisible.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    /**
     * Set to true by the first lazyLoad call, before onLazyLoad has run even once.
     */
    private boolean isDataLoaded;

    /**
     * Last bundle built by onSaveState or read back from the arguments; kept so a save after the
     * view is gone can still write it.
     */
    private Bundle savedState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        Bundle bundle = getArguments();
        // An empty bundle replaces missing arguments so handleArguments never gets null; it is not
        // attached to the fragment.
        if (bundle == null) {
            bundle = new Bundle();
        }
        //处理Bundle数据
        handleArguments(bundle);
        //初始化rootView
        if (getLayoutId() != 0) {
            rootView = View.inflate(context, getLayoutId(), null);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins: initFromScratch runs only when the arguments hold no nested bundle
        // under TAG.
        if (!restoreSavedState()) {
            initFromScratch();
        }
        // This and the first true visibility hint are the two lazyLoad calls, so a fragment that
        // never receives setUserVisibleHint(true) only reaches onLazyLoad after its view is
        // created again.
        lazyLoad();
        initView(rootView);
        initListener();
        applyWindowStyle();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //首次进入或当前可见时回调onResumeLoad
        if (isFirstResume) {
            onResumeLoad();
            isFirstResume = false;
        } else if (getUserVisibleHint()) {//屏蔽不可见情况下的加载数据
            onResumeLoad();
        }
        // onVisibleResume also runs from onHiddenChanged when the fragment is shown, so subclasses
        // can get it from either path.
        if (getUserVisibleHint()) {
            onVisibleResume();
        }
    }


    @Override
    public void onDestroyView() {
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }


    /**
     * The first call only sets the flag, and every later call runs onLazyLoad. For example, if
     * onActivityCreated runs first and setUserVisibleHint(true) follows, only the
     * setUserVisibleHint(true) call triggers onLazyLoad.
     */
    private synchronized void lazyLoad() {
        if (isDataLoaded) {
            onLazyLoad();
        } else {
            isDataLoaded = true;
        }
    }

    /**
     * 通过判断是否显示来判断是否走此回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                //在可见时走懒加载
                lazyLoad();
            } else {
                //非首次可见，走此回调
                onVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                //第一次不可见，走此回调
                onFirstInvisible();
            } else {
                //非首次不可见，走此回调
                onInvisible();
            }
        }
    }

    /**
     * 隐藏状态改变时更新可见标记
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isVisible is updated only here, not from setUserVisibleHint(boolean).
        isVisible = !hidden;
        if (isVisible) {
            onVisibleResume();
        }
    }

    /**
     * Each step is independent: a false flag, a zero color or a null title bar leaves that step
     * out.
     */
    private void applyWindowStyle() {
        if (isTransparentStatusBar()) {
            StatusBarUtils.setTransparentStatusBar(getActivity());
        }
        if (getStatusBarColor() != 0) {
            StatusBarUtils.setStatusBarColor(getActivity(), getStatusBarColor());
        }
        if (getTitleBarView() != null) {
            StatusBarUtils.setStatusBarPadding(getActivity(), getTitleBarView());
        }
        // Called only when the flag is true, so the dark-mode call here always receives true.
        if (isLightStatusBar()) {
            StatusBarUtils.applyStatusBarDarkMode(getActivity(), isLightStatusBar());
        }
    }

    protected abstract int getLayoutId();
    protected abstract void initView(View view);

    protected void handleArguments(Bundle bundle) {

    }

    protected abstract void initData();

    protected void initListener() {
    }



    protected void onLazyLoad() {
    }

    protected void onVisible() {
    }

    protected void onFirstInvisible() {
    }

    protected void onInvisible() {
    }

    protected void onVisibleResume() {
    }

    protected void onResumeLoad() {
    }



    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected int getStatusBarColor() {
        return 0;
    }

    protected boolean isLightStatusBar() {
        return false;
    }

    protected View getTitleBarView() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Also called from onDestroy, so the state reaches the arguments even when
        // onSaveInstanceState does not run before destruction.
        saveStateToArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveStateToArguments();
    }

    private void saveStateToArguments() {
        // A fresh bundle is built only when getView() is non-null. Otherwise the last built state is
        // written again.
        if (getView() != null) {
            savedState = buildSavedState();
        }
        if (savedState != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Fragment arguments stay with the fragment when it is recreated, so
                // restoreSavedState can read this back under the same TAG key.
                bundle.putBundle(TAG, savedState);
            }
        }
    }

    private Bundle buildSavedState() {
        Bundle savedState = new Bundle();
        onSaveState(savedState);
        return savedState;
    }

    private boolean restoreSavedState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            savedState = bundle.getBundle(TAG);
            if (savedState != null) {
                applySavedState();
                return true;
            }
        }
        return false;
    }

    private void applySavedState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    protected void initFromScratch() {
    }

    protected void onSaveState(Bundle outState) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * Looks up rootView and infers the return type from the call site; call it only after
     * onCreateView has inflated a layout.
     */
    protected final <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    //ARouter路由封装
    protected void navigateTo(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }
    /**
     * Navigation starts before the host is finished, and the finish is skipped when the fragment
     * is detached.
     */
    protected void navigateToAndFinish(String path, Bundle bundle) {
        navigateTo(path, bundle);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
    protected void navigateTo(String path) {
        navigateTo(path, null);
    }
    protected void navigateToAndFinish(String path) {
        navigateToAndFinish(path, null);
    }

    //原生跳转封装
    protected void openActivityForResult(Class target, int req) {
        startActivityForResult(new Intent(getActivity(), target), req);
    }
    protected void openActivity(Class target) {
        startActivity(new Intent(getActivity(), target));
    }
    protected void openActivity(Class target, Bundle bundle) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Unlike navigateToAndFinish, these call getActivity().finish() without a null check, so the
     * fragment must be attached.
     */
    protected void openActivityAndFinish(Class target) {
        startActivity(new Intent(getActivity(), target));
        getActivity().finish();
    }
    protected void openActivityAndFinish(Class target, Bundle bundle) {
        Intent intent = new Intent(getActivity(), target);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }
}
