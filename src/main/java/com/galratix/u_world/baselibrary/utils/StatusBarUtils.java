/*
 * Static helpers for an activity's status bar: its height from the platform dimension resource, a
 * transparent bar with content laid out under it, a solid bar colour, extra top space for views
 * under that bar, and dark icons. Each method checks the SDK level and does nothing where the
 * needed API is missing. After setTransparentStatusBar, content starts under the bar, which is
 * what setStatusBarPadding makes room for.
 */
package com.galratix.u_world.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：高度、透明状态栏、颜色、顶部留白、深色图标
 */
public class StatusBarUtils {

    private StatusBarUtils() {
        //no instance
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier looks up the framework's status_bar_height dimension by name and returns 0
        // when it is not found, so the method then returns 0 instead of throwing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 透明状态栏，内容延伸到状态栏下面
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and the window is told to draw the bar background
            // itself; without both, setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the layout extend under the status bar and LAYOUT_STABLE
            // keeps the insets steady; OR-ing keeps flags already set, such as the
            // light-status-bar flag.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no colour API, so the translucent flag lays content under a system-tinted
            // bar instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置状态栏颜色（颜色值，不是资源id）；5.0以下不处理
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 给控件顶部加上状态栏高度的留白；固定高度的控件同时加高
     */
    public static void setStatusBarPadding(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel height grows, because MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative. A 48-pixel toolbar under a 24-pixel bar becomes 72 pixels with 24 pixels of
        // top padding. Each call adds the height again.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 状态栏图标深色（用于浅色背景）；6.0以下不处理
     */
    public static void applyStatusBarDarkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clearing only this bit brings back light icons and leaves the other visibility
                // flags as they were.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
