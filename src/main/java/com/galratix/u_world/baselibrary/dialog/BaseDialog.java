/*
 * Dialog that is built only through its nested Builder. The Builder collects settings into a
 * DialogController.ControllerParams, and create makes the dialog, lets the params inflate or
 * attach the content view and set texts, click listeners, gravity, animation and size through the
 * dialog's DialogController, then applies the cancel flags and listeners. After creation,
 * findView, setViewText and setViewOnClick reach the same views through the controller's
 * ViewHelper.
 */
package com.galratix.u_world.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galratix.u_world.baselibrary.R;

/**
 * 功能：基础对话框
 */
public class BaseDialog extends Dialog {


    private DialogController controller;

    /**
     * Private, so every instance comes from Builder.create, which runs params.apply and so gives
     * the controller its ViewHelper before any findView call.
     */
    private BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The window exists once super returns, so the controller holds the window that apply
        // later positions and sizes.
        controller = new DialogController(this, getWindow());
    }

    /**
     * T is inferred at the call site; if the view there is of another class, the assignment throws
     * ClassCastException.
     */
    public <T extends View> T findView(int viewId) {
        return controller.findViewById(viewId);
    }

    public void setViewOnClick(int viewId, View.OnClickListener onClick) {
        controller.setViewOnClick(viewId, onClick);
    }

    public void setViewText(int viewId, CharSequence text) {
        controller.setViewText(viewId, text);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 对话框构建器
     */
    public static class Builder {

        /**
         * One params object per Builder, changed by every setter; create can be called again and
         * each call builds a new dialog from the current params.
         */
        private final DialogController.ControllerParams params;

        public Builder(Context context) {
            // Uses R.style.dialog_default_theme when no theme is given.
            this(context, R.style.dialog_default_theme);
        }

        public Builder(Context context, int themeResId) {
            params = new DialogController.ControllerParams(context, themeResId);
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(params.context, params.themeResId);
            params.apply(dialog.controller);
            // Set after params.apply, so the content view and window attributes are already in
            // place; both cancel flags default to true in ControllerParams.
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            // The key listener is set only when one was given, while the cancel and dismiss
            // listeners are set even when null.
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        /**
         * Shorthand for create followed by show; returns the shown dialog so the caller can
         * dismiss it later.
         */
        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * 设置取消回调
         *
         * @param listener 监听
         * @return this
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        /**
         * 设置消除监听器
         *
         * @param listener 监听
         * @return this
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            params.keyListener = listener;
            return this;
        }

        /**
         * 设置内容视图
         *
         * @param contentView 内容
         * @return this
         */
        public Builder setContentView(View contentView) {
            // A content view takes precedence over the layout id, because apply checks contentView
            // after layoutId and replaces the inflated layout.
            params.contentView = contentView;
            return this;
        }

        /**
         * 设置布局文件
         *
         * @param layoutId 内容
         * @return this
         */
        public Builder setLayoutId(int layoutId) {
            params.layoutId = layoutId;
            return this;
        }

        /**
         * 设置文字
         *
         * @param viewId 文字控件Id
         * @param text   文字
         * @return this
         */
        public Builder setText(int viewId, CharSequence text) {
            // Keyed by view id, so a second call for the same id replaces the earlier text; ids
            // not found in the layout are skipped when apply runs.
            params.texts.put(viewId, text);
            return this;
        }

        /**
         * 设置控件监听器
         *
         * @param viewId  控件Id
         * @param onClick 点击事件
         * @return this
         */
        public Builder setOnClick(int viewId, View.OnClickListener onClick) {
            params.clickListeners.put(viewId, onClick);
            return this;
        }

        /**
         * 宽度充满
         *
         * @return this
         */
        public Builder fullWidth() {
            // Only the width changes; the height keeps its value, WRAP_CONTENT unless setSize
            // changed it. fullWidth and setSize overwrite each other's width, and the last call
            // wins.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        /**
         * 显示在底部
         *
         * @param hasAnim 是否有动画效果
         * @return this
         */
        public Builder fromBottom(boolean hasAnim) {
            // With hasAnim false, any animStyle set earlier is kept; the gravity becomes BOTTOM
            // either way.
            if (hasAnim) {
                params.animStyle = R.style.dialog_from_bottom_anim;
            }
            params.gravity = Gravity.BOTTOM;
            return this;
        }


        /**
         * 显示在最顶部
         *
         * @param hasAnim 是否有动画
         * @return this
         */
        public Builder fromTop(boolean hasAnim) {
            if (hasAnim) {
                params.animStyle = R.style.dialog_from_top_anim;
            }
            params.gravity = Gravity.TOP;
            return this;
        }

        /**
         * 设置尺寸
         *
         * @param width  宽度
         * @param height 高度
         * @return this
         */
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * 缩放动画
         *
         * @return this
         */
        public Builder scaleAnimation() {
            // Overwrites any animation chosen by fromBottom or fromTop, as setAnimStyle does.
            params.animStyle = R.style.dialog_scale_anim;
            return this;
        }

        /**
         * 设置动画类型（资源Id）
         *
         * @param styleRes 资源Id
         * @return this
         */
        public Builder setAnimStyle(int styleRes) {
            // 0 means apply sets no window animation, so the theme's animation remains.
            params.animStyle = styleRes;
            return this;
        }

        /**
         * 设置是否能取消
         *
         * @param cancelable true 可以 false 不可以
         * @return this
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * 设置点击外部时消除窗口
         *
         * @param cancel true 可以 false 不可以
         * @return this
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            params.canceledOnTouchOutside = cancel;
            return this;
        }
    }

}
