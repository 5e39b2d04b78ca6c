/*
 * Shows prizes that are about to be compounded, fetched page by page with ten per page, as
 * PrizeShowEntity rows. requestData sends the current page with a ComposeResponseCallback that
 * remembers whether it was a refresh. That callback replaces or appends rows, advances page,
 * starts the ticker, notifies the adapter and ends the refresh or load-more indicator. Each real
 * row shows a countdown, a concern toggle with its count, an image, the element progress and an
 * action button. Ticks add the elapsed interval to every row's current time and repaint, and
 * concern changes adjust the row's count.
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
import com.galratix.u_world.entity.ElementEntity;
import com.galratix.u_world.entity.PrizeRequestEntity;
import com.galratix.u_world.entity.PrizeShowEntity;
import com.galratix.u_world.entity.ShowPrizeTimeEntity;
import com.galratix.u_world.entity.WillComposeRequestEntity;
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
 * Extends the raw base type, so T is Object and every row is cast to PrizeShowEntity. items must
 * therefore hold only that type.
 */
public class FragmentCompose extends BaseWarehouseTabFragment {
    private static final String TAG = FragmentCompose.class.getSimpleName();
    /**
     * Page size sent with every request.
     */
    private int pageSize = 10;

    public static FragmentCompose newInstance() {
        FragmentCompose fragment = new FragmentCompose();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTabType() {
        return TAB_TYPE_COMPOSE;
    }

    @Override
    protected int getItemLayout(Object item, int position) {
        // Forwards to the typed overload below after the cast.
        return getItemLayout((PrizeShowEntity) item, position);
    }

    /**
     * Only the no-data type gets the placeholder layout, and every other item type gets the
     * compose layout.
     */
    protected int getItemLayout(PrizeShowEntity item, int position) {
        if (item.getItemType() == PrizeShowEntity.ITEM_TYPE_NO_DATA) {
            return R.layout.layout_item_warehouse_tab_no_data;
        }
        return R.layout.layout_item_compose;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, Object item) {
        bindComposeItem(holder, position, (PrizeShowEntity) item);
    }

    @Override
    protected Object createPlaceholderItem() {
        return createPlaceholderEntity();
    }

    @Override
    protected void onBindItemExtra(ViewHolder holder, int position, Object item) {
        bindSimpleItem(holder, position, (PrizeShowEntity) item);
    }

    /**
     * Marks the tab as shown so that load-more works, but it does not start a fetch itself.
     */
    @Override
    protected void onLazyLoad() {
        this.isShown = true;
    }

    @Override
    protected void requestData(boolean refresh) {
        Logger.debug(TAG, "===========合成请求数据==========>");
        // Sends the current page value, and the callback increments page only after receiving
        // rows.
        ApiUrls.queryBeAboutToCompoundPrizeList(context, page, pageSize, new ComposeResponseCallback(refresh));
    }

    /**
     * Only real rows and no-data rows are bound. Any other item type leaves the holder unchanged.
     */
    protected void bindComposeItem(ViewHolder holder, int position, final PrizeShowEntity entity) {
        int itemType = entity.getItemType();
        if (itemType == PrizeShowEntity.ITEM_TYPE_ITEM) {

            ShowPrizeTimeView showPrizeTimeView = (ShowPrizeTimeView) holder.getView(R.id.view_show_prize_time);
            showPrizeTimeView.setLeftIconRes(R.drawable.icon_time_start);
            showPrizeTimeView.setTimeTextSize(12);
            ShowPrizeTimeEntity timeViewShow = ShowPrizeTimeEntity.makeShowTimeEntity(entity);
            showPrizeTimeView.setTimeViewShow(timeViewShow);

            ConcernView concernView=(ConcernView) holder.getView(R.id.view_compose_concern);
            concernView.setPid(entity.getPrizeId());
            concernView.setConcernState(entity.getConcernState());
            // The callback keeps the row position and looks the entity up in items when the
            // concern state changes.
            concernView.setCallBack(new ConcernCallback(position));
            // For example, a count of 5 renders as 5 followed by the follower suffix.
            concernView.setText(entity.getPrizeConcernCount()+"人关注");

            holder.setImagePath(R.id.iv_compose_image, new ViewHolder.ImageLoadCallback(entity.getImageThumbUrl()) {
                @Override
                public void displayImage(Context context, ImageView imageView, String url) {
                    ImageLoader.loadImage(FragmentCompose.this.context, url, imageView, R.drawable.bg_prize_default);
                }
            });

            holder.setText(R.id.tv_compose_name, entity.getPrizeName());
            List<ElementEntity> elements = entity.getElements();
            ShowElementLayout elementLayout = (ShowElementLayout) holder.getView(R.id.layout_show_element);
            // The cast truncates the progress, so 99.6 becomes 99.
            elementLayout.showElements(elements, (int)entity.getPrizeProgress(),false);

            int prizeProgress = (int) entity.getPrizeProgress();
            // For example, progress 99 shows the collect-materials label and 100 shows the
            // compose-now label, which matches ComposeButtonListener's branch.
            if (prizeProgress < 100) {
                holder.setText(R.id.layout_goods_item_bottom_btn, "收集材料");
            } else {
                holder.setText(R.id.layout_goods_item_bottom_btn, "立即合成");
            }
            holder.getView(R.id.layout_goods_item_bottom_btn).setOnClickListener(new ComposeButtonListener(prizeProgress, entity.getPrizeId()));
            // The final entity parameter supplies the prize id that the detail page receives.
            holder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    args.putInt(PrizeDetailsActivity.PRIZE_ID_KEY, entity.getPrizeId());
                    openActivity(PrizeDetailsActivity.class, args);
                }
            });
        } else if (itemType == PrizeShowEntity.ITEM_TYPE_NO_DATA) {
            bindNoDataView(holder);
        }
    }

    protected PrizeShowEntity createPlaceholderEntity() {
        PrizeShowEntity showEntity = new PrizeShowEntity();
        showEntity.setItemType(PrizeShowEntity.ITEM_TYPE_NO_DATA);
        return showEntity;
    }

    /**
     * Re-binds only the time view and the concern count text of a real row, leaving the image,
     * elements and listeners as they are.
     */
    protected void bindSimpleItem(ViewHolder holder, int position, PrizeShowEntity item) {
        if (item.getItemType() == PrizeShowEntity.ITEM_TYPE_ITEM) {
            ShowPrizeTimeView showPrizeTimeView = (ShowPrizeTimeView) holder.getView(R.id.view_show_prize_time);
            showPrizeTimeView.setLeftIconRes(R.drawable.icon_time_start);
            showPrizeTimeView.setTimeTextSize(12);
            ShowPrizeTimeEntity timeViewShow = ShowPrizeTimeEntity.makeShowTimeEntity(item);
            showPrizeTimeView.setTimeViewShow(timeViewShow);
            ConcernView tvConcern = (ConcernView) holder.getView(R.id.view_compose_concern);
            tvConcern.setText(item.getPrizeConcernCount()+"人关注");
        }
    }

    /**
     * Every row advances, including the placeholder. For example, a current time of 1,000,000
     * becomes 1,060,000 after one tick.
     */
    @Override
    protected void onCountdownTick(int interval) {
        for (Object object : items) {
            PrizeShowEntity item = (PrizeShowEntity) object;
            item.setCurrentTime(item.getCurrentTime() + interval);
        }
        notifyAllChanged();
    }

    @Override
    protected void onConcernChanged(int prizeId, boolean concerned) {
        if(items==null){
            return;
        }
        for (Object object : items) {
            PrizeShowEntity entity = (PrizeShowEntity) object;
            if(entity.getPrizeId()!=prizeId){
                continue;
            }
            if(concerned){
                entity.setPrizeConcernCount(entity.getPrizeConcernCount()+1);
            }else{
                int current = entity.getPrizeConcernCount() - 1;
                if(current<0){
                    current=0;
                }
                entity.setPrizeConcernCount(current);
            }
            entity.setConcernState(concerned);
            break;
        }
        notifyDataChanged();
    }

    /**
     * Returns the first row with this prize id, or null.
     */
    private PrizeShowEntity findEntityById(int pid){
        for(Object object : items){
            PrizeShowEntity entity = (PrizeShowEntity) object;
            if(entity.getPrizeId()==pid){
                return entity;
            }
        }
        return null;
    }

    /**
     * isRefresh is fixed when the request is made, and it decides both replace-versus-append and
     * which indicator to complete.
     */
    private class ComposeResponseCallback extends BaseHttpCallback<WillComposeRequestEntity> {

        private boolean isRefresh;

        public ComposeResponseCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onResponseSuccess(WillComposeRequestEntity requestEntity) {
            handleResponse(requestEntity);
        }

        protected void handleResponse(WillComposeRequestEntity requestEntity) {
            // Does nothing at all, not even completing the indicator, when unbinder is null.
            if(unbinder==null){
                return;
            }
            // A null body skips the list update and the ticker start, but it still notifies and
            // completes the indicator.
            if (requestEntity != null) {
                List<PrizeRequestEntity> records = requestEntity.getClaimcompoundRecord();
                if (isRefresh) {
                    // A refresh clears the list first, then shows either the placeholder or the
                    // new rows. For example, a refresh fetches page 1, and if rows come back, page
                    // becomes 2.
                    items.clear();
                    if(records==null||records.size()==0){
                        showNoData();
                    }else{
                        String currentTime = requestEntity.getCurrenttime();
                        items.addAll(convertToShowEntities(records,currentTime));
                        showList();
                        page++;
                    }
                } else {
                    // An empty load-more shows the no-more-data footer and leaves page unchanged.
                    if (records == null || records.size() == 0) {
                        showNoMoreData();
                    } else {
                        String currentTime = requestEntity.getCurrenttime();
                        items.addAll(convertToShowEntities(records,currentTime));
                        page++;
                    }
                }
                // Starts the ticker after every non-null response, including an empty one.
                tickTimer.start();
            }
            notifyDataChanged();
            // Guards against the recycler having been cleared by unbind.
            if(mRecyclerView==null){
                return;
            }
            if (isRefresh) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }

        @Override
        protected void onResponseFail(Context context, String code, String msg) {
            super.onResponseFail(context, code, msg);
            if(unbinder==null){
                return;
            }
            // A failure keeps any rows already loaded, and only an empty list gets the
            // placeholder.
            if(items.size()==0){
                showNoData();
                notifyDataChanged();
            }
            if(mRecyclerView==null){
                return;
            }
            if (isRefresh) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }

        @Override
        protected void onResponseError(Context context, String code, String msg) {
            // Handles a response error the same way as onResponseFail.
            super.onResponseError(context, code, msg);
            if(unbinder==null){
                return;
            }
            if(items.size()==0){
                showNoData();
                notifyDataChanged();
            }
            if(mRecyclerView==null){
                return;
            }
            if (isRefresh) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * Captures the truncated progress and the prize id when the row is bound.
     */
    private class ComposeButtonListener implements View.OnClickListener {
        private int prizeProgress;
        private int prizeId;

        public ComposeButtonListener(int prizeProgress, int prizeId) {
            this.prizeProgress = prizeProgress;
            this.prizeId = prizeId;
        }

        @Override
        public void onClick(View view) {
            // Values below 100 open the collect-stuff page. 100 or more opens compose confirmation
            // with the prize id.
            if (prizeProgress < 100) {//进度未满时跳转至收集材料页
                openActivity(CollectStuffActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(ConfirmComposeActivity.PRIZE_ID_KEY, prizeId);
                openActivity(ConfirmComposeActivity.class, bundle);
            }
        }

    }

    /**
     * Updates the row at the bound position and redraws only that row. For example, a count of 3
     * becomes 4 when the prize is concerned and 2 when it is un-concerned.
     */
    private class ConcernCallback implements ConcernView.ConcernStateCallback{
        private int position;

        public ConcernCallback(int position) {
            this.position = position;
        }

        @Override
        public void onConcernChanged(boolean isConcern,int prizeId) {
            PrizeShowEntity entity = (PrizeShowEntity) items.get(position);
            entity.setConcernState(isConcern);
            int count=entity.getPrizeConcernCount();
            if(isConcern){
                count++;
            }else{
                count--;
            }
            entity.setPrizeConcernCount(count);
            notifyItemChanged(position);
        }
    }
}
