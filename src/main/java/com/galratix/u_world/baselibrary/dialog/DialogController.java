/*
 * Sits between BaseDialog and its views: it holds the dialog, its window and a ViewHelper, and
 * forwards view lookups, text and click settings to that helper. The nested ControllerParams
 * stores everything BaseDialog.Builder collects. Its apply builds the ViewHelper and sets it here,
 * then sets the dialog content, texts, click listeners, gravity, animation and size, in that
 * order.
 */
package com.galratix.u_world.baselibrary.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galratix.u_world.baselibrary.R;

/**
 * 功能：对话框控制器
 */
class DialogController {

    private BaseDialog dialog;
    private Window window;
    /**
     * Null until ControllerParams.apply calls setViewHelper, so the forwarding methods below work
     * only after apply has run.
     */
    private ViewHelper viewHelper;

    public DialogController(BaseDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    public BaseDialog getDialog() {
        return dialog;
    }

    public Window getWindow() {
        return window;
    }

    public void setViewHelper(ViewHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    public <T extends View> T findViewById(int viewId) {
        return viewHelper.findView(viewId);
    }

    public void setViewOnClick(int viewId, View.OnClickListener onClick) {
        viewHelper.setOnClick(viewId, onClick);
    }

    public void setViewText(int viewId, CharSequence text) {
        viewHelper.setText(viewId, text);
    }

    /**
     * 控制参数
     */
    static class ControllerParams {

        public final Context context;
        public int themeResId;
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;
        public View contentView = null;
        public int layoutId = R.layout.view_base_dialog;
        public SparseArray<CharSequence> texts = new SparseArray<>();
        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        public int animStyle = 0;
        /**
         * Defaults: centered, wrap-content in both dimensions, no custom animation, and the layout
         * R.layout.view_base_dialog.
         */
        public int gravity = Gravity.CENTER;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public ControllerParams(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public void apply(DialogController controller) {
            ViewHelper viewHelper = null;
            // layoutId is non-zero by default, so a layout is inflated even when a content view is
            // also given; the next branch then replaces that helper.
            if (layoutId != 0)
                viewHelper = new ViewHelper(context, layoutId);
            if (contentView != null) {
                viewHelper = new ViewHelper();
                viewHelper.setRootView(contentView);
            }
            // Reached only when layoutId was set to 0 and no content view was given.
            if (viewHelper == null)
                throw new IllegalArgumentException("布局文件不能为空，请调用AlertDialog.Builder的setContentView()方法设置");
            controller.setViewHelper(viewHelper);
            //设置内容视图
            controller.getDialog().setContentView(viewHelper.getRootView());
            //设置文字
            for (int i = 0, count = texts.size(); i < count; i++) {
                // Texts and click listeners are set after setContentView and act directly on the
                // helper's root view.
                viewHelper.setText(texts.keyAt(i), texts.valueAt(i));
            }
            //设置点击事件
            for (int i = 0, count = clickListeners.size(); i < count; i++) {
                viewHelper.setOnClick(clickListeners.keyAt(i), clickListeners.valueAt(i));
            }
            //设置位置和动画
            Window window = controller.getWindow();
            window.setGravity(gravity);
            // With animStyle 0, the theme's window animation stays in effect.
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            //设置尺寸
            WindowManager.LayoutParams lp = window.getAttributes();
            // The attributes are read, changed and written back with setAttributes so the window
            // takes the new size.
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
        }
    }
}
