/*
 * Base activity that reports every resume and pause to ShareBuilder statistics, naming the page by
 * the concrete subclass's fully qualified class name.
 */
package com.galratix.u_world.base;

import com.galratix.u_world.framelibrary.base.FrameBaseActivity;
import com.galratix.u_world.statistics.share.ShareBuilder;

/**
 * 功能：页面基类
 */
public abstract class AppBaseActivity extends FrameBaseActivity {

    /**
     * Hook for subclasses: returning true skips pageStart and pageEnd, but ShareBuilder.onResume
     * and onPause still run on every resume and pause.
     */
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same hook guards pageEnd in onPause, so each reported start is paired with an end as
        // long as the hook's answer does not change in between.
        if (!isStatisticsDisabled()) {
            ShareBuilder.from(this).pageStart(getClass().getName());
        }
        ShareBuilder.from(this).onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isStatisticsDisabled()) {
            ShareBuilder.from(this).pageEnd(getClass().getName());
        }
        ShareBuilder.from(this).onPause();
    }
}
