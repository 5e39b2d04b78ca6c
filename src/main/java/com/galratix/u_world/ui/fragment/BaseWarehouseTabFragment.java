/*
 * Builds a paged, pull-to-refresh list tab whose rows have type T. initView creates a 60-second
 * DelayedTicker and then sets up the recycler, whose adapter and type resolver pass layout choice
 * and binding back to this class's abstract hooks. Loads go through loadIfNeeded: a logged-out
 * user gets a single no-data row, and a logged-in user triggers the subclass's requestData.
 * Subclasses share the items, page, isShown and tickTimer fields, mutating them in their response
 * callbacks and then calling one of the notify helpers. getTabType decides the no-data text, the
 * button label and where the button leads.
 */
package com.galratix.u_world.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseFragment;
import com.galratix.u_world.baselibrary.utils.TimeUtils;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.ItemTypeResolver;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.LoadMoreFooter;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;
import com.galratix.u_world.cache.DelayedTicker;
import com.galratix.u_world.entity.PrizeRequestEntity;
import com.galratix.u_world.entity.PrizeShowEntity;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.view.pullrefresh.LoadFooter;
import com.galratix.u_world.ui.activity.CollectStuffActivity;
import com.galratix.u_world.ui.activity.PrizeListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type held in items, and the placeholder row is also a T, so the no-data row lives
 * in the same list as real rows.
 */
public abstract class BaseWarehouseTabFragment<T> extends AppBaseFragment {
    //每60秒推进一次倒计时
    public static final int REFRESH_INTERVAL_MS = 60 * 1000;

    /**
     * Tab codes returned by getTabType. The no-data helpers branch on them, and any other value
     * yields empty text and a button click that does nothing.
     */
    public static final int TAB_TYPE_CONCERN = 0;
    public static final int TAB_TYPE_COMPOSE = 1;
    public static final int TAB_TYPE_COMPOSE_HISTORY = 2;

    private static final String TAG = BaseWarehouseTabFragment.class.getSimpleName();
    /**
     * Assigned by the generated binding constructor and set back to null by its unbind, so this
     * field can be null once the view is torn down.
     */
    @BindView(R.id.recycler_warehouse_tab)
    public PullToRefreshRecyclerView mRecyclerView;

    protected BaseWarehouseTabFragment<T>.TabAdapter adapter;
    protected LoadMoreFooter loadingView;
    /**
     * Passed to the adapter in initRecyclerView. Subclasses change it in place and must then call
     * a notify helper to redraw.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * The next page number to request. refresh and reload reset it to 1, and subclasses advance it
     * after receiving a non-empty page.
     */
    protected int page = 1;
    /**
     * Gates loadIfNeeded(false): load-more requests are ignored while this is false.
     */
    protected boolean isShown = false;
    /**
     * Created in initView and stopped and nulled in onDestroyView.
     */
    protected DelayedTicker tickTimer;
    private boolean viewCreated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warehouse_tab;
    }

    /**
     * Sets up the ticker before initRecyclerView(), because the response callback starts tickTimer.
     */
    @Override
    protected void initView(View rootView) {
        viewCreated = true;
        tickTimer = new DelayedTicker();
        tickTimer.setIntervalMillis(REFRESH_INTERVAL_MS);
        tickTimer.setCallback(new CountdownTickListener());
        initRecyclerView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onVisible() {
        this.isShown = true;
    }

    @Override
    protected void onInvisible() {
        this.isShown = false;

    }

    /**
     * The footer is installed here and reinstalled by showList, because showNoData hides it.
     */
    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.adapter = new TabAdapter(context, items, new TabItemTypeResolver());
        mRecyclerView.setOnPullToRefreshListener(new PullRefreshListener());
        mRecyclerView.setLoadEnable(true);
        this.loadingView = new LoadFooter();
        mRecyclerView.setLoadMoreFooter(loadingView);
        mRecyclerView.setAdapter(this.adapter);
    }

    /**
     * For example, with page at 3, this resets page to 1 and calls loadIfNeeded(true), which
     * bypasses the isShown check.
     */
    public void refresh() {
        page = 1;
        loadIfNeeded(true);
    }

    /**
     * Same as refresh(): resets to page 1 and forces a reload.
     */
    public void reload() {
        page = 1;
        loadIfNeeded(true);
    }

    /**
     * Leaves exactly one placeholder row and hides the load-more footer. It does not notify the
     * adapter, so callers follow it with notifyDataChanged.
     */
    protected void showNoData() {
        items.clear();
        items.add(createPlaceholderItem());
        mRecyclerView.hideLoadMoreFooter();
    }

    /**
     * Puts the load-more footer back after showNoData has hidden it.
     */
    protected void showList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLoadMoreFooter(loadingView);
    }

    protected void showNoMoreData() {
        mRecyclerView.showNoMoreData();
    }

    /**
     * These notify helpers do nothing before initRecyclerView() creates the adapter, or after unbind()
     * clears mRecyclerView.
     */
    protected void notifyDataChanged() {
        if (adapter != null && mRecyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void notifyItemChanged(int position) {
        if (adapter != null && mRecyclerView != null) {
            adapter.notifyItemChanged(position);
        }
    }

    protected void notifyItemInserted(int position) {
        if (adapter != null && mRecyclerView != null) {
            adapter.notifyItemInserted(position);
        }
    }

    protected void notifyItemRemoved(int position) {
        if (adapter != null && mRecyclerView != null) {
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * Repaints through the adapter's notifyPartialChanged rather than a full data-set change.
     * Countdown ticks use it.
     */
    protected void notifyAllChanged() {
        if (adapter != null && mRecyclerView != null) {
            adapter.notifyPartialChanged();
        }
    }

    /**
     * A null holder is ignored. A logged-out user sees only the description, while a logged-in
     * user also gets a button whose click goes to onNoDataButtonClick.
     */
    public void bindNoDataView(ViewHolder holder) {
        if (holder != null) {
            TextView tv_warehouse_tab_no_data_desc = (TextView) holder.getView(R.id.tv_warehouse_tab_no_data_desc);
            TextView tv_warehouse_tab_no_data_btn = (TextView) holder.getView(R.id.tv_warehouse_tab_no_data_btn);
            if (!User.getInstance().isLogin(context)) {
                tv_warehouse_tab_no_data_desc.setText(getNoDataDesc());
                tv_warehouse_tab_no_data_btn.setVisibility(View.GONE);
            } else {
                tv_warehouse_tab_no_data_desc.setText(getNoDataDesc());
                tv_warehouse_tab_no_data_btn.setVisibility(View.VISIBLE);
                tv_warehouse_tab_no_data_btn.setText(getNoDataButtonText());
                tv_warehouse_tab_no_data_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onNoDataButtonClick();
                    }
                });
            }
        }
    }

    /**
     * The logged-out message takes precedence over the tab type, and an unknown tab type returns
     * an empty string.
     */
    public String getNoDataDesc() {
        if (!User.getInstance().isLogin(context)) {
            return getString(R.string.text_warehouse_tab_logout);
        }
        int tabType = getTabType();
        if (tabType == TAB_TYPE_CONCERN) {
            return getString(R.string.text_concern_no_data);
        } else if (TAB_TYPE_COMPOSE == tabType) {
            return getString(R.string.text_compose_no_data);
        } else if (TAB_TYPE_COMPOSE_HISTORY == tabType) {
            return getString(R.string.text_compose_history_no_data);
        }
        return "";
    }

    /**
     * The compose tab and the compose-history tab share the same button text.
     */
    public String getNoDataButtonText() {
        int tabType = getTabType();
        if (tabType == TAB_TYPE_CONCERN) {
            return getString(R.string.text_concern_btn);
        } else if (TAB_TYPE_COMPOSE == tabType) {
            return getString(R.string.text_compose_btn);
        } else if (TAB_TYPE_COMPOSE_HISTORY == tabType) {
            return getString(R.string.text_compose_btn);
        }
        return "";
    }

    /**
     * Concern opens the prize list, compose and history open the collect-stuff page, and any other
     * type does nothing.
     */
    public void onNoDataButtonClick() {
        int tabType = getTabType();
        if (tabType == TAB_TYPE_CONCERN) {//跳转至奖品列表页
            openActivity(PrizeListActivity.class);
        } else if (TAB_TYPE_COMPOSE == tabType) {//跳转至收集材料页
            openActivity(CollectStuffActivity.class);
        } else if (TAB_TYPE_COMPOSE_HISTORY == tabType) {//跳转至收集材料页
            openActivity(CollectStuffActivity.class);
        }
    }

    /**
     * Returns early only when the tab is hidden and refresh is false, so refresh and reload always
     * proceed. When logged out, it shows the placeholder without making any request.
     */
    public void loadIfNeeded(boolean refresh) {
        if (!isShown && !refresh) {
            return;
        }
        boolean login = User.getInstance().isLogin(context);
        if (!login) {
            showNoData();
            notifyDataChanged();
        } else {
            requestData(refresh);
        }
    }

    /**
     * loadIfNeeded calls this only when the user is logged in, passing its refresh flag through
     * unchanged.
     */
    protected abstract void requestData(boolean refresh);

    /**
     * Converts every request in order against the same server time string, parsed with the pattern
     * yyyy-MM-dd HH:mm:ss. An empty input list gives an empty result.
     */
    protected List<PrizeShowEntity> convertToShowEntities(List<PrizeRequestEntity> items,String currentTime) {
        List<PrizeShowEntity> result = new ArrayList<>();
        for (PrizeRequestEntity request : items) {
            PrizeShowEntity showEntity = PrizeShowEntity.getShowEntity(request, TimeUtils.parseToMillis(currentTime, "yyyy-MM-dd HH:mm:ss"));
            result.add(showEntity);
        }
        return result;
    }

    /**
     * showNoData inserts the row returned here as the single placeholder.
     */
    protected abstract T createPlaceholderItem();

    protected abstract int getTabType();

    /**
     * Must return a layout for the placeholder row as well as for real rows, because both sit in
     * items.
     */
    protected abstract int getItemLayout(T item, int position);

    protected abstract void bindItem(ViewHolder holder, int position, T item);

    /**
     * The adapter's bindItemExtra calls this hook. It does nothing unless a subclass overrides it.
     */
    protected void onBindItemExtra(ViewHolder holder, int position, T item) {
        return;
    }

    /**
     * Each call receives REFRESH_INTERVAL_MS as the interval. The default ignores it.
     */
    protected void onCountdownTick(int interval) {}

    protected void onConcernChanged(int prizeId, boolean concerned) {}

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Stops the ticker so that no further ticks reach a fragment whose view has been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        if (tickTimer != null) {
            tickTimer.stop();
            tickTimer = null;
        }
    }

    /**
     * Adapter over items that forwards both bind paths to the fragment's hooks.
     */
    private class TabAdapter extends CommonRecyclerAdapter<T> {
        public TabAdapter(Context context, List<T> items, ItemTypeResolver<T> resolver) {
            super(context, items, resolver);
        }

        @Override
        public void bindItem(ViewHolder holder, int position, T data) {
            BaseWarehouseTabFragment.this.bindItem(holder, position, data);
        }

        @Override
        public void bindItemExtra(ViewHolder holder, int position, T data) {
            BaseWarehouseTabFragment.this.onBindItemExtra(holder, position, data);
        }

    }

    /**
     * Lets each row pick its layout through getItemLayout, so the placeholder and real rows can
     * differ.
     */
    private class TabItemTypeResolver implements ItemTypeResolver<T> {
        @Override
        public int getItemLayoutId(T data, int position) {
            return BaseWarehouseTabFragment.this.getItemLayout(data, position);
        }
    }

    /**
     * Turns each ticker beat into onCountdownTick(60000).
     */
    private class CountdownTickListener implements DelayedTicker.TickListener {
        @Override
        public void onTick() {
            onCountdownTick(REFRESH_INTERVAL_MS);
        }
    }

    private class PullRefreshListener implements PullToRefreshRecyclerView.OnPullToRefreshListener {
        @Override
        public void onRefresh() {
        }

        /**
         * Goes through loadIfNeeded(false), so scrolling to the end fetches more only while the
         * tab is shown.
         */
        @Override
        public void onLoadMore() {
            loadIfNeeded(false);
        }

    }
}
