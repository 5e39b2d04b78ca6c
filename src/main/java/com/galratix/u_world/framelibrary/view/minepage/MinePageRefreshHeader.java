/*
 * Pull-down refresh header: it inflates a layout holding an icon and a status text, and prepares a
 * looping spin animation. The RefreshHeader base then calls the lifecycle callbacks.
 * createHeaderView has to run before any callback, because every callback uses the icon, text and
 * animation it assigns. onScroll turns the pull distance into icon rotation and pull or release
 * text. onRefreshing starts the spin, and onReset, onComplete and onDetached stop it. The showTop
 * flag is fixed at construction and decides whether the top strip in the layout is shown.
 */
package com.galratix.u_world.framelibrary.view.minepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.view.refreshView.RefreshHeader;
import com.galratix.u_world.framelibrary.R;

/**
 * Description  : 我的页面下拉刷新的header
 */
public class MinePageRefreshHeader extends RefreshHeader {
    private ImageView refreshIcon;
    private TextView  refreshDesc;

    private RotateAnimation rotateAnimation;

    /**
     * Defaults to true, so the no-argument constructor leaves the top strip visible.
     */
    private boolean showTop = true;

    public MinePageRefreshHeader() {
    }

    public MinePageRefreshHeader(boolean showTop) {
        this.showTop = showTop;
    }

    @Override
    public View createHeaderView(Context context, ViewGroup viewGroup) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_refresh_header_mine_page, viewGroup, false);
        refreshIcon = headerView.findViewById(R.id.iv_refresh_icon);
        refreshDesc = headerView.findViewById(R.id.tv_refresh_desc);

        // One turn from 0 to 359 degrees about the icon's center. It repeats forever at 500 ms per
        // turn, and the linear interpolator keeps the speed constant instead of easing at each
        // loop.
        rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);

        View topView = headerView.findViewById(R.id.view_refresh_top);
        // GONE rather than INVISIBLE, so a hidden strip also gives up its height in the header.
        if (showTop) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }

        return headerView;
    }

    @Override
    public void onReset() {
        // Shows the done text rather than the pull text, the same as onComplete.
        refreshDesc.setText(R.string.text_refresh_done);
        refreshIcon.clearAnimation();
    }

    @Override
    public void onPrepare() {
        // Only resets the text; the icon keeps whatever rotation or animation it already has.
        refreshDesc.setText(R.string.text_load_pull);

    }

    @Override
    public void onRefreshing() {
        refreshDesc.setText(R.string.text_refreshing);
        refreshIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void onScroll(float scrollY, float headerHeight, float maxScrollY, boolean isSlideToTop, int refreshState) {
        // Rotation follows the pull fraction. For example, scrollY 60 of maxScrollY 120 gives 0.5,
        // so the icon turns 180 degrees. The value is not clamped, so pulling past maxScrollY
        // turns it beyond a full circle.
        float scale = scrollY / maxScrollY;
        refreshIcon.setRotation(scale * 360);

        if (scrollY >= maxScrollY) {//如果超过刷新位置
            refreshDesc.setText(R.string.text_load_release);
        } else {//如果未超过刷新位置
            refreshDesc.setText(R.string.text_load_pull);
        }
    }

    @Override
    public void onComplete() {
        refreshDesc.setText(R.string.text_refresh_done);
        refreshIcon.clearAnimation();
    }

    @Override
    public void onDetached() {
        // Leaves the pull text in place, so a header that is attached again starts from the idle
        // wording.
        refreshDesc.setText(R.string.text_load_pull);
        refreshIcon.clearAnimation();
    }
}
