/*
 * Shows a paged list of compound-prize history records in a warehouse tab. The base fragment
 * drives it through requestData and the layout, bind and placeholder hooks. Each request carries a
 * HistoryCallback that remembers whether it was a refresh. The callback turns records into
 * PrizeShowEntity rows in the shared items list and advances page only when records arrive.
 * bindPrizeItem picks the delivery text from the send status and prize type, and wires a share
 * button that lazily creates one GameUrlLoader, whose progress onDestroyView hides.
 */
package com.galratix.u_world.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.TimeUtils;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.cache.GameUrlLoader;
import com.galratix.u_world.entity.ComposeHistoryRequestEntity;
import com.galratix.u_world.entity.PrizeRequestEntity;
import com.galratix.u_world.entity.PrizeShowEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 和成历史
 */
public class FragmentComposeHistory extends BaseWarehouseTabFragment {

    private static final String TAG = FragmentComposeHistory.class.getSimpleName();
    /**
     * Created on the first share tap and reused for later shares from this list. onDestroyView() hides its
     * progress only when it exists.
     */
    private GameUrlLoader shareUrlLoader;
    /**
     * Number of records asked for per request; page, used with it, grows by one after each
     * non-empty reply.
     */
    private int pageSize = 10;

    @Override
    protected int getItemLayout(Object item, int position) {
        // The cast holds because every item this class supplies is a PrizeShowEntity, from
        // toShowEntities or createNoDataEntity.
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

    /**
     * Attaches an empty Bundle; this class reads no arguments from it.
     */
    public static FragmentComposeHistory newInstance() {
        FragmentComposeHistory frag = new FragmentComposeHistory();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getTabType() {
        return TAB_TYPE_COMPOSE_HISTORY;
    }

    /**
     * Only the no-data type gets the shared empty-state layout. Every other type, unknown ones
     * included, gets the history row layout, which bindPrizeItem fills only for ITEM_TYPE_ITEM.
     */
    protected int getItemLayoutId(PrizeShowEntity item, int position) {
        // 展示无数据默认提示
        return item.getItemType() == PrizeShowEntity.ITEM_TYPE_NO_DATA
                ? R.layout.layout_item_warehouse_tab_no_data
                : R.layout.layout_item_compose_history;
    }

    @Override
    protected void onLazyLoad() {
        // Only marks the tab as shown; no request is started from this hook.
        this.isShown = true;
    }

    @Override
    protected void requestData(boolean isRefresh) {
        Logger.log(TAG, "===========和成历史请求数据==========>");

        // Sends the current page and pageSize; the callback's refresh flag decides whether the
        // reply replaces items or extends them.
        ApiUrls.queryCompoundPrizeHistory(context, page, pageSize, new HistoryCallback(isRefresh));
    }

    /**
     * 绑定奖品信息
     */
    protected void bindPrizeItem(ViewHolder holder, int position, PrizeShowEntity item) {
        // List rows get full binding, no-data rows get the empty view, and any other type is left
        // as inflated.
        switch (item.getItemType()) {
            case PrizeShowEntity.ITEM_TYPE_ITEM:
                // 图片
                holder.setImagePath(R.id.iv_prize_compose_history_image, new ViewHolder.ImageLoadCallback(item.getImageThumbUrl()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String url) {
                        // Loads with the fragment's own context rather than the callback's context
                        // parameter, passing bg_prize_default as the default drawable.
                        ImageLoader.loadImage(FragmentComposeHistory.this.context, url, imageView, R.drawable.bg_prize_default);
                    }
                });

                // 名称
                holder.setText(R.id.tv_compose_history_name, item.getPrizeName());

                // 合成时间
                holder.setText(R.id.tv_compose_time, "合成时间 " + item.getComposeTime());

                final TextView prizeSendTitle = (TextView) holder.getView(R.id.tv_prize_send_title);
                final TextView prizeSendDesc = (TextView) holder.getView(R.id.tv_prize_send_desc);
                // 发货状态 1 未发货 2 已发货 3 发货失败
                int prizeSendStatus = item.getPrizeSendStatus();
                // Each branch sets the title visibility itself, so a row view bound again never
                // keeps a title from an earlier record. Status 1, status 2 with an unknown prize
                // type, and any value outside 1 to 3 all read as not yet sent. Example: status 2
                // with prize type 3 shows the mail-number title followed by getMailNumber().
                if (prizeSendStatus == 1) {
                    prizeSendTitle.setVisibility(View.GONE);
                    prizeSendDesc.setText("尚未发货");
                } else if (prizeSendStatus == 2) {
                    prizeSendTitle.setVisibility(View.VISIBLE);
                    int giftType = item.getPrizeType();
                    if (giftType == 1) {
                        // 兑换卡号
                        prizeSendTitle.setText("兑换卡号 ");
                        prizeSendDesc.setText(item.getCardNumber());
                    } else if (giftType == 2) {
                        // 自提收货电话
                        prizeSendTitle.setText("自提收货电话 ");
                        prizeSendDesc.setText(item.getZTPhoneNum());
                    } else if (giftType == 3) {
                        // 快递单号
                        prizeSendTitle.setText("快递单号 ");
                        prizeSendDesc.setText(item.getMailNumber());
                    } else {
                        prizeSendTitle.setVisibility(View.GONE);
                        prizeSendDesc.setText("尚未发货");
                    }
                } else if (prizeSendStatus == 3) {
                    prizeSendTitle.setVisibility(View.GONE);
                    prizeSendDesc.setText("发货失败");
                } else {
                    prizeSendTitle.setVisibility(View.GONE);
                    prizeSendDesc.setText("尚未发货");
                }

                // 分享按钮
                holder.getView(R.id.iv_compose_history_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first tap creates the loader; later taps reuse it and reset
                        // every setting through the chained setters below.
                        if (shareUrlLoader == null) {
                            shareUrlLoader = new GameUrlLoader(context);
                        }
                        // Ties the shared page to this record, e.g. id 42 gives the suffix
                        // ?claimid=42.
                        String suffix = "?claimid=" + item.getId();
                        shareUrlLoader.setShowResultDialog(true)
                                .setTitle("我在创世由我等你")
                                .setCancelText("你创造的一切价值，只属于你自己！快来和我一起创造世界吧！")
                                .setConfirmText("")
                                .setSuffix(suffix)
                                .requestUrlSilently("兑换奖品分享落地页");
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
        // Only the item type is set; bindPrizeItem reads no other field for this type, so the
        // defaults are never shown.
        PrizeShowEntity noData = new PrizeShowEntity();
        noData.setItemType(PrizeShowEntity.ITEM_TYPE_NO_DATA);
        return noData;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shareUrlLoader != null) {
            shareUrlLoader.hideProgress();
        }
    }

    /**
     * The refresh flag is fixed when the request is made, so each reply is applied in the mode it
     * was requested in.
     */
    private class HistoryCallback extends BaseHttpCallback<ComposeHistoryRequestEntity> {

        private boolean refresh;

        public HistoryCallback(boolean isRefresh) {
            this.refresh = isRefresh;
        }

        @Override
        protected void onResponseSuccess(ComposeHistoryRequestEntity data) {
            handleResponse(data);
        }

        protected void handleResponse(ComposeHistoryRequestEntity entity) {
            // Once unbinder is null, neither items nor views are touched, and the refresh or
            // load-more indicator is not stopped either.
            if (unbinder == null)
                return;

            // A null entity leaves items and page unchanged and skips the redraw, but still stops
            // the indicator below.
            if (entity != null) {
                List<PrizeRequestEntity> records = entity.getClaimRecord();
                if (refresh) {
                    // A refresh clears first, so an empty first page leaves no records before
                    // showNoData runs.
                    items.clear();
                    if (records == null || records.size() == 0) {
                        showNoData();
                    } else {
                        items.addAll(toShowEntities(records, entity.getCurrentTime()));
                        showList();
                        // page advances only after a non-empty reply.
                        page++;
                    }
                } else {
                    // An empty later page leaves items and page untouched, so the next load-more
                    // asks for the same page again.
                    if (records == null || records.size() == 0) {
                        showNoMoreData();
                    } else {
                        items.addAll(toShowEntities(records, entity.getCurrentTime()));
                        page++;
                    }
                }
                notifyDataChanged();
            }
            if (mRecyclerView != null) {
                // Whatever the outcome, the indicator matching the request mode is stopped.
                if (refresh) mRecyclerView.refreshComplete();
                else mRecyclerView.loadMoreComplete();
            }
        }

        private List<PrizeShowEntity> toShowEntities(List<PrizeRequestEntity> records, String currentTime) {
            List<PrizeShowEntity> entities = new ArrayList<>();
            for (PrizeRequestEntity record : records) {
                // The same server time string is parsed again for each record with the pattern
                // yyyy-MM-dd HH:mm:ss, so every row of one reply gets the same reference time.
                entities.add(PrizeShowEntity.getShowEntity(record, TimeUtils.parseToMillis(currentTime, "yyyy-MM-dd HH:mm:ss")));
            }
            return entities;
        }

        @Override
        protected void onResponseFail(Context context, String code, String msg) {
            super.onResponseFail(context, code, msg);
            if (unbinder == null)
                return;

            // super runs before the unbinder check, so the base callback handles the failure even
            // after the view is gone. Rows already loaded stay; only an empty list switches to the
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
}
