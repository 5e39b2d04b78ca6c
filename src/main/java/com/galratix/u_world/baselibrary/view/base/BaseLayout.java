/*
 * Base for views built from a layout resource and inserted into a parent at runtime, with helpers
 * that find child views by id and set their text, images, backgrounds, visibility and click
 * listeners. Subclasses supply the layout id and view setup through LayoutProvider. Both are
 * called from this constructor through inflateLayout, before any subclass field initializer or
 * constructor body runs. The inflated root is added at index 0, first among the parent's children.
 * The generic Params carries the context and parent, and the parent may be left null, in which
 * case the first child of the activity window's decor view is used.
 */
package com.galratix.u_world.baselibrary.view.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;

@SuppressWarnings({"unused", "unchecked", "SameParameterValue"})
public abstract class BaseLayout<P extends BaseLayout.Builder.Params> implements LayoutProvider {

    private static final String TAG = BaseLayout.class.getSimpleName();


    private P params;

    public P getParams() {
        return params;
    }

    /**
     * 根视图
     */
    private View rootView;

    public BaseLayout(P params) {
        this.params = params;
        inflateLayout();
    }

    /**
     * 填充布局
     */
    private void inflateLayout() {
        // 如果没有找到布局文件ID，则不进行其他操作
        if (getLayoutId() == 0) {
            // A layout id of 0 means no layout: rootView stays null and initView is not called.
            Logger.error(TAG, "没有获取到布局文件ID");
            return;
        }
        // 如果父布局为null，则把DecorView的第一个子View作为父布局
        if (params.parent == null) {
            // This fallback casts params.context to Activity, so any other kind of Context fails
            // here.
            ViewGroup decorView = (ViewGroup) ((Activity) params.context).getWindow().getDecorView();
            // The parent found here is written back into params, so getParams returns it
            // afterwards.
            params.parent = (ViewGroup) decorView.getChildAt(0);
        }
        // 如果父布局为null或者没有获取到父布局，则不进行其他操作
        if (params.parent == null) {
            Logger.error(TAG, "父布局为null或者没有获取到父布局");
            return;
        }
        // 填充布局
        rootView = LayoutInflater.from(params.context).inflate(getLayoutId(), params.parent, false);
        // 添加到父布局中
        params.parent.addView(rootView, 0);
        // 初始化视图
        initView();
    }

    public static abstract class Builder {
        /**
         * 创建布局
         */
        public abstract BaseLayout create();

        /**
         * The constructor keeps neither argument, so subclasses must hold whatever create needs
         * themselves.
         */
        public Builder(Context context, ViewGroup parentViewGroup) {
        }

        public static class Params {
            /**
             * May be null when passed in; inflateLayout then replaces it with the fallback parent.
             */
            public ViewGroup parent;
            public Context context;

            public Params(Context context, ViewGroup parent) {
                this.context = context;
                this.parent = parent;
            }
        }
    }

    /**
     * 为View设置id所对应的背景
     *
     * @param id            要设置的ViewId
     * @param backgroundRes 背景id
     */
    public void setBackgroundResource(int id, int backgroundRes) {
        // A resource id of 0 counts as no background and leaves the view untouched; any other id
        // also makes the view visible.
        if (backgroundRes == 0) {
            return;
        }
        findView(id).setVisibility(View.VISIBLE);
        findView(id).setBackgroundResource(backgroundRes);
    }

    /**
     * 为View设置颜色
     *
     * @param id    要设置的ViewId
     * @param color 颜色
     */
    public void setBackgroundColor(int id, int color) {
        // Color 0, which is fully transparent black, counts as no color and changes nothing.
        if (color == 0) {
            return;
        }
        findView(id).setVisibility(View.VISIBLE);
        findView(id).setBackgroundColor(color);
    }

    /**
     * 为控件设置背景透明度
     *
     * @param id    要设置的控件id
     * @param alpha 透明度（0-255，越小越透明）
     */
    public void setBackgroundAlpha(int id, @IntRange(from = 0, to = 255) int alpha) {

        // Out-of-range values are clamped: 300 becomes 255 and -5 becomes 0.
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }

        View view = findView(id);
        // mutate gives this view its own drawable state, so the alpha does not change other views
        // that share the same background resource; the view must already have a background.
        view.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * 为控件赋值
     *
     * @param id    控件的ID
     * @param value 值
     */
    public void setText(int id, String value) {
        TextView view = findView(id);
        if (view != null) {
            // A null or empty value hides the view with GONE, but the text is still set.
            if (StringUtils.isEmptyOrNull(value)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            view.setText(value);
        }
    }

    /**
     * 为图片控件设置资源图片
     */
    public void setImageResource(int id, int resId) {
        ImageView view = findView(id);
        // Ids that are absent from the layout are skipped here, as in setText and
        // setOnClickListener, whereas setVisibility and the background setters need the id to
        // exist.
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * 设置控件显示隐藏
     *
     * @param id         控件的ID
     * @param visibility 可见性
     */
    public void setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
    }

    /**
     * 设置控件的点击监听
     */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 找到指定的控件
     */
    public <T extends View> T findView(int id) {
        // The return type is inferred at the call site and the cast is unchecked, so a mismatched
        // view type fails with ClassCastException where the result is assigned.
        return (T) rootView.findViewById(id);
    }

    /**
     * 找到指定的ViewGroup
     */
    @SuppressWarnings("unchecked")
    public <T extends ViewGroup> T findViewGroup(int id) {
        return (T) rootView.findViewById(id);
    }
}
