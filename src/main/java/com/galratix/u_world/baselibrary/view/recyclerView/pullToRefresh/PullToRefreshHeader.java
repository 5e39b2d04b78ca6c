package com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The refresh header of PullToRefreshRecyclerView: its view and its reaction to each state.
 */
public abstract class PullToRefreshHeader {

    /**
     * Builds the header view; parent is the container that grows while the list is pulled.
     */
    public abstract View createHeaderView(Context context, ViewGroup parent);

    /**
     * A pull starts.
     */
    public void onPrepare() {
    }

    /**
     * The list is pulled down by yMove px; releasing at yMove >= headHeight refreshes, and the
     * header then rests at loadHeight.
     */
    public abstract void onScroll(int yMove, int headHeight, int loadHeight);

    /**
     * Back to idle, header hidden.
     */
    public abstract void onReset();

    public abstract void onRefreshing();

    /**
     * The refresh finished; the header is about to hide.
     */
    public abstract void onComplete();

    /**
     * The list left the window or got another header.
     */
    public abstract void onDetached();
}
