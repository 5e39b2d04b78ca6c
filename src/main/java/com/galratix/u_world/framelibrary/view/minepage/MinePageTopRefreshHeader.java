/*
 * Variant of the page refresh header that keeps its own showTop flag and applies it again after
 * the parent inflates the layout. Its constructor goes through the parent's no-argument
 * constructor, so the parent always shows the top strip first. This override then sets the final
 * visibility from the subclass flag.
 */
package com.galratix.u_world.framelibrary.view.minepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galratix.u_world.framelibrary.R;

/**
 * Description  : 我的页面下拉刷新的header
 */
public class MinePageTopRefreshHeader extends MinePageRefreshHeader {
    private static final String TAG = MinePageTopRefreshHeader.class.getSimpleName();
    /**
     * A separate field from the parent's private showTop; the parent's copy stays at its default
     * of true.
     */
    private boolean showTop;

    public MinePageTopRefreshHeader(boolean showTop) {
        this.showTop = showTop;
    }

    @Override
    public View createHeaderView(Context context, ViewGroup header) {
        View headerView = super.createHeaderView(context, header);
        // The null checks let a layout without view_refresh_top pass through unchanged.
        if (headerView != null) {
            View topView = headerView.findViewById(R.id.view_refresh_top);
            if (topView != null) {
                if (showTop) {
                    topView.setVisibility(View.VISIBLE);
                } else {
                    topView.setVisibility(View.GONE);
                }
            }
        }
        return headerView;
    }
}
