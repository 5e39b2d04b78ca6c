/*
 * Wraps a dialog's root view, either inflated from a layout id or set directly, and finds child
 * views by id, checking a weak-reference cache before calling findViewById on the root.
 */
package com.galratix.u_world.baselibrary.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 功能：视图助手
 */
class ViewHelper {

    private View rootView = null;

    private SparseArray<WeakReference<View>> viewCache = null;

    public ViewHelper() {
        viewCache = new SparseArray<>();
    }

    public ViewHelper(Context context, int viewLayoutId) {
        this();
        // Inflated without a parent, so the layout_width and layout_height of the layout's root
        // element are not applied.
        rootView = LayoutInflater.from(context).inflate(viewLayoutId, null);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = findView(viewId);
        // A view missing from the layout yields null and is skipped instead of throwing.
        if (tv != null) {
            tv.setText(text);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void setOnClick(int viewId, View.OnClickListener onClick) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnClickListener(onClick);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {

        View v = null;

        //弱引用控件存取
        WeakReference<View> vr = viewCache.get(viewId);
        if (vr != null) {
            v = vr.get();
        }
        if (v == null) {
            // Id 0 returns null without any lookup; for other ids rootView must already be set.
            if (viewId != 0) {
                v = rootView.findViewById(viewId);
            }
        }
        return (T) v;
    }
}
