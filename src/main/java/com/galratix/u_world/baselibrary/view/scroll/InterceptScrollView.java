/*
 * ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically past the system touch slop, whatever the horizontal movement.
 */
package com.galratix.u_world.baselibrary.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 手指在垂直方向移动超过触摸阈值时拦截触摸事件
 *
 */
public class InterceptScrollView extends ScrollView {

    private int downX;
    private int downY;
    /**
     * The scaled touch slop in pixels, set the same way in each constructor.
     */
    private int touchSlop;

    public InterceptScrollView(Context context) {
        super(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public InterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the measured distance is
                // unaffected by this view's own scrolling.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                int yDiff = Math.abs(moveY - downY);
                // Example: with a slop of 16 px, a touch down at y 500 that moves to y 520 gives
                // 20 > 16, so the gesture is intercepted; a move to y 510 is left to ScrollView.
                if (yDiff > touchSlop) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
