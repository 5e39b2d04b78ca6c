/*
 * Scroller whose startScroll animations run for a configurable duration, 600 ms by default, in
 * place of the length each caller asks for.
 */
package com.galratix.u_world.baselibrary.view.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class BannerScroller extends Scroller {

    private int duration = 600;

    public BannerScroller(Context context) {
        super(context);
    }

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so a scroll's length can only be changed through
        // setDuration before the scroll starts.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
