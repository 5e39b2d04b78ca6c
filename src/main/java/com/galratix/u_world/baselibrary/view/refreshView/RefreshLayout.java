/*
 * A pull-to-refresh container that slides its content child and a header child down together while
 * the user pulls. It runs a refresh callback once the content is released past the header's
 * height. Touches are handled in dispatchTouchEvent, where moves are damped and passed to
 * moveContent. moveContent adds extra tension past the trigger point, drives the reset, prepare,
 * refreshing and complete states, notifies the RefreshHeader, and shifts both views. After
 * release, AutoScroller animates the offset frame by frame through the same moveContent path, so
 * released drags, auto refresh and the return after completion all share the same state rules.
 */
package com.galratix.u_world.baselibrary.view.refreshView;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Scroller;

public class RefreshLayout extends ViewGroup {

    private static final String TAG = RefreshLayout.class.getSimpleName();

    private static final int INVALID_POINTER = -1; // 无效的触摸点

    /**
     * A finger move of 10 px moves the content 5 px before any tension is applied.
     */
    private static final float DRAG_RATE = .5f; // 拖动阻尼(0.5阻尼，0.5拉力)

    private static final int SCROLL_TO_TOP_DURATION = 500; //返回顶部的动画时间
    private static final int SCROLL_TO_REFRESH_DURATION = 250;

    private static final long RESET_DELAY = 300L; // 刷新完成后隐藏header的延时时间(用户能看到"刷新完成"状态)

    private static final int STATE_PREPARE = 88;
    private static final int STATE_REFRESHING = 77;
    private static final int STATE_COMPLETE = 66;
    private static final int STATE_RESET = 99;

    // 状态（初始为重置）
    private int state = STATE_RESET;

    private static final int INITIAL_OFFSET = 0; //内容（header+content）的偏移量初始为0，当全部回弹后也会回到此位置

    // 内容（header+content）触发刷新的目标偏移量（下拉的最小刷新距离）
    private int refreshTriggerOffset;
    /**
     * Set to three times the trigger offset on the first measure of a header, unless it is already
     * non-zero.
     */
    private int maxDragOffset;

    // 是否由自动刷新触发（自动滚动开始后进入刷新状态）
    private boolean isRefreshTriggered;
    // 标识,这个变量用于存储 headerView 的高度
    private int headerHeight;
    // 是否开始拖动
    private boolean isBeingDragged;
    // 标识,这个变量,用于存储内容的ContentView
    private View contentView;
    // 标识,这个变量用于存储 headerView头部刷新的View
    private View headerView;
    // 标识，这个变量用于存储 refreshHeader ,用于处理各个状态的回调接口
    private RefreshHeader refreshHeader;
    // 标识，这个变量用于处理 刷新的相关监听事件
    private OnRefreshListener refreshListener;

    // 触摸点 id
    private int activePointerId;
    // 是否还在触摸中
    private boolean isTouching;
    // 判断是否已经向子view发送了取消事件
    private boolean cancelSent;

    // 这两个变量分别用来记录上一次的X/Y轴的坐标
    private float lastX;
    private float lastY;

    // 这两个变量分别用来记录 初始Y/X 轴的坐标
    private float initialY;
    private float initialX;

    // 用于存储最后的 MotionEvent
    private MotionEvent lastMotionEvent;

    // 当前的偏移量和上一次的偏移量
    private int currentOffset;
    private int lastOffset;

    // 标识,用于判断 headerView 是否已经测量过
    private boolean headerMeasured;

    /**
     * The minimum vertical travel from the down point, scaled for the screen, before a move counts
     * as a drag.
     */
    private int touchSlop;
    private Context context;
    private AutoScroller autoScroller;


    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        autoScroller = new AutoScroller();
    }

    /**
     * The header view is swapped in only if createHeaderView returns a new, non-null view, and the
     * old header is removed first. refreshHeader is replaced even when the view is not.
     */
    public void setRefreshHeader(RefreshHeader header){
        this.refreshHeader = header;

        View headerView = header.createHeaderView(context, this);
        if (headerView != null && headerView != this.headerView){
            removeView(this.headerView);

            // headerView没有布局参数时，宽度填满、高度自适应
            if (headerView.getLayoutParams() == null){
                headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            this.headerView = headerView;
            // the new header is measured afresh for its height and the refresh offset
            headerMeasured = false;
            addView(this.headerView);
        }
    }

    public void refreshComplete(){
        if (refreshHeader != null){
            // The complete state is shown first. If the content is already at the top, it resets
            // at once. Otherwise a reset is posted after RESET_DELAY, but only while no finger is
            // down. During a touch, the release animates back instead, and moveContent resets the
            // state when the top is reached.
            setState(STATE_COMPLETE);       // 设置刷新完成状态，为后续的处理逻辑绘制状态
            if (currentOffset == INITIAL_OFFSET) {
                setState(STATE_RESET);
            } else if (!isTouching) {       // 未在触摸状态，延迟复位，让头部在完成状态显示一段时间，使用户感受到刷新已经完成
                postDelayed(resetRunnable, RESET_DELAY);
            }
        }
    }

    public void autoRefresh(){
        startRefreshDelayed(300);
    }

    /**
     * A refresh only starts from the reset state. A touch down before the delay ends removes the
     * pending refresh.
     */
    public void startRefreshDelayed(long delay){
        if (state == STATE_RESET){
            postDelayed(refreshRunnable, delay);
        }
    }

    // 这两个方法，会在viewGroup内一个view的大小发生变化的时候被调用
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets this layout's own measured size, and the content size below is
        // derived from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentView == null){
            findContentView();
        }

        if (contentView == null){
            return;
        }

        // 1.测量contentView
        contentView.measure(
                MeasureSpec.makeMeasureSpec(
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                        getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY
                )
        );

        // 2.测量headerView
        if (headerView != null){
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);

            // The header height, and with it the refresh trigger offset, is taken only once per
            // header. headerMeasured is cleared whenever a new header is set.
            if (!headerMeasured){
                headerMeasured = true;
                headerHeight = headerView.getMeasuredHeight();
                // 开始刷新的偏移量
                refreshTriggerOffset = headerHeight;
                // 最大偏移量为刷新时偏移量的三倍
                if (maxDragOffset == 0){
                    maxDragOffset = refreshTriggerOffset * 3;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (getChildCount() == 0){
            return;
        }

        if (contentView == null){
            findContentView();
        }

        if (contentView == null){
            return;
        }

        /* 这个方法逻辑默认只用于两个子view，一个是内容显示，一个是顶部header的显示，并不支持其他情况 */
        // 1.contentView布局
        final View  content = this.contentView;
        final int childLeft = getPaddingLeft();
        // The content is placed at its offset below the top padding, so a layout pass during a
        // pull keeps the current position instead of snapping back.
        final int childTop = getPaddingTop() + currentOffset;
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        content.layout(
                childLeft,
                childTop,
                childWidth + childLeft,
                childHeight + childTop
        );

        // 2.headerView的布局
        if (this.headerView != null){
            final int headerViewWidth = this.headerView.getMeasuredWidth();
            // The header is centred horizontally with its bottom edge at currentOffset. At offset
            // 0 it lies fully above the visible area, and a pull of headerHeight shows all of it.
            this.headerView.layout(
                    width/2 - headerViewWidth/2,
                    // 让 headerView 隐藏在内容上方而不可见
                    -headerHeight + currentOffset,
                    width/2 + headerViewWidth/2,
                    currentOffset
            );
        }

    }

    /**
     * The content view is the first child that is not the header. It is cached, so children added
     * later do not change it.
     */
    private void findContentView() {
        if (contentView == null){
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (!child.equals(headerView)){
                    contentView = child;
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the layout is disabled or lacks a content view or header, touches go through the
        // normal dispatch unchanged.
        if (!isEnabled() || contentView == null || headerView == null){
            return super.dispatchTouchEvent(ev);
        }

        final int action = ev.getActionMasked();
        int pointerIndex;

        switch (action){
            case MotionEvent.ACTION_DOWN:

                activePointerId = ev.getPointerId(0);
                isRefreshTriggered = false;
                isTouching = true;
                cancelSent = false;
                isBeingDragged = false;

                // 记录当前的偏移量的位置
                lastOffset = currentOffset;
                // The offset is re-read from the content's actual top, so the finger takes over
                // the content wherever an animation left it.
                currentOffset = contentView.getTop() - getPaddingTop();
                lastX = initialX = ev.getX(0);
                lastY = initialY = ev.getY(0);

                // 停止之前的各种Runnable回调
                autoScroller.stopScroll();
                removeCallbacks(resetRunnable);
                removeCallbacks(refreshRunnable);
                // DOWN is still passed to the children, and true is returned so this layout keeps
                // receiving the rest of the gesture.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER){
                    return super.dispatchTouchEvent(ev);
                }

                lastMotionEvent = ev;
                // 获取当前活动手指的x,y坐标
                final float x = ev.getX(MotionEventCompat.findPointerIndex(ev, activePointerId));
                final float y = ev.getY(MotionEventCompat.findPointerIndex(ev, activePointerId));

                // 使用阻尼的效果
                float offsetY = (y - lastY) * DRAG_RATE;
                lastX = x;
                lastY = y;

                // offsetY is the change since the previous event, halved by DRAG_RATE. The drag
                // itself only starts once the total travel from the down point exceeds the touch
                // slop.
                if (!isBeingDragged && Math.abs(y - initialY) > touchSlop){
                    isBeingDragged = true;
                }

                if(isBeingDragged){
                    boolean down = offsetY > 0; // 是否下滑
                    boolean canChildScrollUp = canChildScrollUp(); // 是否可以向上滑动
                    boolean moveUp = !down; // 是否向上移动
                    boolean canMoveUp = currentOffset > INITIAL_OFFSET; // 是否可以向上移动

                    // 如果向下拉 && 子view不能再向上滚动 || 向上移动 && 可以向上移动
                    if ((down && !canChildScrollUp) || (moveUp && canMoveUp)){
                        // A handled move returns true without calling super, so children never see
                        // it. Any other move, such as scrolling the list up while at offset 0,
                        // goes to the children.
                        moveContent(offsetY);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerIndex = MotionEventCompat.getActionIndex(ev);

                if (pointerIndex < 0) {
                    return super.dispatchTouchEvent(ev);
                }
                lastX = ev.getX(pointerIndex);
                lastY = ev.getY(pointerIndex);
                lastMotionEvent = ev;
                // The new finger becomes the active pointer. lastX and lastY were moved to it so
                // the next move does not jump by the distance between the fingers.
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // A release with the content pulled down animates it back: to the trigger while
                // refreshing, otherwise to the top.
                if (currentOffset > 0) {
                    animateBack();//动画返回
                }
                activePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                // After handlePointerUp has chosen the remaining finger, the last coordinates are
                // re-read for it so the next move is measured from that finger.
                lastY = ev.getY(ev.findPointerIndex(activePointerId));
                lastX = ev.getX(ev.findPointerIndex(activePointerId));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    // 移动内容
    private void moveContent(float dy) {
        //向下偏移像素dy（一般都是手在向下滑动屏幕经过这个方法）
        int deltaY = Math.round(dy);

        // Rounding drops moves under half a pixel, so such a move changes nothing.
        if (deltaY == 0){
            return;
        }

        // Once the content has been pulled down during a touch, the children get a single
        // ACTION_CANCEL so a pressed row or a list scroll does not also act on the gesture.
        if (!cancelSent && isTouching && currentOffset > INITIAL_OFFSET){
            sendCancelEvent();
            cancelSent = true;
        }

        int to = currentOffset + deltaY;
        int targetY = Math.max(0, to);  // contentOffset滑动的目标偏移量

        // 求出当前的偏移量暂时在屏幕上的比值
        float offset = targetY - refreshTriggerOffset;  // 当前偏移量与刷新时最接近的偏移量的差值
        float maxDragRange = refreshTriggerOffset * 2;  // 当前的刷新偏移量的两倍
        // percent is how far the target lies beyond the trigger, as a fraction of the trigger,
        // clamped to 0-2. With trigger 100 and target 200, percent is 1 and tension is 1 - 0.25 =
        // 0.75, so an 8 px pull moves 2 px. At target 300, tension reaches 1 and downward pulls
        // move nothing.
        float percent = Math.max(0F, Math.min(offset, maxDragRange) / refreshTriggerOffset);
        // 阻尼
        float tensionPercent = (float) (percent - Math.pow(percent / 2, 2));

        // 向下拉动时根据阻尼减小实际移动的距离
        if (deltaY > 0){
            // Only downward moves are damped, and only past the trigger. Upward moves keep their
            // full size.
            deltaY = (int) (deltaY * (1F - tensionPercent));
            targetY = Math.max(0, currentOffset + deltaY);
        }

        // 开始下拉时进入准备状态
        if (state == STATE_RESET && currentOffset == INITIAL_OFFSET && targetY > INITIAL_OFFSET){
            // Leaving offset 0 from the reset state, whether by drag or by auto scroll, enters the
            // prepare state.
            setState(STATE_PREPARE);
        }

        // 重置设置状态
        if (currentOffset > INITIAL_OFFSET && targetY <= INITIAL_OFFSET && (state == STATE_PREPARE || state == STATE_COMPLETE)){
            // Reaching the top from prepare or complete resets the state. A refreshing state is
            // kept even at the top.
            setState(STATE_RESET);
        }

        // 松开后回弹经过刷新位置时，进入刷新状态并停在刷新位置
        if (state == STATE_PREPARE && !isTouching && currentOffset > refreshTriggerOffset && targetY <= refreshTriggerOffset){
            // A refresh starts only on the way back after release, when the content crosses the
            // trigger from above. The running scroll is stopped and deltaY is cut so the content
            // stops exactly on the trigger. With trigger 100, current 130 and target 90, d is 10
            // and the move of -40 becomes -30, landing at 100.
            autoScroller.stopScroll();
            setState(STATE_REFRESHING);
            if (refreshListener != null){
                refreshListener.onRefresh();    //加载刷新时
            }
            int d = refreshTriggerOffset - targetY;
            deltaY += d;
        }

        // 根据偏移量移动contentView
        setTargetOffsetTopAndBottom(deltaY);

        // 根据状态回调接口
        if (state != STATE_REFRESHING && refreshHeader != null && isTouching){
            // Scroll progress is reported only while a finger is down and not during a refresh, so
            // animated returns send no onScroll.
            refreshHeader.onScroll(currentOffset, lastOffset, refreshTriggerOffset, isTouching, state);
        }
    }


    private void animateBack() {
        // While refreshing, content pulled past the trigger returns to the trigger, and content at
        // or below the trigger stays where it is.
        if (state == STATE_REFRESHING){
            if (currentOffset > refreshTriggerOffset){
                autoScroller.scrollToOffset(refreshTriggerOffset, SCROLL_TO_REFRESH_DURATION);
            }
        }else {
            autoScroller.scrollToOffset(INITIAL_OFFSET, SCROLL_TO_TOP_DURATION);
        }
    }

    private void setState(int state) {
        // The state is stored before the null check, so the state machine still runs with no
        // header. Only the callbacks need a header.
        this.state = state;
        if (headerView == null || refreshHeader == null) {
            return;
        }

        //回调状态变化
        switch (state){
            case STATE_RESET:
                refreshHeader.onReset();
                break;
            case STATE_COMPLETE:
                refreshHeader.onComplete();
                break;
            case STATE_PREPARE:
                refreshHeader.onPrepare();
                break;
            case STATE_REFRESHING:
                refreshHeader.onRefreshing();
                break;
        }
    }


    private void setTargetOffsetTopAndBottom(int deltaY) {
        // 如果需要移动的位置不为0 && headerView不为空，那么就需要执行移动的操作，否则不需要处理
        if (deltaY == 0 || headerView == null){
            return;
        }

        contentView.offsetTopAndBottom(deltaY);
        headerView.offsetTopAndBottom(deltaY);

        // 更新偏移量，因为 getTop 等方法，依赖于 offsetTopAndBottom() 方法
        // 偏移量从顶部padding算起
        lastOffset = currentOffset;
        // currentOffset is re-read from the content's top rather than summed, so it follows the
        // view's real position. lastOffset keeps the previous value for onScroll.
        currentOffset = contentView.getTop() - getPaddingTop();

        invalidate();
    }

    private void sendCancelEvent() {
        if (lastMotionEvent == null){
            return;
        }

        // A copy is sent so the stored event is not altered, and the copy is recycled after
        // dispatch. super is used so the cancel reaches the children without entering this
        // layout's own touch handling.
        MotionEvent last = MotionEvent.obtain(lastMotionEvent);
        last.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(last);
        last.recycle();
    }

    private void handlePointerUp(MotionEvent ev) {
        // 获取当前抬起的手指的index
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        //计算手指id
        int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        // 抬起的是当前活动的手指时，需要更改手指id
        if (pointerId == activePointerId){
            // 这里的作用就是获取还在触摸的手指的index
            int newPointerIndex = (pointerIndex == 0 ? 1 : 0);

            lastY = ev.getY(newPointerIndex);
            lastX = ev.getX(newPointerIndex);

            // 更改手指id
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    public boolean canChildScrollUp() {
        // Before Ice Cream Sandwich, list views are checked by their first visible position and
        // first child's top, and other views also by scrollY. Later versions ask the view directly
        // whether it can scroll up (direction -1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(contentView, -1) || contentView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(contentView, -1);
        }
    }

    private class AutoScroller implements Runnable{

        private int lastScrollY;
        private Scroller scroller;

        public AutoScroller() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            // Each frame moves the content by the scroller's change since the last frame. This
            // goes through moveContent, so the state rules apply to animated motion too.
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();  //计算位置偏移
            if (!finish){
                int currY = scroller.getCurrY();
                int deltaY = currY - lastScrollY;
                lastScrollY = currY;
                moveContent(deltaY);
                // If moveContent stopped the scroller at the trigger, this repost runs once more,
                // finds the scroller finished and ends through the finished branch.
                postOnAnimation(this);  // next frame
                onAutoScroll(false);  //滑动中
            }else {
                stopScroll();
                onAutoScroll(true); //停止滑动
            }
        }

        // 滑动到偏移量 to处，持续时间为 duration
        public void scrollToOffset(int to, int duration) {
            // The scroller runs from 0 over the needed change rather than between absolute
            // offsets, and lastScrollY tracks the part already applied. A zero change posts
            // nothing, so onAutoScroll is not called.
            int deltaY = to - currentOffset;
            stopScroll();
            if (deltaY != 0){
                scroller.startScroll(0, 0, 0, deltaY, duration);
                postOnAnimation(this);
            }
        }

        // 停止滚动
        private void stopScroll() {
            removeCallbacks(this);
            if (!scroller.isFinished()){
                scroller.forceFinished(true);
            }
            // Resetting lastScrollY makes the next scroll measure its deltas from 0.
            lastScrollY = 0;
        }
    }

    // 开始的刷新逻辑
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // 标记为自动刷新触发
            isRefreshTriggered = true;
            // The prepare state is entered before moving, and the content then scrolls down to the
            // trigger. The switch to refreshing happens in onAutoScroll on the first animated
            // frame.
            setState(STATE_PREPARE);

            autoScroller.scrollToOffset(refreshTriggerOffset, SCROLL_TO_REFRESH_DURATION);
        }
    };

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolling to the top from the complete state lets moveContent reset the state when
            // the top is reached.
            autoScroller.scrollToOffset(INITIAL_OFFSET, SCROLL_TO_TOP_DURATION);
        }
    };

    // 自动滚动过程中的回调，自动刷新时在滚动进行中进入刷新状态
    private void onAutoScroll(boolean finished) {
        // On the first frame of an auto refresh, the state becomes refreshing and the listener
        // runs. animateBack then does nothing while the content is below the trigger, so the
        // running scroll carries on to the trigger.
        if (isRefreshTriggered && !finished){
            isRefreshTriggered = false;
            // 刷新状态
            setState(STATE_REFRESHING);
            if (refreshListener != null){
                refreshListener.onRefresh();
            }
            animateBack();  // 回弹到对应的位置
        }
    }

    // 当view从windows中销毁的时候，回调此方法，通知refreshHeader去释放资源
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the header release what it holds. The base RefreshHeader.onDetached does nothing.
        if (refreshHeader != null){
            refreshHeader.onDetached();
        }
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 下拉刷新接口(供外部调用的,外部可以通过这个对刷新事件做处理)
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

}
