/*
 * Converts dp to pixels and reads screen and view sizes from the display metrics. A view that has
 * not been laid out yet is measured on demand.
 */
package com.galratix.u_world.baselibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 尺寸工具：屏幕宽高、dp转px、控件宽高
 */
public class DimenUtils {

    private DimenUtils() {
        //no instance
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * dp转px，四舍五入
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5
        // = 5px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 控件宽度；还未测量时先按内容测量
     */
    public static int getViewWidth(View view) {
        // A laid-out width is used as it is. A width of 0, before layout or for an empty view,
        // falls back to measuring.
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        measure(view);
        return view.getMeasuredWidth();
    }

    /**
     * 控件高度；还未测量时先按内容测量
     */
    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        // UNSPECIFIED with size 0 puts no limit on the view, so the measured size is what its
        // content asks for, not one set by a parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * 设置字号，单位sp
     */
    public static void setTextSize(TextView textView, int sizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }
}
