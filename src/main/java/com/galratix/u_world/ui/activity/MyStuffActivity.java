/*
 * Shows the user's held items in a pull-to-refresh grid and opens a detail dialog when an item is
 * tapped. setupRecycler builds the grid over the shared stuffList and starts a refresh. initData
 * seeds that list with a single placeholder entry. Each refresh requests the list through
 * ApiUrls.getMaterialHoldList, and LoadStuffCallback rewrites stuffList in place: real items get
 * two columns, while an empty result gets one column and the placeholder again. The adapter binds
 * the placeholder to a button that opens CollectStuffActivity, and binds each real item to its
 * image, name, count, type label and new badge.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.ItemTypeResolver;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;
import com.galratix.u_world.entity.MyStuffEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.ListApiCallback;
import com.galratix.u_world.framelibrary.view.pullrefresh.RefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的物品界面
 *
 */
public class MyStuffActivity extends AppBaseActivity {

    private static final String TAG = MyStuffActivity.class.getSimpleName();

    @BindView(R.id.recycler_my_stuff)
    public PullToRefreshRecyclerView mRecyclerView;

    private MyRecyclerAdapter adapter;
    /**
     * The adapter is built over this list. The callback changes its contents in place and then
     * calls notifyDataSetChanged, rather than handing the adapter a different list.
     */
    private List<MyStuffEntity> stuffList = new ArrayList<>();

    private int pageNo = 0;
    /**
     * Kept as a field so the callback can switch the span count between 1 and 2 after results
     * arrive.
     */
    private GridLayoutManager layoutManager;

    /**
     * Built on the first tap in showStuffDialog and reused for every later item. onDestroy
     * dismisses it if it is still showing.
     */
    private BaseDialog descDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_stuff;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_my_stuff_title;
    }

    @Override
    protected void initView() {
        setupRecycler();
    }

    @Override
    protected void initData() {
        addNoDataItem();
    }

    private void setupRecycler() {
        // Starts at one column so the placeholder entry fills the whole row. The callback moves to
        // two columns only when real items arrive.
        layoutManager = new GridLayoutManager(context, 1);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new MyRecyclerAdapter(context, stuffList, new ItemLayoutProvider());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setRefreshEnable(true);
        mRecyclerView.setRefreshHeader(new RefreshHeader());

        // 注册下拉刷新的监听器
        mRecyclerView.setOnPullToRefreshListener(new RefreshListener());

        // 手动刷新
        mRecyclerView.autoRefresh();
    }

    /**
     * Item type 1 marks the placeholder. ItemLayoutProvider and MyRecyclerAdapter.bindItem both
     * test for this value, so all three places must agree.
     */
    private void addNoDataItem() {
        // Appends without clearing, so a caller must empty the list first or two placeholders will
        // appear. The callback clears stuffList before calling this.
        MyStuffEntity stuff = new MyStuffEntity();
        stuff.setItemType(1);
        stuffList.add(stuff);
    }

    private void showStuffDialog(MyStuffEntity stuff) {
        if (descDialog == null) {
            // The close handler refers back to descDialog. The field is already assigned by the
            // time any click can reach it.
            descDialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_my_stuff_desc)
                    .setCancelable(false)
                    .setOnClick(R.id.iv_dialog_stuff_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            descDialog.dismiss();
                        }
                    })
                    .fullWidth()
                    .create();
        }

        // A dialog that is still open is closed first, then refilled with the new item's image,
        // name and introduction, and shown again.
        if (descDialog.isShowing()) {
            descDialog.dismiss();
        }

        ImageView iconImage = descDialog.findView(R.id.iv_dialog_stuff_icon);
        ImageLoader.loadImage(context, stuff.getUrl(), iconImage);
        descDialog.setViewText(R.id.tv_dialog_staff_title, stuff.getName());
        descDialog.setViewText(R.id.tv_dialog_stuff_desc, stuff.getIntroduce());

        descDialog.show();
    }

    // 加载物品列表
    private void loadStuffList() {
        // The result arrives through LoadStuffCallback. Its success, fail and error paths each end
        // the pull-to-refresh animation, except a success that arrives after rootView is gone.
        ApiUrls.getMaterialHoldList(context, new LoadStuffCallback());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to the window of a finished
        // activity.
        if (descDialog != null && descDialog.isShowing()) {
            descDialog.dismiss();
        }
    }

    // 列表数据加载的回调
    private class LoadStuffCallback extends ListApiCallback<MyStuffEntity> {

        /**
         * A null list leaves the current items and column count untouched but still ends the
         * refresh. Example: three items clear the list, set two columns and show three cells,
         * while zero items set one column and show one placeholder row.
         */
        @Override
        protected void onListSuccess(List<MyStuffEntity> lists) {
            // Results that arrive after rootView is gone are ignored entirely, including
            // stopping the refresh.
            if (rootView != null) {
                if (lists != null) {
                    stuffList.clear();
                    if (lists.size() > 0) {
                        layoutManager.setSpanCount(2);
                        stuffList.addAll(lists);
                    } else {
                        layoutManager.setSpanCount(1);
                        addNoDataItem();
                    }
                    mRecyclerView.setLayoutManager(layoutManager);
                    adapter.notifyDataSetChanged();
                }
                // Checked separately because unbinding the view binding sets mRecyclerView back to
                // null.
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        }

        @Override
        protected void onResponseFail(Context context, String code, String msg) {
            // The base handling runs first, then the refresh indicator is stopped so the pull
            // header does not stay open after a failed load.
            super.onResponseFail(context, code, msg);
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
            }
        }

        @Override
        protected void onResponseError(Context context, String code, String msg) {
            // The error path closes the refresh the same way as the fail path.
            super.onResponseError(context, code, msg);
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
            }
        }
    }

    // 下拉刷新的监听器
    private class RefreshListener implements PullToRefreshRecyclerView.OnPullToRefreshListener {

        @Override
        public void onRefresh() {
            loadStuffList();
        }

        @Override
        public void onLoadMore() {

        }
    }

    // 物品项item点击的监听器（显示物品介绍）
    private class StuffClickListener implements View.OnClickListener {

        /**
         * Captured at bind time, so each listener opens the dialog for the entity its row showed
         * when it was bound.
         */
        private MyStuffEntity entity;

        public StuffClickListener(MyStuffEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            showStuffDialog(entity);
        }
    }

    // item的布局类型的指定器
    private class ItemLayoutProvider implements ItemTypeResolver<MyStuffEntity> {

        @Override
        public int getItemLayoutId(MyStuffEntity entity, int position) {
            // Any item type other than 1 gets the normal item layout.
            return entity.getItemType() == 1 ? R.layout.layout_my_stuff_no_data : R.layout.layout_my_stuff_item;
        }
    }

    // 列表适配器的定制
    public class MyRecyclerAdapter extends CommonRecyclerAdapter<MyStuffEntity> {

        public MyRecyclerAdapter(Context context, List<MyStuffEntity> datas, ItemTypeResolver<MyStuffEntity> itemTypeResolver) {
            super(context, datas, itemTypeResolver);
        }

        @Override
        public void bindItem(ViewHolder holder, int position, MyStuffEntity entity) {
            // 先判断是否为空状态的item
            if (entity.getItemType() == 1) {
                // A new listener is set on every bind, which replaces any listener left on a
                // recycled holder.
                holder.getView(R.id.tv_collect_stuff_no_data_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击后转到搜集物品的页面
                        MyStuffActivity.this.openActivity(CollectStuffActivity.class);
                    }
                });

            } else {
                holder.setImagePath(R.id.iv_my_stuff_image, new ViewHolder.ImageLoadCallback(entity.getUrl()) {
                    @Override
                    public void displayImage(Context context, ImageView imageView, String url) {
                        // Loads with the adapter's own context field, not the context passed into
                        // displayImage.
                        ImageLoader.loadImage(MyRecyclerAdapter.this.context, url, imageView);
                    }
                });
                holder.setText(R.id.tv_stuff_title, entity.getName());
                holder.setText(R.id.tv_stuff_size, String.valueOf(entity.getNumber()));

                // Type 0 shows the "普通" (ordinary) label with the view disabled. Any other value
                // shows "稀有" (rare) with the view enabled.
                boolean isGeneral = entity.getType() == 0;
                if (isGeneral) {
                    holder.setText(R.id.tv_stuff_type, "普通");
                    holder.getView(R.id.tv_stuff_type).setEnabled(false);
                } else {
                    holder.setText(R.id.tv_stuff_type, "稀有");
                    holder.getView(R.id.tv_stuff_type).setEnabled(true);
                }

                // Both branches set the visibility so a recycled holder never keeps the badge from
                // a previous item.
                ImageView newImage = (ImageView) holder.getView(R.id.tv_stuff_is_new);
                if (entity.isNew()) {
                    newImage.setVisibility(View.VISIBLE);
                } else {
                    newImage.setVisibility(View.GONE);
                }

                holder.setOnItemClickListener(new StuffClickListener(entity));
            }
        }
    }
}
