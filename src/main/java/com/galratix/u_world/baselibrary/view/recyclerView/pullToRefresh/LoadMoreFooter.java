package com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The load-more footer of PullToRefreshRecyclerView: its view and its reaction to each state.
 */
public abstract class LoadMoreFooter {

    public abstract View createFooterView(Context context, ViewGroup parent);

    /**
     * The list, already at its end, is pulled up by yMove px; releasing at yMove >= loadDistance
     * loads more. loadHeight is the footer's height.
     */
    public abstract void onScroll(int yMove, int loadDistance, int loadHeight);

    /**
     * A pull up at the end starts.
     */
    public abstract void onPrepare();

    public abstract void onLoading();

    /**
     * Back to idle after loading or an unfinished pull.
     */
    public abstract void onReset();

    /**
     * true: the list has no more pages, loading stops until a refresh shows the footer again.
     */
    public abstract void setNoMoreData(boolean noMoreData);
}
