/*
 * Shows one fragment at a time in a container: each switch hides the fragment shown before, adds
 * the new one on its first use and only shows it after that, so fragments keep their views and
 * state. currentFragment is the only state, so all switching in the container has to go through
 * one instance.
 */
package com.galratix.u_world.baselibrary.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在一个容器里切换Fragment：首次使用时添加，之后只显示/隐藏
 */
public class FragmentSwitcher {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private Fragment currentFragment;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * 显示目标Fragment，隐藏当前显示的那个
     */
    public void switchTo(Fragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // 同步提交，连续切换时isAdded()已是最新状态
        transaction.commitNowAllowingStateLoss();
        // Set only after the commit, so the next switch hides this fragment.
        currentFragment = fragment;
    }
}
