/*
 * Pull-down refresh header for list views. It inflates the layout chosen by getLayoutId, finds an
 * icon and a status text, and builds a looping spin animation. createHeaderView must run before
 * the callbacks that use those views. onScroll rotates the icon in proportion to the pull and
 * switches between pull and release text. onRefreshing starts the spin, and onReset, onComplete
 * and onDetached stop it.
 */
package com.galratix.u_world.framelibrary.view.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshHeader;
import com.galratix.u_world.framelibrary.R;

/**
 * Description  : 下拉刷新header
 */
public class RefreshHeader extends PullToRefreshHeader {
    private static final String TAG = RefreshHeader.class.getSimpleName();
    private ImageView refreshIcon;
    private TextView  refreshDesc;

    private RotateAnimation rotateAnimation;

    /**
     * Subclasses override this to use another layout. That layout must still contain
     * iv_refresh_icon and tv_refresh_desc, or the callbacks fail.
     */
    protected int getLayoutId(){
        return R.layout.view_refresh_header;
    }

    @Override
    public View createHeaderView(Context context, ViewGroup header) {
        View headerView=LayoutInflater.from(context).inflate(getLayoutId(), header, false);

        refreshIcon=headerView.findViewById(R.id.iv_refresh_icon);
        refreshDesc=headerView.findViewById(R.id.tv_refresh_desc);

        rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
        return headerView;
    }

    @Override
    public void onScroll(int yMove, int headHeight, int loadHeight) {
        // For example, yMove 40 with headHeight 80 turns the icon 180 degrees. Once yMove reaches
        // headHeight, the text switches to the release prompt.
        float scale = (float) yMove / headHeight;
        refreshIcon.setRotation(scale * 360);

        if (yMove >= headHeight) {//如果超过刷新位置
            refreshDesc.setText(R.string.text_load_release);
        } else {//如果未超过刷新位置
            refreshDesc.setText(R.string.text_load_pull);
        }
    }

    @Override
    public void onReset() {
        // Goes back to the pull text, ready for the next pull.
        refreshDesc.setText(R.string.text_load_pull);
        refreshIcon.clearAnimation();
    }

    @Override
    public void onRefreshing() {
        refreshDesc.setText(R.string.text_refreshing);
        refreshIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void onComplete() {
        refreshDesc.setText(R.string.text_refresh_done);
        refreshIcon.clearAnimation();
    }

    @Override
    public void onDetached() {
        // Only stops the spin; the text keeps its last value.
        refreshIcon.clearAnimation();
    }
}
