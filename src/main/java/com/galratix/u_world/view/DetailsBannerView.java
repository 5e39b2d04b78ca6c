/*
 * Shows an image banner in a BannerViewPager with a row of dot indicators, one per adapter item.
 * setAdapter binds the pager and rebuilds the dots. A page change listener created along with the
 * dots moves the selected drawable from the previous dot to the new one. currentPosition carries
 * the index of the selected dot between these calls, and the row is hidden when there are fewer
 * than two items.
 */
package com.galratix.u_world.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.view.banner.BannerAdapter;
import com.galratix.u_world.baselibrary.view.banner.BannerIndicator;
import com.galratix.u_world.baselibrary.view.banner.BannerViewPager;

public class DetailsBannerView extends RelativeLayout {

    private static final String TAG = DetailsBannerView.class.getSimpleName();
    private Context context;

    private BannerViewPager bannerPager;// 显示banner的vp
    private LinearLayout indicatorContainer;// 指示器容器
    private Drawable selectedIndicator, normalIndicator;// 选中与未选中的指示器
    private BannerAdapter adapter;
    private ViewPager.OnPageChangeListener pageListener;// 当前指示器的页面监听
    /**
     * Index of the dot drawn as selected, kept within 0 to count - 1 by updateIndicator.
     */
    private int currentPosition;// 当前的位置

    public DetailsBannerView(Context context) {
        this(context, null);
    }

    public DetailsBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_details_banner, this);
        initViews();
    }

    private void initViews() {
        bannerPager = findViewById(R.id.banner_vp);
        indicatorContainer = findViewById(R.id.layout_banner_indicator);
        selectedIndicator = ContextCompat.getDrawable(context, R.drawable.shape_indicator_prize_details);
        normalIndicator = ContextCompat.getDrawable(context, R.drawable.shape_indicator_prize_details_default);
    }

    /**
     * Can be called again with a new or refilled adapter; the position resets to 0 because
     * addIndicators always draws the first dot as selected.
     */
    public void setAdapter(final BannerAdapter adapter) {
        this.adapter = adapter;
        bannerPager.setAdapter(adapter);
        currentPosition = 0; // 重置当前的位置
        addIndicators();
        // A single image or none needs no indicator, so the row is hidden for a count of 0 or 1.
        if (this.adapter.getCount() <= 1) {
            indicatorContainer.setVisibility(GONE);
        } else {
            indicatorContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 添加指示器
     */
    private void addIndicators() {
        // setAdapter runs on every bind, so the previous dots and their listener go first.
        indicatorContainer.removeAllViews();
        bannerPager.removeOnPageChangeListener(pageListener);
        final int count = adapter.getCount();
        // With no items no dots are drawn and no listener is added, so page changes then update
        // nothing.
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            BannerIndicator indicator = new BannerIndicator(context);
            Drawable drawable = normalIndicator;
            if (i == 0) {
                drawable = selectedIndicator;
            }
            indicator.setDrawable(drawable);// 设置指示器的样式
            int w = drawable.getIntrinsicWidth();// 得到图片资源的宽度
            int h = drawable.getIntrinsicHeight();// 得到图片资源的高度
            // Each dot is sized to its drawable's intrinsic size, with a 5dp left margin before
            // it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
            params.leftMargin = DimenUtils.dpToPx(context, 5);
            indicator.setLayoutParams(params);
            indicatorContainer.addView(indicator);
        }

        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // count is captured when the dots are built, so it matches the number of children
                // in the row.
                updateIndicator(position, count);
            }
        };
        bannerPager.addOnPageChangeListener(pageListener);
    }

    /**
     * 更新指示器
     *
     * @param position 选中的页面位置
     * @param count    指示器的数量
     */
    private void updateIndicator(int position, int count) {
        // 还原当前的指示器
        BannerIndicator currentIndicator = (BannerIndicator) indicatorContainer.getChildAt(currentPosition);
        // The old dot gets the normal drawable and its layout size is reset to that drawable's
        // size, so a dot's size always follows its current drawable.
        if (currentIndicator != null) {
            int w = normalIndicator.getIntrinsicWidth();
            int h = normalIndicator.getIntrinsicHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentIndicator.getLayoutParams();
            params.width = w;
            params.height = h;
            currentIndicator.setDrawable(normalIndicator);
        }
        // The pager position may go past the item count, so it is folded back into range: with 3
        // dots, position 7 selects dot 1.
        currentPosition = position % count;
        // 设置选中的指示器
        BannerIndicator indicator = (BannerIndicator) indicatorContainer.getChildAt(currentPosition);
        if (indicator != null) {
            int w = selectedIndicator.getIntrinsicWidth();
            int h = selectedIndicator.getIntrinsicHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            params.width = w;
            params.height = h;
            indicator.setDrawable(selectedIndicator);
        }
    }
}
