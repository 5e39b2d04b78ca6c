/*
 * Fades a title bar as a RecyclerView scrolls, using the position of the first visible item.
 * Subclasses get the result through setTitleAlpha as a value from 0 to 255. The layout manager
 * must be a LinearLayoutManager, or the cast fails. setAlphaDistance should be called before
 * scrolling, because the distance otherwise stays 0.
 */
package com.galratix.u_world.framelibrary.view.navigationBar;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description      : 继承RecyclerView的滑动监听，实现自动改变标题栏的透明度
 */

public abstract class TitleAlphaScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = TitleAlphaScrollListener.class.getSimpleName();
    //大于该滚动距离完全显示
    private int alphaDistance;

    protected abstract void setTitleAlpha(int alpha);

    public void setAlphaDistance(int alphaDistance) {
        this.alphaDistance = alphaDistance;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Fails with a ClassCastException for grid-independent managers that are not
        // LinearLayoutManager subclasses.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        //当前屏幕所看到的子项中最靠前的View
        View iconView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        // No item is shown yet, e.g. before the data loads.
        if (iconView == null) {
            return;
        }

        int top = iconView.getTop();
        int topPosition = layoutManager.findFirstVisibleItemPosition();

        // Only the first two positions change the alpha; past position 1 the last value stays. At
        // position 0 the bar is fully transparent. At position 1 the alpha follows how far that
        // item's top has moved above the list's top. For example, with alphaDistance 200 and top
        // -50, alpha is 50/200*255 = 63. Beyond alphaDistance the alpha is pinned at 255.
        if (topPosition <= 1) {
            if (topPosition == 0) {
                setTitleAlpha(0);
            } else if (top <= 0 && -top <= alphaDistance) {
                int scrollY = -top;
                int alpha = (int) (((float) scrollY / alphaDistance) * 255);
                setTitleAlpha(alpha);
            } else if (top <= 0 && -top > alphaDistance) {
                setTitleAlpha(255);
            }
        }
    }
}
