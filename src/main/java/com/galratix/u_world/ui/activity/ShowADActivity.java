/*
 * Launch screen that shows an ad image while a countdown runs, then moves on to the guide or main
 * page. initListener starts a DelayedTicker whose listener counts ticks and reveals the skip
 * button and countdown. It also requests banners, and the first banner supplies the image and
 * link. skipToNextPage is reached from the skip button or the end of the countdown. Tapping the
 * image instead opens the main page and then the banner link. Back is ignored, so the page leaves
 * only through these paths.
 */
package com.galratix.u_world.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.cache.DelayedTicker;
import com.galratix.u_world.cache.SettingsStore;
import com.galratix.u_world.entity.ADInfoEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.ListApiCallback;

import java.util.List;

/**
 * 启动页面,可能是广告页面
 */
public class ShowADActivity extends AppBaseActivity {
    private static final String TAG = ShowADActivity.class.getSimpleName();
    /**
     * Starting value of the countdown label once the skip button appears.
     */
    private static final int DISPLAY_SECONDS = 3;
    /**
     * Starting value of the tick counter; with a display value of 3, the skip button appears on
     * the first tick.
     */
    private static final int AD_DURATION_SECONDS = 4;

    @BindView(R.id.iv_show_ad)
    public ImageView mShowImage;
    @BindView(R.id.layout_show_ad_page_skip)
    public LinearLayout mSkipLayout;
    @BindView(R.id.tv_ad_page_second)
    public TextView mSecondTv;

    private DelayedTicker countdownTimer;
    /**
     * Stays an empty entity until banners arrive, so a tap before then passes that entity's link
     * to the web page.
     */
    private ADInfoEntity adInfo = new ADInfoEntity();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_ad;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The ticker starts before the banner request, so the countdown runs whether or not an ad
        // loads.
        countdownTimer = new DelayedTicker();
        countdownTimer.setCallback(new CountdownTickListener());
        countdownTimer.start();
        ApiUrls.getBanners(context, new AdInfoCallback());
    }

    @OnClick(R.id.iv_show_ad)
    public void clickAdImage(View view){
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        // MainActivity is started before the web page, so the web page is launched last. The ad
        // page closes, so back from main does not return to it.
        openActivity(MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WebViewActivity.SHOW_URL_KEY, adInfo.getBannerLink());
        bundle.putString(WebViewActivity.PAGE_TITLE_KEY, DeviceUtils.getAppName(context));
        openActivity(WebViewActivity.class,bundle);
        // Finishing removes the ad page, so back from the opened pages does not return here.
        finish();
    }

    @OnClick(R.id.layout_show_ad_page_skip)
    public void clickSkipAd(View view){
        skipToNextPage();
    }


    /** =============================计时器回调,剩余不超过3秒时显示跳过按钮和倒计时================== */
    private class CountdownTickListener implements DelayedTicker.TickListener {
        private long remainingTicks; //广告显示秒数
        private long displaySeconds; //倒计时的秒数

        public CountdownTickListener() {
            displaySeconds = DISPLAY_SECONDS;
            remainingTicks = AD_DURATION_SECONDS;
        }

        /**
         * Traced from 4 and 3: tick 1 leaves 3 and shows "3"; ticks 2 and 3 show "2" and "1"; tick
         * 4 shows "0", drops the display value to -1 and leaves the page. remainingTicks keeps
         * falling, so every tick after the first passes the check.
         */
        @Override
        public void onTick() {
            remainingTicks--;
            if (remainingTicks <= DISPLAY_SECONDS) {
                if (mSkipLayout != null) {
                    mSkipLayout.setVisibility(View.VISIBLE);
                }
                mSecondTv.setText(String.valueOf(displaySeconds));
                displaySeconds--;
                if (displaySeconds < 0) {
                    skipToNextPage();
                }
            }

        }
    }



    private class AdInfoCallback extends ListApiCallback<ADInfoEntity>{

        @Override
        protected void onListSuccess(List<ADInfoEntity> response) {
            // Drops the response once the views are unbound.
            if (mUnbinder == null) {
                return;
            }
            String urlStr = "";
            // Only the first banner is used; a null or empty list keeps the default entity and
            // loads no image.
            if (response != null && response.size() > 0) {
                adInfo = response.get(0);
                urlStr = adInfo.getBannerImg();
            }
            // Image URLs that do not start with "http" are ignored, and the layout's own image
            // stays.
            if (!StringUtils.isEmptyOrNull(urlStr) && urlStr.startsWith("http")) {  //加载网络图片
                ImageLoader.loadBitmap(context, urlStr, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                        if (bitmap != null) {
                            mShowImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }

        }
    }

    /**
     * Stops the ticker before opening the next page. The guide page is chosen when the installed
     * version code differs from the one kept in SettingsStore.
     */
    private void skipToNextPage() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        //当前版本跟缓存的版本不一致，则进入引导页面
        if (DeviceUtils.getVersionCode(context) != SettingsStore.getAppVersion(context)) {
            openActivityAndFinish(GuideActivity.class);
        } else {
            openActivityAndFinish(MainActivity.class);
        }
    }

    @Override
    public void onBackPressed() {//返回键不做任何操作
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker however the page is left, including after the image tap.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }
}
