/*
 * Shows the user's followed prizes in a warehouse tab, fetched a page at a time through ApiUrls
 * with a ConcernResponseCallback. The callback fills the shared items list and starts tickTimer.
 * Each row shows a countdown, a follow control, an image, a name, the required elements, and an
 * action button whose target depends on progress reaching 100. onCountdownTick advances every
 * item's currentTime and redraws, while onBindItemExtra refreshes only the time and follow count.
 * A row's ConcernView callback and onConcernChanged both remove an unfollowed prize, and a new
 * follow from onConcernChanged triggers a refresh.
 */
package com.galratix.u_world.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.entity.ConcernRequestEntity;
import com.galratix.u_world.entity.ElementEntity;
import com.galratix.u_world.entity.PrizeRequestEntity;
import com.galratix.u_world.entity.PrizeShowEntity;
import com.galratix.u_world.entity.ShowPrizeTimeEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.ui.activity.CollectStuffActivity;
import com.galratix.u_world.ui.activity.ConfirmComposeActivity;
import com.galratix.u_world.ui.activity.PrizeDetailsActivity;
import com.galratix.u_world.view.ConcernView;
import com.galratix.u_world.view.ShowElementLayout;
import com.galratix.u_world.view.ShowPrizeTimeView;

import java.util.List;

/**
 * 关注
 */
public class FragmentConcern extends BaseWarehouseTabFragment {

    private static final String TAG = FragmentConcern.class.getSimpleName();
    /**
     * Number of records requested per page; page advances by one after each non-empty reply.
     */
    private int pageSize = 20;

    @Override
    protected int getItemLayout(Object item, int position) {
        return getItemLayoutId((PrizeShowEntity) item, position);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, Object item) {
        bindPrizeItem(holder, position, (PrizeShowEntity) item);
    }

    @Override
    protected Object createPlaceholderItem() {
        return createNoDataEntity();
    }

    @Override
    protected void onBindItemExtra(ViewHolder holder, int position, Object item) {
        // A lighter rebind than bindItem: it updates only the countdown and follow count, and
        // checks each view for null.
        updateConcernItem(holder, position, (PrizeShowEntity) item);
    }

    public static FragmentConcern newInstance() {
        FragmentConcern frag = new FragmentConcern();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getTabType() {
        return TAB_TYPE_CONCERN;
    }

    /**
     * The no-data type gets the shared empty-state layout; all other types, unknown ones included,
     * get the follow row layout.
     */
    protected int getItemLayoutId(PrizeShowEntity item, int position) {
        // 展示无数据默认提示
        return item.getItemType() == PrizeShowEntity.ITEM_TYPE_NO_DATA
                ? R.layout.layout_item_warehouse_tab_no_data
                : R.layout.layout_item_concern;
    }

    @Override
    protected void onLazyLoad() {
        // Only marks the tab as shown; no request is started from this hook.
        this.isShown = true;
    }

    @Override
    protected void requestData(boolean isRefresh) {
        Logger.log(TAG, "===========关注请求数据==========>");

        // Sends the current page and pageSize; the callback's refresh flag decides whether the
        // reply replaces items or extends them.
        ApiUrls.queryConcernPrizeList(context, page, pageSize, new ConcernResponseCallback(isRefresh));
    }

    /**
     * 绑定奖品信息
     */
    protected void bindPrizeItem(ViewHolder holder, final int position, final PrizeShowEntity item) {
        switch (item.getItemType()) {
            case PrizeShowEntity.ITEM_TYPE_ITEM:
                // 时间
                ShowPrizeTimeView prizeTimeView = (ShowPrizeTimeView) holder.getView(R.id.view_show_prize_time);
                prizeTimeView.setLeftIconRes(R.drawable.icon_time_start);
                prizeTimeView.setTimeTextSize(12);
                // The time display is built from the item's current fields, and onCountdownTick
                // keeps advancing the item's currentTime.
                prizeTimeView.setTimeViewShow(ShowPrizeTimeEntity.makeShowTimeEntity(item));

                // 关注
                final ConcernView composeConcern = (ConcernView) holder.getView(R.id.view_compose_concern);
                // ConcernView gets the prize id and current state, and the listener captures this
                // row's position when it is bound.
                composeConcern.setPid(item.getPrizeId());
                composeConcern.setConcernState(item.getConcernState());
                composeConcern.setCallBack(new ConcernStateListener(position));
                // The count text comes from the stored count, which ConcernStateListener moves by
                // one on each toggle.
                composeConcern.setText(item.getPrizeConcernCount() + "人关注");

                // 图片
                holder.setImagePath(R.id.iv_compose_image, new ViewHolder.ImageLoadCallback(item.getImageThumbUrl()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String url) {
                        ImageLoader.loadImage(FragmentConcern.this.context, url, imageView, R.drawable.bg_prize_default);
                    }
                });

                // 名称
                holder.setText(R.id.tv_compose_name, item.getPrizeName());

                // 合成元素
                List<ElementEntity> elements = item.getElements();
                ShowElementLayout showElementLayout = (ShowElementLayout) holder.getView(R.id.layout_show_element);
                // false is passed as the third argument, and progress is truncated to int, the
                // same way as the button check below.
                showElementLayout.showElements(elements, (int) item.getPrizeProgress(), false);

                // 收集材料 / 立即合成
                final int progress = (int) item.getPrizeProgress();
                if (progress < 100) {
                    holder.setText(R.id.layout_goods_item_bottom_btn, "收集材料");
                } else {
                    holder.setText(R.id.layout_goods_item_bottom_btn, "立即合成");
                }
                // Each bind creates a new listener holding this row's progress and prize id.
                holder.getView(R.id.layout_goods_item_bottom_btn).setOnClickListener(
                        new CollectClickListener(progress, item.getPrizeId()));

                // Tapping the row opens prize details for this prize id.
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(PrizeDetailsActivity.PRIZE_ID_KEY, item.getPrizeId());
                        openActivity(PrizeDetailsActivity.class, bundle);
                    }
                });
                break;
            case PrizeShowEntity.ITEM_TYPE_NO_DATA:
                bindNoDataView(holder);
                break;
            default:
                break;
        }
    }

    /**
     * 无数据展示的EntityBean
     */
    protected PrizeShowEntity createNoDataEntity() {
        PrizeShowEntity noData = new PrizeShowEntity();
        noData.setItemType(PrizeShowEntity.ITEM_TYPE_NO_DATA);
        return noData;
    }

    /**
     * Unlike bindPrizeItem, it tolerates missing views and leaves the follow state, listeners,
     * image and elements as they are.
     */
    protected void updateConcernItem(ViewHolder holder, int position, PrizeShowEntity item) {
        switch (item.getItemType()) {
            case PrizeShowEntity.ITEM_TYPE_ITEM:
                // 时间
                ShowPrizeTimeView prizeTimeView = (ShowPrizeTimeView) holder.getView(R.id.view_show_prize_time);
                if (prizeTimeView != null) {
                    prizeTimeView.setLeftIconRes(R.drawable.icon_time_start);
                    prizeTimeView.setTimeTextSize(12);
                    prizeTimeView.setTimeViewShow(ShowPrizeTimeEntity.makeShowTimeEntity(item));
                }

                // 关注
                final ConcernView composeConcern = (ConcernView) holder.getView(R.id.view_compose_concern);
                if (composeConcern != null)
                    composeConcern.setText(item.getPrizeConcernCount() + "人关注");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCountdownTick(int delta) {
        // 计时更新
        for (Object object : items) {
            PrizeShowEntity prize = (PrizeShowEntity) object;
            prize.setCurrentTime(prize.getCurrentTime() + delta);
        }
        notifyAllChanged();
    }

    @Override
    protected void onConcernChanged(int prizeId, boolean isConcern) {
        // A new follow only calls refresh and adds no item here. An unfollow removes the
        // first item with that prize id, and nothing changes if none matches.
        if (isConcern) {
            refresh();
        } else {
            // 取消关注
            if (items != null && items.size() > 0) {
                // An empty or null list skips the search entirely.
                PrizeShowEntity prize = findByPrizeId(prizeId);
                if (prize != null) {
                    items.remove(prize);
                    // When the last item goes, showNoData runs before the redraw.
                    if (items != null && items.size() == 0)
                        showNoData();
                    notifyDataChanged();
                }
            }
        }
    }

    /**
     * A linear scan that returns the first item whose prize id matches, or null; every element
     * must be a PrizeShowEntity for the cast.
     */
    private PrizeShowEntity findByPrizeId(int prizeId) {
        for (Object object : items) {
            PrizeShowEntity prize = (PrizeShowEntity) object;
            if (prize.getPrizeId() == prizeId)
                return prize;
        }
        return null;
    }

    /**
     * The refresh flag is fixed when the request is made, so each reply is applied in the mode it
     * was requested in.
     */
    private class ConcernResponseCallback extends BaseHttpCallback<ConcernRequestEntity> {

        private boolean refresh;

        public ConcernResponseCallback(boolean isRefresh) {
            this.refresh = isRefresh;
        }

        @Override
        protected void onResponseSuccess(ConcernRequestEntity data) {
            handleResponse(data);
        }

        protected void handleResponse(ConcernRequestEntity entity) {
            // Once unbinder is null, neither items nor views are touched, and the indicator is not
            // stopped.
            if (unbinder == null)
                return;

            if (entity != null) {
                List<PrizeRequestEntity> records = entity.getConcernPrize();
                if (refresh) {
                    // A refresh clears items first, so an empty first page leaves no records
                    // before showNoData runs.
                    items.clear();
                    if (records == null || records.size() == 0) {
                        showNoData();
                    } else {
                        items.addAll(convertToShowEntities(records, entity.getCurrenttime()));
                        showList();
                        page++;
                    }
                } else {
                    // An empty later page leaves items and page unchanged, so the next load-more
                    // asks for the same page again.
                    if (records == null || records.size() == 0) {
                        showNoMoreData();
                    } else {
                        items.addAll(convertToShowEntities(records, entity.getCurrenttime()));
                        page++;
                    }
                }
                // The timer is started after every non-null reply, whether the reply is empty or
                // not and whether it is a refresh or a load-more.
                tickTimer.start();
            }
            // Here the redraw runs even when entity is null, and then the indicator for the
            // request mode is stopped.
            notifyDataChanged();
            if (mRecyclerView != null) {
                if (refresh) mRecyclerView.refreshComplete();
                else mRecyclerView.loadMoreComplete();
            }
        }

        @Override
        protected void onResponseFail(Context context, String code, String msg) {
            super.onResponseFail(context, code, msg);
            if (unbinder == null)
                return;

            // super runs first; rows already loaded stay, and only an empty list switches to the
            // no-data state.
            if (items.size() == 0) {
                showNoData();
                notifyDataChanged();
            }
            if (mRecyclerView != null) {
                if (refresh) mRecyclerView.refreshComplete();
                else mRecyclerView.loadMoreComplete();
            }
        }

        @Override
        protected void onResponseError(Context context, String code, String msg) {
            // Follows the same steps as onResponseFail, but for the error path.
            super.onResponseError(context, code, msg);
            if (unbinder == null)
                return;

            if (items.size() == 0) {
                showNoData();
                notifyDataChanged();
            }
            if (mRecyclerView != null) {
                if (refresh) mRecyclerView.refreshComplete();
                else mRecyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * Holds the progress and prize id from bind time. Below 100 it opens the collect screen with
     * no arguments; otherwise it opens confirm compose with the prize id.
     */
    private class CollectClickListener implements View.OnClickListener {

        private int progress;
        private int prizeId;

        public CollectClickListener(int progress, int prizeId) {
            this.progress = progress;
            this.prizeId = prizeId;
        }

        @Override
        public void onClick(View v) {
            if (progress < 100) {
                // 收集材料
                openActivity(CollectStuffActivity.class);
            } else {
                // 立即合成
                Bundle bundle = new Bundle();
                bundle.putInt(ConfirmComposeActivity.PRIZE_ID_KEY, prizeId);
                openActivity(ConfirmComposeActivity.class, bundle);
            }
        }
    }

    /**
     * position is fixed when the row is bound, and items.get(position) reads whatever item sits at
     * that index when the callback fires.
     */
    private class ConcernStateListener implements ConcernView.ConcernStateCallback {

        private int position;

        public ConcernStateListener(int position) {
            this.position = position;
        }

        @Override
        public void onConcernChanged(boolean isConcern, int prizeId) {
            PrizeShowEntity item = (PrizeShowEntity) items.get(position);
            item.setConcernState(isConcern);
            int count = item.getPrizeConcernCount();
            // Following adds one to the count. Unfollowing subtracts one and removes the item, and
            // showNoData runs if that empties the list; the new count is then written to the item
            // either way.
            if (isConcern) {
                count++;
            } else {
                // 取消关注，删除关注列表中的数据
                count--;
                items.remove(item);
                if (items != null && items.size() == 0)
                    showNoData();
            }
            item.setPrizeConcernCount(count);
            notifyDataChanged();
        }
    }
}
