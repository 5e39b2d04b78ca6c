/*
 * Shows one prize's details as a pull-to-refresh list: a top summary row followed by one row per
 * introduction image. The prize id from the arguments drives the detail request, which is sent on
 * each pull refresh and after a login event. A successful response rebuilds mEntities, updates the
 * follow view and bottom button, and starts a one-minute ticker. The ticker, the follow callback
 * and the share click all read or edit the first entry of mEntities and then ask the adapter to
 * redraw. The activity registers with EventBus in initData and unregisters in onDestroy.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.TimeUtils;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.ItemTypeResolver;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;
import com.galratix.u_world.cache.DelayedTicker;
import com.galratix.u_world.cache.GameUrlLoader;
import com.galratix.u_world.entity.ElementEntity;
import com.galratix.u_world.entity.PrizeDetailsRequestEntity;
import com.galratix.u_world.entity.PrizeDetailsShowEntity;
import com.galratix.u_world.entity.PrizeRequestEntity;
import com.galratix.u_world.entity.event.ConcernStateEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.constants.AppConstants;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.entity.event.LoginStateEvent;
import com.galratix.u_world.framelibrary.view.navigationBar.TitleBar;
import com.galratix.u_world.framelibrary.view.pullrefresh.RefreshHeader;
import com.galratix.u_world.view.ConcernView;
import com.galratix.u_world.view.GoodsDetailsTopView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:奖品详情页
 */

public class PrizeDetailsActivity extends AppBaseActivity {

    /**
     * Bundle key for the prize id. It is read in readArguments and also passed on to the compose
     * page.
     */
    public static final String PRIZE_ID_KEY = "prizeIdKey";

    /**
     * One minute in milliseconds. It is both the ticker's interval and the amount each tick adds
     * to the top row's current time.
     */
    public static final int MINUTE_MILLIS = 60 * 1000;

    private final static String TAG = PrizeDetailsActivity.class.getSimpleName();

    @BindView(R.id.recycler_view_goods_details)
    public PullToRefreshRecyclerView mRecyclerView;

    @BindView(R.id.layout_prize_details_bottom)
    public LinearLayout mBottomLayout;

    @BindView(R.id.view_prize_details_concern)
    public ConcernView mConcernView;

    @BindView(R.id.tv_prize_details_bottom_btn)
    public TextView mBottomBtn;

    /**
     * Collect progress from the last response. Exactly 100 makes the bottom button open composing;
     * any other value opens collecting.
     */
    private int mCollectProgress = 0;//底部按钮显示

    //适配器,数据集合
    private PrizeDetailsAdapter mAdapter;

    /**
     * Rows for the adapter. It is cleared and refilled in place, and index 0 is the top row
     * whenever the response carried a prize.
     */
    private List<PrizeDetailsShowEntity> mEntities = new ArrayList<>();

    //奖品的ID
    private int mPrizeId;

    //分享管理类
    private GameUrlLoader mShareLoader;

    //计时器工具类
    private DelayedTicker mCountdownTimer;

    @Override
    protected void readArguments(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a missing argument requests prize 0.
        mPrizeId = bundle.getInt(PRIZE_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_details;
    }

    @Override
    protected void initTitle() {
        ImageView shareImage = new ImageView(context);
        Drawable shareDrawable = ContextCompat.getDrawable(context, R.drawable.icon_goods_details_share);
        shareImage.setBackground(shareDrawable);
        // The right view is the share button.
        new TitleBar.Builder(context).
                setTitle(R.string.text_prize_details_title).
                setRightView(R.layout.layout_prize_details_right_view).
                setRightClickListener(new ShareClickListener()).
                build();
    }

    @Override
    protected void initView() {

        //初始化一分钟刷新一次的定时器
        mCountdownTimer = new DelayedTicker();
        // The ticker is configured here but is only started by a successful detail response.
        mCountdownTimer.setIntervalMillis(MINUTE_MILLIS);
        mCountdownTimer.setCallback(new CountdownListener());

        setupRecyclerView();

        //关注
        mConcernView.setPid(mPrizeId);
        mConcernView.setCallBack(new ConcernCallback());
    }

    @Override
    protected void initData() {
        // Unregistered in onDestroy; the LoginStateEvent handler reloads the details after login.
        EventBus.getDefault().register(this);

        // Seeds a top row with empty data so the header has something to render before the first
        // response arrives.
        fillPlaceholderEntities();

    }

    //生产占位对象
    private void fillPlaceholderEntities() {
        mEntities.clear();

        PrizeDetailsShowEntity topEntity = new PrizeDetailsShowEntity();
        topEntity.setItemType(PrizeDetailsShowEntity.ITEM_TOP_VIEW);
        topEntity.setBannerList(new ArrayList<String>());
        List<PrizeDetailsShowEntity.GoodsElementEntity> elementsList = new ArrayList<>();
        // Four element slots, each showing 0 of 0 with an empty image url.
        for (int i = 0; i < 4; i++) {
            PrizeDetailsShowEntity.GoodsElementEntity element = new PrizeDetailsShowEntity.GoodsElementEntity();
            element.setHas(String.valueOf(0));
            element.setTotal(String.valueOf(0));
            element.setUrl("");
            elementsList.add(element);
        }
        topEntity.setElementsList(elementsList);
        mEntities.add(topEntity);
    }

    private void setupRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PrizeDetailsAdapter(context, mEntities, new PrizeItemTypeResolver());
        mRecyclerView.setAdapter(mAdapter);

        //刷新控件配置
        mRecyclerView.setRefreshEnable(true);
        mRecyclerView.setRefreshHeader(new RefreshHeader());
        mRecyclerView.setOnPullToRefreshListener(new PullRefreshListener());
        // Neither initView nor initData calls requestPrizeDetails directly, so the first request
        // has to come through PullRefreshListener.onRefresh.
        mRecyclerView.autoRefresh();

    }

    /**
     * 请求奖品详情
     */
    private void requestPrizeDetails() {
        ApiUrls.queryPrizeDetail(context, mPrizeId, new PrizeDetailsCallback());
    }

    //绑定数据
    private void bindPrizeDetails(PrizeDetailsRequestEntity responseDetailsEntity) {
        // The top row is added only when getUwPrize is non-null. Image rows follow in response
        // order, so without a prize the first row is an image row.
        mEntities.clear();
        PrizeDetailsShowEntity topEntity = new PrizeDetailsShowEntity();
        topEntity.setItemType(PrizeDetailsShowEntity.ITEM_TOP_VIEW);
        List<PrizeDetailsRequestEntity.PrizeImagesBean> prizeImages = responseDetailsEntity.getPrizeImages();
        List<String> bannerList = new ArrayList<>();
        for (PrizeDetailsRequestEntity.PrizeImagesBean bean : prizeImages) {
            bannerList.add(bean.getFileurl());
        }
        topEntity.setBannerList(bannerList);

        PrizeRequestEntity prizeEntity = responseDetailsEntity.getUwPrize();
        if (prizeEntity != null) {
            topEntity.setConcernState(prizeEntity.isConcern() == 1);
            topEntity.setPrizeStatus(prizeEntity.getPrizestatus());
            topEntity.setPrizeName(prizeEntity.getPrizename());
            topEntity.setConcernCount(prizeEntity.getPrizeconcerncount());
            topEntity.setPrizeValue(prizeEntity.getPrizevalue());
            topEntity.setPrizeCount(prizeEntity.getPrizecount());
            topEntity.setExchangeCount(prizeEntity.getAlreadyClaimCount());
            // All four times are parsed with the same pattern. The current time is the server's
            // clock, which CountdownListener then advances locally.
            topEntity.setCurrentTime(TimeUtils.parseToMillis(responseDetailsEntity.getCurrenttime(), "yyyy-MM-dd HH:mm:ss"));
            topEntity.setStartTime(TimeUtils.parseToMillis(prizeEntity.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
            topEntity.setEndTime(TimeUtils.parseToMillis(prizeEntity.getEndtime(), "yyyy-MM-dd HH:mm:ss"));
            topEntity.setExchangeEndTime(TimeUtils.parseToMillis(prizeEntity.getAwarddeadline(), "yyyy-MM-dd HH:mm:ss"));
            List<ElementEntity> elements = prizeEntity.getElements();
            List<PrizeDetailsShowEntity.GoodsElementEntity> elementsList = new ArrayList<>();
            for (ElementEntity element : elements) {
                PrizeDetailsShowEntity.GoodsElementEntity goodsElementEntity = new PrizeDetailsShowEntity.GoodsElementEntity();
                // Counts are stored as strings, e.g. owncount 2 and needcount 5 become "2" and
                // "5".
                goodsElementEntity.setHas(String.valueOf(element.getOwncount()));
                goodsElementEntity.setTotal(String.valueOf(element.getNeedcount()));
                goodsElementEntity.setUrl(element.getUrl());
                elementsList.add(goodsElementEntity);
            }
            topEntity.setElementsList(elementsList);
            mEntities.add(topEntity);
        }
        //设置图片数据
        List<PrizeDetailsRequestEntity.IntroducePrizeImagesBean> introducePrizeImages = responseDetailsEntity.getIntroducePrizeImages();
        // A null or empty introduction list adds no image rows.
        if (introducePrizeImages != null && introducePrizeImages.size() > 0) {
            for (PrizeDetailsRequestEntity.IntroducePrizeImagesBean imagesBean : introducePrizeImages) {
                PrizeDetailsShowEntity imageEntity = new PrizeDetailsShowEntity();
                imageEntity.setItemType(PrizeDetailsShowEntity.ITEM_IMAGE);
                imageEntity.setShowImage(imagesBean.getFileurl());
                mEntities.add(imageEntity);
            }
        }
    }


    /**
     * 点击收集或者合成
     *
     */
    @OnClick(R.id.tv_prize_details_bottom_btn)
    public void clickBottomBtn(View view) {
        // Logged-out users go to login, which then just closes and returns here. The
        // LoginStateEvent that follows reloads the details.
        if(!User.getInstance().isLogin(context)){
            Bundle args = new Bundle();
            args.putBoolean(AppConstants.JUST_CLOSE_LOGIN_PAGE_KEY, true);
            openActivity(LoginSMSActivity.class, args);
            return;
        }
        // The compose page gets the prize id under the same PRIZE_ID_KEY.
        if (mCollectProgress == 100) {  //合成，跳去合成页
            Bundle bundle = new Bundle();
            bundle.putInt(PRIZE_ID_KEY, mPrizeId);
            openActivity(ConfirmComposeActivity.class, bundle);
        } else {
            openActivity(CollectStuffActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginStateEvent event) {
        // Logout events are ignored; only a login triggers a reload.
        if (event.isLogin()) {
            requestPrizeDetails();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCountdownTimer != null) {
            mCountdownTimer.stop();
        }
        // The share loader is created lazily on the first share click, so it may still be null
        // here.
        if (mShareLoader != null) {
            mShareLoader.hideProgress();
        }
    }


    //1分钟回调更新界面时间显示
    private class CountdownListener implements DelayedTicker.TickListener {
        @Override
        public void onTick() {
            // Moves the stored server time forward by one minute per tick without a new request,
            // e.g. after three ticks it is 180000 ms later than the response said.
            if (mEntities.size() > 0) {
                PrizeDetailsShowEntity showEntity = mEntities.get(0);
                long currentTime = showEntity.getCurrentTime();
                showEntity.setCurrentTime(currentTime + MINUTE_MILLIS);
                mAdapter.notifyPartialChanged();
            }
        }
    }


    //奖品详情配置
    private class PrizeDetailsCallback extends BaseHttpCallback<PrizeDetailsRequestEntity> {

        @Override
        protected void onResponseSuccess(PrizeDetailsRequestEntity data) {
            handlePrizeResponse(data);
        }

        protected void handlePrizeResponse(PrizeDetailsRequestEntity responseDetailsEntity) {
            // Nothing runs, not even refreshComplete, once mUnbinder is null.
            if (PrizeDetailsActivity.this.mUnbinder != null) {
                if (responseDetailsEntity != null) {
                    PrizeRequestEntity prize = responseDetailsEntity.getUwPrize();
                    if (prize != null) {
                        boolean isConcerned = prize.isConcern() == 1;
                        mConcernView.setConcernState(isConcerned);

                        // If the progress value is fractional, the cast truncates it, so 99.9
                        // becomes 99 and the button stays on collecting.
                        mCollectProgress = (int) prize.getCollectProgress(); //收集进度
                        if (mCollectProgress == 100) { //显示合成
                            mBottomBtn.setText("立即合成");
                        } else { //显示收集
                            mBottomBtn.setText("收集材料");
                        }
                    }
                    //开始每分钟回调
                    mCountdownTimer.start();
                    // Rows are rebuilt before notifyDataSetChanged so the adapter redraws the new list.
                    bindPrizeDetails(responseDetailsEntity);
                    mAdapter.notifyDataSetChanged();
                }
                // This runs even when the response data is null, so the refresh indicator still
                // stops.
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        }

        @Override
        protected void onResponseFail(Context context, String errorCode, String message) {
            super.onResponseFail(context, errorCode, message);
            // The failure and error paths also end the refresh after the base callback has handled
            // the message.
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
            }
        }

        @Override
        protected void onResponseError(Context context, String errorCode, String message) {
            super.onResponseError(context, errorCode, message);
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
            }
        }
    }



    //关于每一个item的布局调用器
    private class PrizeItemTypeResolver implements ItemTypeResolver<PrizeDetailsShowEntity> {

        @Override
        public int getItemLayoutId(PrizeDetailsShowEntity entity, int position) {
            int layoutId;
            // Only ITEM_TOP_VIEW gets the top layout; every other type is laid out as an image
            // row.
            if (entity.getItemType() == PrizeDetailsShowEntity.ITEM_TOP_VIEW) {
                layoutId = R.layout.item_prize_details_top;
            } else {
                layoutId = R.layout.item_prize_details_image;
            }
            return layoutId;
        }
    }

    //下拉刷新的回调
    private class PullRefreshListener implements PullToRefreshRecyclerView.OnPullToRefreshListener {

        @Override
        public void onRefresh() {
            requestPrizeDetails();
        }

        /**
         * Nothing happens on load more; the list has only refresh.
         */
        @Override
        public void onLoadMore() {
        }
    }

    //关注状态回调
    private class ConcernCallback implements ConcernView.ConcernStateCallback {
        @Override
        public void onConcernChanged(boolean isConcern, int prizeId) {
            Logger.log(TAG, "==========关注状态改变===========》" + isConcern);
            if (mEntities.size() > 0) {
                PrizeDetailsShowEntity topEntity = mEntities.get(0);
                topEntity.setConcernState(isConcern);
                //修改关注分数,并刷新界面
                int concernCount = topEntity.getConcernCount();
                // Decrementing is floored at zero: unfollowing at 0 leaves 0, and following at 4
                // gives 5. If concernCount + 1 is negative, which happens below -1 or on int
                // overflow, the count becomes 0.
                int newCount = 0;
                if (isConcern) {
                    if (concernCount + 1 >= 0) {
                        newCount = concernCount + 1;
                    }
                } else {
                    if (concernCount - 1 >= 0) {
                        newCount = concernCount - 1;
                    }
                }
                topEntity.setConcernCount(newCount);
                mAdapter.notifyPartialChanged();

                //发送EventBus
                ConcernStateEvent event = new ConcernStateEvent();
                event.setPrizeId(mPrizeId);
                event.setConcern(isConcern);
                // The event carries the activity's prize id. This class has no ConcernStateEvent
                // handler, so it only notifies other subscribers.
                EventBus.getDefault().post(event);
            }
        }
    }

    //分享点击触发
    private class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //配置分享参数
            if (mEntities != null && mEntities.size() > 0) {
                if (mShareLoader == null) {
                    mShareLoader = new GameUrlLoader(context);
                }
                PrizeDetailsShowEntity showEntity = mEntities.get(0);
                // The first banner url is the share image, or an empty string when there are no
                // banners, as with the placeholder row before any response.
                List<String> bannerList = mEntities.get(0).getBannerList();
                String imageUrl = "";
                if (bannerList != null && bannerList.size() > 0) {
                    imageUrl = bannerList.get(0);
                }
                // The suffix is the prize id as a query, e.g. prize 42 gives "?prizeid=42".
                String targetUrl = "?prizeid=" + mPrizeId;
                mShareLoader.setShowResultDialog(true).setTitle("我在创世由我等你").setCancelText("你创造的一切价值，只属于你自己！快来和我一起创造世界吧！").setConfirmText(imageUrl).setSuffix(targetUrl).requestUrlSilently("分享奖品");
            }


        }
    }

    //适配器
    private class PrizeDetailsAdapter extends CommonRecyclerAdapter<PrizeDetailsShowEntity> {

        public PrizeDetailsAdapter(Context context, List<PrizeDetailsShowEntity> entities, ItemTypeResolver<PrizeDetailsShowEntity> resolver) {
            super(context, entities, resolver);
        }

        @Override
        public void bindItem(ViewHolder holder, int position, PrizeDetailsShowEntity entity) {
            int itemType = entity.getItemType();
            if (itemType == PrizeDetailsShowEntity.ITEM_TOP_VIEW) {

                // Full bind for the top row: the whole entity is handed to the top view.
                GoodsDetailsTopView topView = (GoodsDetailsTopView) holder.getView(R.id.layout_goods_details_top_view);
                topView.setTopViewShow(entity);

            } else if (itemType == PrizeDetailsShowEntity.ITEM_IMAGE) {
                holder.setImagePath(R.id.iv_details_image, new ViewHolder.ImageLoadCallback(entity.getShowImage()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String url) {
                        // Loads with the adapter's context and shows color_f7f7f7 as the
                        // placeholder.
                        ImageLoader.loadImage(PrizeDetailsAdapter.this.context, url, imageView, R.color.color_f7f7f7);
                    }
                });
            }
        }

        @Override
        public void bindItemExtra(ViewHolder holder, int position, PrizeDetailsShowEntity entity) {
            int itemType = entity.getItemType();
            if (itemType == PrizeDetailsShowEntity.ITEM_TOP_VIEW) {
                GoodsDetailsTopView topView = (GoodsDetailsTopView) holder.getView(R.id.layout_goods_details_top_view);
                // Partial bind updates the top view's stats only, then syncs the follow view
                // outside the list with the row's follow state.
                topView.updateStats(entity);
                mConcernView.setConcernState(entity.isConcernState());
            }
        }
    }
}
