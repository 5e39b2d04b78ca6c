/*
 * Shows a paged, pull-to-refresh list of prizes and keeps each row's countdown and follow count
 * current. A refresh resets pageIndex to 1 and queries the server. PrizeListResponseCallback then
 * rebuilds or extends prizeList from the reply, advances pageIndex and starts the DelayedTicker.
 * Each tick adds one interval to every entry's current time, so the time views redraw without
 * refetching. prizeList is shared by the adapter, the callbacks, the ticker and the EventBus
 * handlers, and one placeholder entry stands in for an empty list; follow toggles are posted as
 * ConcernStateEvent and handled by this activity's own subscriber.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.TimeUtils;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.ItemTypeResolver;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.LoadMoreFooter;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;
import com.galratix.u_world.cache.DelayedTicker;
import com.galratix.u_world.entity.PrizeListRequestEntity;
import com.galratix.u_world.entity.PrizeRequestEntity;
import com.galratix.u_world.entity.PrizeShowEntity;
import com.galratix.u_world.entity.ShowPrizeTimeEntity;
import com.galratix.u_world.entity.event.ConcernStateEvent;
import com.galratix.u_world.framelibrary.entity.event.LoginStateEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.view.pullrefresh.LoadFooter;
import com.galratix.u_world.framelibrary.view.pullrefresh.RefreshHeader;
import com.galratix.u_world.view.ConcernView;
import com.galratix.u_world.view.ShowPrizeTimeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 奖品兑换列表
 */
public class PrizeListActivity extends AppBaseActivity {

    private static final String TAG = PrizeListActivity.class.getSimpleName();
    /**
     * This is both the tick period and the amount added to each entry's current time per tick, so
     * the two stay equal and the shown times track real time.
     */
    private static final int PAGE_TIMER_INTERVAL = 1000;

    @BindView(R.id.recycler_goods_list)
    public PullToRefreshRecyclerView mRecyclerView;
    /**
     * The load-more footer is attached only after a refresh that returns prizes, and is hidden
     * when a refresh returns none.
     */
    private LoadMoreFooter loadingView;
    private PrizeAdapter adapter;
    private DelayedTicker countDownTimer;

    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place rather
     * than replaced. Each change is followed by notifyDataSetChanged.
     */
    private List<PrizeShowEntity> prizeList = new ArrayList<>();
    /**
     * Number of the next page to request. It is set to 1 before each refresh and incremented after
     * each reply that carries prizes, so after a first refresh of 20 items a load-more asks for
     * page 2.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_prize_list_title;
    }

    @Override
    protected void initData() {
        resetPrizeList();
        initRecyclerView();
    }

    @Override
    protected void initListener() {
        // Pairs with the unregister in onDestroy; both subscriber methods below depend on this
        // registration.
        EventBus.getDefault().register(this);

        // The ticker is only configured here; the response callback starts it once data has
        // arrived.
        countDownTimer = new DelayedTicker();
        countDownTimer.setCallback(new TimeTickListener());
        countDownTimer.setIntervalMillis(PAGE_TIMER_INTERVAL);
    }

    /**
     * Leaves exactly one entry of the no-data type, which PrizeItemTypeProvider maps to the empty
     * layout and bindItem leaves unbound.
     */
    private void resetPrizeList() {
        prizeList.clear();

        // item type 1: "no data" placeholder row
        PrizeShowEntity entity = new PrizeShowEntity();
        entity.setItemType(PrizeShowEntity.ITEM_TYPE_NO_DATA);
        prizeList.add(entity);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new PrizeAdapter(context, prizeList, new PrizeItemTypeProvider());
        mRecyclerView.setAdapter(adapter);

        loadingView = new LoadFooter();
        mRecyclerView.setRefreshEnable(true);                                                        //可以显示刷新布局
        mRecyclerView.setRefreshHeader(new RefreshHeader());               //设置刷新头
        mRecyclerView.setOnPullToRefreshListener(new PrizeRefreshListener());

        mRecyclerView.autoRefresh();
    }

    private void loadPrizes(boolean refresh) {
        // The refresh flag travels with the callback, so the reply knows whether to replace the
        // list or append to it.
        ApiUrls.queryPrizeList(context, pageIndex, pageSize, new PrizeListResponseCallback(refresh));
    }

    private void appendPrizes(PrizeListRequestEntity result) {
        List<PrizeRequestEntity> prizes = result.getPrizes();
        // The server's current time, parsed with this fixed pattern, is the shared "now" for every
        // converted entry; the ticker then advances each entry's copy from there.
        long now = TimeUtils.parseToMillis(result.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
        for (PrizeRequestEntity entity : prizes) {
            prizeList.add(PrizeShowEntity.getShowEntity(entity, now));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginStateEvent event) {
        // A change of login state reloads from the first page as a refresh, replacing whatever
        // list is shown.
        pageIndex = 1;
        loadPrizes(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConcernStateEvent event) {
        // Only the first entry with the event's prize id is changed. Its count rises by one on
        // follow and falls by one on unfollow, never below zero: 3 becomes 4 or 2, and 0 stays 0
        // on unfollow. The whole list is then redrawn.
        int pid = event.getPrizeId();
        boolean state = event.isConcern();
        if (prizeList != null) {
            for (PrizeShowEntity entity : prizeList) {
                if (entity.getId() == pid) {
                    if (state) {
                        entity.setPrizeConcernCount(entity.getPrizeConcernCount() + 1);

                    } else {
                        int count = entity.getPrizeConcernCount() - 1 < 0 ? 0 : entity.getPrizeConcernCount() - 1;
                        entity.setPrizeConcernCount(count);
                    }
                    entity.setConcernState(state);
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this destroyed activity, and stopping the ticker
        // ends the per-interval list redraws.
        EventBus.getDefault().unregister(this);

        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    private class PrizeAdapter extends CommonRecyclerAdapter<PrizeShowEntity> {

        PrizeAdapter(Context context, List<PrizeShowEntity> data, ItemTypeResolver<PrizeShowEntity> type) {
            super(context, data, type);
        }

        @Override
        public void bindItem(ViewHolder holder, int position, PrizeShowEntity entity) {
            // Rows of the no-data type keep their inflated layout and get no binding.
            if (entity.getItemType() == PrizeShowEntity.ITEM_TYPE_ITEM) {
                bindPrizeLabel(holder, entity);

                ShowPrizeTimeView tv = (ShowPrizeTimeView) holder.getView(R.id.layout_prize_time);
                tv.setTimeViewShow(toShowTimeEntity(entity));

                ConcernView cv = (ConcernView) holder.getView(R.id.view_prize_list_concern);
                cv.setPid(entity.getId());
                cv.setConcernState(entity.getConcernState());
                // The listener keeps the adapter position, which is later used to look the entry
                // up in prizeList.
                cv.setCallBack(new ConcernChangeListener(position));
                cv.setText(entity.getPrizeConcernCount() + "关注");

                holder.setText(R.id.tv_prize_list_value, StringUtils.formatCurrency(context,
                        entity.getPrizeValue()));

                // Remaining stock is total minus exchanged, clamped at zero: 10 and 4 show 6, and
                // 10 and 12 show 0.
                int canCount = entity.getPrizeCount() - entity.getExchangedCount();
                holder.setText(R.id.tv_prize_exchange_size, "可兑换数量" + (canCount < 0 ? 0 : canCount));

                holder.setImagePath(R.id.iv_prize_list_image, new ViewHolder.ImageLoadCallback(entity
                        .getImageThumbUrl()) {
                    @Override
                    public void displayImage(Context context, ImageView target, String url) {
                        ImageLoader.loadImage(context, url, target, R.drawable.bg_prize_default);
                    }
                });

                holder.setText(R.id.tv_prize_list_name, entity.getPrizeName());
                holder.setOnItemClickListener(new PrizeClickListener(entity));
            }

        }

        /**
         * Label 0 shows the hot icon, label 1 shows the new icon, and any other value hides the
         * tag.
         */
        private void bindPrizeLabel(ViewHolder holder, PrizeShowEntity entity) {
            int pLabel = entity.getPrizeLabel();
            ImageView ivTag = (ImageView) holder.getView(R.id.iv_prize_label);
            if (pLabel == 0) {
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.icon_prize_list_hot);

            } else if (1 == pLabel) {
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.icon_prize_list_new);
            } else {
                ivTag.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemExtra(ViewHolder holder, int position, PrizeShowEntity entity) {

        }

        /**
         * Copies only the time and status fields the time view needs; the current time here is the
         * value the ticker keeps advancing.
         */
        private ShowPrizeTimeEntity toShowTimeEntity(PrizeShowEntity entity) {
            ShowPrizeTimeEntity res = new ShowPrizeTimeEntity();
            res.setCurrentTime(entity.getCurrentTime());
            res.setPrizeStatus(entity.getPrizeStatus());
            res.setStartTime(entity.getStartTime());
            res.setEndTime(entity.getEndTime());
            res.setExchangeEndTime(entity.getExchangeEndTime());

            return res;
        }
    }

    private class PrizeClickListener implements View.OnClickListener {
        private PrizeShowEntity entity;

        public PrizeClickListener(PrizeShowEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The details screen receives only the prize id.
            bundle.putInt(PrizeDetailsActivity.PRIZE_ID_KEY, entity.getId());
            openActivity(PrizeDetailsActivity.class, bundle);
        }
    }

    /**
     * 列表分类加载
     */
    private class PrizeItemTypeProvider implements
            ItemTypeResolver<PrizeShowEntity> {
        @Override
        public int getItemLayoutId(PrizeShowEntity entity, int position) {
            // The layout is chosen from each entry's item type; anything other than the no-data
            // type uses the prize row layout.
            if (entity.getItemType() == PrizeShowEntity.ITEM_TYPE_NO_DATA) {
                return R.layout.layout_item_prize_list_no_data;
            }
            return R.layout.layout_item_prize_list;
        }
    }

    private class PrizeRefreshListener implements PullToRefreshRecyclerView
            .OnPullToRefreshListener {

        @Override
        public void onRefresh() {
            // pageIndex has to be reset before the request, because loadPrizes reads it at call
            // time.
            pageIndex = 1;
            loadPrizes(true);
        }

        @Override
        public void onLoadMore() {
            // Load-more reuses the current pageIndex, which the last successful reply has already
            // advanced.
            loadPrizes(false);
        }
    }

    private class PrizeListResponseCallback extends BaseHttpCallback<PrizeListRequestEntity> {

        private boolean isRefresh;

        @Override
        protected void onResponseSuccess(PrizeListRequestEntity data) {
            handleResponse(data);
        }

        public PrizeListResponseCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        protected void handleResponse(PrizeListRequestEntity result) {
            // When rootView is null the reply is dropped without touching the views or the list.
            if (rootView == null) {
                return;
            }

            if (result != null) {
                List<PrizeRequestEntity> prizes = result.getPrizes();
                // A refresh replaces the list. An empty reply restores the placeholder and hides
                // the footer, leaving pageIndex at 1. A non-empty reply fills the list, attaches
                // the footer and moves on to page 2.
                if (isRefresh) {
                    prizeList.clear();
                    if (prizes == null || prizes.size() == 0) {
                        resetPrizeList();
                        mRecyclerView.hideLoadMoreFooter();

                    } else {
                        appendPrizes(result);
                        mRecyclerView.setLoadMoreFooter(loadingView);
                        pageIndex++;
                    }

                } else {
                    // A load-more appends. An empty page marks the end of the data and leaves
                    // pageIndex unchanged, so a further load-more asks for the same page again.
                    if (prizes == null || prizes.size() == 0) {
                        mRecyclerView.showNoMoreData();

                    } else {
                        appendPrizes(result);
                        pageIndex++;
                    }
                }
            }

            // This runs even when result is null, so the list is redrawn and the active refresh or
            // load-more indicator is closed whenever rootView is present.
            countDownTimer.start();
            adapter.notifyDataSetChanged();
            if (mRecyclerView != null) {
                if (isRefresh) {
                    mRecyclerView.refreshComplete();

                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        }

        @Override
        protected void onResponseFail(Context context, String code, String msg) {
            super.onResponseFail(context, code, msg);

            if (rootView == null) {
                return;
            }

            // The placeholder is restored only if the list is empty; an existing list is kept when
            // a request fails.
            if (prizeList.size() == 0) {
                resetPrizeList();
                adapter.notifyDataSetChanged();
            }

            if (mRecyclerView != null) {
                if (isRefresh) {
                    mRecyclerView.refreshComplete();

                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        }

        @Override
        protected void onResponseError(Context context, String code, String msg) {
            super.onResponseError(context, code, msg);

            if (rootView == null) {
                return;
            }

            // Handled the same way as a failed response: any existing list is kept, otherwise the
            // placeholder is shown, and then the active indicator is closed.
            if (prizeList.size() == 0) {
                resetPrizeList();
                adapter.notifyDataSetChanged();
            }

            if (mRecyclerView != null) {
                if (isRefresh) {
                    mRecyclerView.refreshComplete();

                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        }
    }

    private class TimeTickListener implements DelayedTicker.TickListener {

        @Override
        public void onTick() {
            // Every entry, including the placeholder, advances its own copy of the current time by
            // one interval; the list is then redrawn.
            for (PrizeShowEntity entity : prizeList) {
                long cur = entity.getCurrentTime();
                cur += PAGE_TIMER_INTERVAL;
                entity.setCurrentTime(cur);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class ConcernChangeListener implements ConcernView.ConcernStateCallback {
        private int position;

        public ConcernChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onConcernChanged(boolean concernState, int prizeId) {
            Logger.debug(TAG, "=========关注状态改变了==========>" + concernState);
            // The entry is looked up by the position captured when the row was bound, and its id,
            // not the callback's prizeId, goes into the event.
            PrizeShowEntity entity = prizeList.get(position);

            ConcernStateEvent event = new ConcernStateEvent();
            event.setPrizeId(entity.getId());
            event.setConcern(concernState);
            // This activity is itself a subscriber, so the posted event also updates the count
            // shown here through onEvent(ConcernStateEvent).
            EventBus.getDefault().post(event);
        }
    }
}
