/*
 * Shows a wallet screen as one RecyclerView list: a summary card with total, income and spending,
 * then a title row and paged transaction records, or a no-data row when the first page is empty.
 * initData seeds the summary row, wires the adapter and pull-to-refresh, and starts an automatic
 * refresh. PullRefreshListener then calls loadData, and WalletResponseCallback rebuilds or extends
 * entityList before notifying the adapter. entityList and pageIndex are shared by the listener,
 * the callback and the adapter. WalletItemTypeResolver picks each row's layout from its item type,
 * and WalletAdapter fills it.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.ItemTypeResolver;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.LoadMoreFooter;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;
import com.galratix.u_world.entity.SpaceWalletRequestEntity;
import com.galratix.u_world.entity.SpaceWalletShowEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.view.pullrefresh.LoadFooter;
import com.galratix.u_world.framelibrary.view.pullrefresh.RefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class SpaceWalletActivity extends AppBaseActivity {
    private static final String TAG = SpaceWalletActivity.class.getSimpleName();

    @BindView(R.id.recycler_space_wallet)
    public PullToRefreshRecyclerView mRecyclerView;

    public WalletAdapter adapter;
    /**
     * Give-coin dialog, built on the first tap of the summary card's send view and reused after
     * that; onDestroy dismisses it if it is still showing.
     */
    private BaseDialog dialog;
    // item types: 0 record, 1 title, 2 no data, 3 summary
    private List<SpaceWalletShowEntity> entityList = new ArrayList<>();
    /**
     * Created once in initData but attached only after a refresh returns at least one record, so
     * an empty wallet gets its load-more footer hidden instead.
     */
    private LoadMoreFooter footer;
    /**
     * Index of the next page to request. It is reset to 0 on refresh and advanced by one after
     * each page that returns records. Example: a refresh returning 10 records leaves 1, the next
     * load-more asks for page 1 and leaves 2 if it also returns records, and an empty load-more
     * leaves it unchanged.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_wallet;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getTitleResId() {
        return R.string.text_space_wallet_title;
    }

    @Override
    protected void initData() {
		// Seeds an empty summary row so the top card's layout shows before the first response; a
		// successful refresh replaces it with one carrying the amounts.
		addTopSummaryEntity();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WalletAdapter(context, entityList, new WalletItemTypeResolver());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshEnable(true);

        footer = new LoadFooter();

        mRecyclerView.setRefreshHeader(new RefreshHeader());
        mRecyclerView.setOnPullToRefreshListener(new PullRefreshListener());
        // Goes through the listener's onRefresh, so the first page is requested with pageIndex
        // reset to 0.
        mRecyclerView.autoRefresh();
    }

	private void addTopSummaryEntity() {
		SpaceWalletShowEntity showEntity = new SpaceWalletShowEntity(3);
		entityList.add(showEntity);
	}

	private void addTitleEntity() {
        SpaceWalletShowEntity showEntity = new SpaceWalletShowEntity(1);
        entityList.add(showEntity);
    }

    private void reloadEntities() {
		entityList.clear();
		addTopSummaryEntity();
        addNoDataEntity();
    }

    private void addNoDataEntity() {
        SpaceWalletShowEntity showEntity = new SpaceWalletShowEntity(2);
        entityList.add(showEntity);
    }

    private void addPlaceholderEntities() {
        for (int i = 0; i < 6; i++) {
            SpaceWalletShowEntity entity = new SpaceWalletShowEntity(0);
            entityList.add(entity);
        }
    }

    /**
     * isRefresh travels into the callback, where it decides whether the response replaces the list
     * or appends to it, and which completion call ends the loading state.
     */
    private void loadData(boolean isRefresh) {
		ApiUrls.getWallet(context, pageIndex, pageSize,new WalletResponseCallback(isRefresh));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private class GiveCoinClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The dialog is built on the first tap only; its send button just dismisses it.
            if (dialog == null) {
                dialog = new BaseDialog
                        .Builder(context)
                        .setLayoutId(R.layout.layout_dialog_give_coin)
                        .setOnClick(R.id.iv_dialog_wallet_send_coin, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).fullWidth()
                        .create();
            }

            // A tap while the dialog is already open closes it and shows the same instance again.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
        }
    }

    private class PullRefreshListener implements PullToRefreshRecyclerView.OnPullToRefreshListener {
        @Override
        public void onRefresh() {
            // A refresh always restarts paging from the first page, while onLoadMore keeps the
            // current pageIndex.
            pageIndex = 0;
            loadData(true);
        }

        @Override
        public void onLoadMore() {
            loadData(false);
        }
    }

    private class WalletAdapter extends CommonRecyclerAdapter<SpaceWalletShowEntity> {
        public WalletAdapter(Context context, List<SpaceWalletShowEntity> data, ItemTypeResolver<SpaceWalletShowEntity> typeResolver) {
            super(context, data, typeResolver);
        }

        /**
         * Only summary (3) and record (0) rows carry data; title and no-data rows are used as
         * their layouts stand and are not touched here.
         */
        @Override
        public void bindItem(ViewHolder holder, int position, SpaceWalletShowEntity entity) {
			int type = entity.getItemType();
			if (type == 3) {
				holder.setText(R.id.tv_current_price, entity.getTotalPrice());
				holder.setText(R.id.tv_total_out, entity.getOutPrice());
				holder.setText(R.id.tv_total_in, entity.getInPrice());
				// A new listener is attached on each bind, but every instance shares the single
				// dialog field.
				holder.getView(R.id.tv_coin_send).setOnClickListener(new GiveCoinClickListener());
			}
            if (type == 0) {
                holder.setText(R.id.tv_item_title, entity.getRemarks());
                holder.setText(R.id.tv_item_time, entity.getCreateTime());

                // Example: an income record with price 5 shows "+5" in color_e3525a; any other
                // record with price 5 shows "-5" in color_9b9b9b.
                TextView priceTv = (TextView) holder.getView(R.id.tv_item_num);
                String priceTxt;
                // Income records (type 1) take this branch, spending records the other.
                if (entity.isIncome()) {
                    priceTxt = "+" + entity.getPrice();
                    priceTv.setTextColor(ContextCompat.getColor(context, R.color.color_e3525a));
                }else {
                    priceTxt = "-" + entity.getPrice();
                    priceTv.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
                }
                holder.setText(R.id.tv_item_num, priceTxt);
            }
        }
    }

    private class WalletItemTypeResolver implements ItemTypeResolver<SpaceWalletShowEntity> {
        @Override
        public int getItemLayoutId(SpaceWalletShowEntity item, int position) {
            // Types 2, 3 and 1 each get their own layout; type 0 and any other value fall through
            // to the record layout.
            int type = item.getItemType();
            if (type == 2) {
                return R.layout.layout_item_space_wallet_no_data;
            }

			if (type == 3) {
				return R.layout.layout_item_space_wallet_top;
			}

            if (type == 1) {
                return R.layout.layout_item_space_wallet_title;
            }

            return R.layout.layout_item_space_wallet;
        }
    }

	/**
	 * Each request gets its own instance, so the refresh flag stays fixed for the request that
	 * created it.
	 */
	private class WalletResponseCallback extends BaseHttpCallback<SpaceWalletRequestEntity>{

    	private boolean refresh;

    	public WalletResponseCallback(boolean refresh){
    		this.refresh = refresh;
		}

		@Override
		protected void onResponseSuccess(SpaceWalletRequestEntity entity) {
			handleWalletData(entity);
		}

		protected void handleWalletData(SpaceWalletRequestEntity entity) {
			// When mActivity is null the response is dropped before the list or the views are
			// touched.
			if (mActivity == null) {
				return;
			}
			// A null entity skips all list changes but still reaches the adapter notify and the
			// completion call below.
			if (entity != null) {
				List<SpaceWalletRequestEntity.ListBean> list = entity.getList();
				// A refresh discards every row and rebuilds the list: the summary comes first,
				// then either the no-data row or the title plus the records.
				if (refresh) {
					entityList.clear();

					addSummaryEntity(entity);

					if (list == null || list.size() == 0){
						addNoDataEntity();
						mRecyclerView.hideLoadMoreFooter();
					} else {
						addTitleEntity();
						addItemEntities(list);

						mRecyclerView.setLoadMoreFooter(footer);
						// Advances only after a non-empty page, so the next load-more asks for the
						// page that follows this one.
						pageIndex++;
					}
				}else {
					// An empty load-more marks the end of the data and leaves pageIndex as it is,
					// so a later load-more asks for the same page again.
					if (list == null || list.size() == 0) {
						mRecyclerView.showNoMoreData();
					}else {
						addItemEntities(list);
						pageIndex++;
					}
				}
			}
			adapter.notifyDataSetChanged();
			if (mRecyclerView != null) {
				// The completion call must match the request kind so that the refresh header or
				// the load-more footer stops loading.
				if (refresh){
					mRecyclerView.refreshComplete();
				}else {
					mRecyclerView.loadMoreComplete();
				}
			}
        }

		private void addNoDataEntity() {
			SpaceWalletShowEntity showEntity = new SpaceWalletShowEntity(2);
			entityList.add(showEntity);
		}

		/**
		 * Each bean becomes a type-0 record row, and the income flag is true only when the bean's
		 * type equals 1.
		 */
		private void addItemEntities(List<SpaceWalletRequestEntity.ListBean> list) {
			for (SpaceWalletRequestEntity.ListBean bean : list) {
				SpaceWalletShowEntity showEntity = new SpaceWalletShowEntity(0);
				showEntity.setType(bean.getType());
				showEntity.setPrice(bean.getPrice());
				showEntity.setIncome(bean.getType() == 1);
				showEntity.setCreateTime(bean.getCreateTime());
				showEntity.setRemarks(bean.getRemarks());
				entityList.add(showEntity);
			}
		}

		private void addTitleEntity() {
			SpaceWalletShowEntity showEntity = new SpaceWalletShowEntity(1);
			entityList.add(showEntity);
		}

		/**
		 * Maps the response totals onto the summary row: income to inPrice, expenditure to
		 * outPrice and price to totalPrice.
		 */
		private void addSummaryEntity(SpaceWalletRequestEntity entity) {
			SpaceWalletShowEntity showEntity = new SpaceWalletShowEntity(3);
			showEntity.setInPrice(entity.getIncome());
			showEntity.setOutPrice(entity.getExpenditure());
			showEntity.setTotalPrice(entity.getPrice());
			entityList.add(showEntity);
		}

		@Override
		protected void onResponseFail(Context context, String code, String msg) {
			super.onResponseFail(context, code, msg);

			// Failures and errors leave entityList as it was and only end the loading state that
			// matches the request kind.
			if (mActivity != null && mRecyclerView != null){
				if (refresh){
					mRecyclerView.refreshComplete();
				}else {
					mRecyclerView.loadMoreComplete();
				}
			}
		}

		@Override
		protected void onResponseError(Context context, String code, String msg) {
			super.onResponseError(context, code, msg);
			if (mActivity != null && mRecyclerView != null){
				if (refresh){
					mRecyclerView.refreshComplete();
				}else {
					mRecyclerView.loadMoreComplete();
				}
			}
		}
	}
}
