/*
 * Wraps another RecyclerView adapter so that fixed header views appear before its items and footer
 * views appear after them. Each list position falls into one of three parts. Positions below the
 * header count go to header views. The next innerAdapter.getItemCount() positions go to the inner
 * adapter, shifted down by the header count. The remaining positions go to footer views. Each
 * header or footer view is registered under its own view-type key, so onCreateViewHolder finds the
 * view by type alone and binding skips those rows. Adding or removing a view refreshes the whole
 * data set.
 */
package com.galratix.u_world.baselibrary.view.recyclerView.wrap;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WrapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final String TAG = WrapRecyclerAdapter.class.getSimpleName();

    /**
     * The keys are static, so they keep counting up across every instance and are never reused
     * after a removal. Header keys and footer keys start from different bases, and each add takes
     * the next key.
     */
    private static int nextHeaderKey = 10000000;
    private static int nextFooterKey = 20000000;

    private RecyclerView.Adapter innerAdapter;
    /**
     * Header views are keyed by their view type. A SparseArray keeps its keys sorted, and keys
     * only grow, so index order is also insertion order. getItemViewType relies on this through
     * keyAt.
     */
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;

    public WrapRecyclerAdapter(RecyclerView.Adapter innerAdapter){
        this.innerAdapter = innerAdapter;
        headerViews = new SparseArray<>();
        footerViews = new SparseArray<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer view types are their own registry keys, so the view is looked up by
        // type alone. The single registered view instance becomes the holder's item view.
        if (isHeaderViewType(viewType)){
            // 顶部view，这里viewType为一个和当前view对应的固定id
            View headerView = headerViews.get(viewType);
            return createStaticViewHolder(headerView);
        }else if (isFooterViewType(viewType)){
            // 底部view，这里viewType为一个和当前view对应的固定id
            View footerView = footerViews.get(viewType);
            return createStaticViewHolder(footerView);
        }
        // 原Adapter对应的创建viewHolder方法的逻辑，把wrap的Adapter内部的子Adapter创建的holder返回
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    private boolean isFooterViewType(int viewType) {
        return footerViews.indexOfKey(viewType) >= 0;
    }

    /**
     * The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. This holder
     * only carries the fixed view and is never bound with data.
     */
    private RecyclerView.ViewHolder createStaticViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {};
    }

    private boolean isHeaderViewType(int viewType) {
        return headerViews.indexOfKey(viewType) >= 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example with 2 headers, 5 inner items and 1 footer: positions 0-1 are headers, positions
        // 2-6 bind inner positions 0-4, and position 7 is the footer.
        if (isHeaderPosition(position) || isFooterPosition(position)){
            // 因为顶部/底部固定view，不需要再执行原来列表中的Adapter的bind方法进行数据绑定，所以这里不用进行任何处理，直接由viewHolder中的view显示出来即可
            return;
        }
        // 原Adapter中一般在此处执行数据绑定，得到真实数据在绑定方法中的的position需要向下调整一下
        int realPosition = position - headerViews.size();
        innerAdapter.onBindViewHolder(holder, realPosition);
    }

    // 带变更详情（payload）的局部绑定同样交给原Adapter，位置同样向下调整
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isHeaderPosition(position) || isFooterPosition(position)){
            return;
        }
        // The framework binds through this payload overload, so it applies the same header shift
        // and delegates straight to the inner adapter's payload overload.
        innerAdapter.onBindViewHolder(holder, position - headerViews.size(), payloads);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)){
            // 获取头部view的id
            return headerViews.keyAt(position);
        }
        if (isFooterPosition(position)){
            // 获取底部view的id
            return footerViews.keyAt(position - headerViews.size() - innerAdapter.getItemCount());
        }
        // 有头部或底部，实际数据在列表中的position发生了变化，这里应该还原到处理之前的位置，再执行需要处理的方法
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    private boolean isFooterPosition(int position) {
        // The inner item count is read on every call, so changes in the inner adapter move the
        // footer boundary without any re-registration.
        return position >= headerViews.size() + innerAdapter.getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    // 返回内容的总数量（头部数量+底部数量+要显示的内容数量）
    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }

    // 头部数量，内部adapter的position加上它才是列表中的position
    public int getHeaderCount() {
        return headerViews.size();
    }

    // 返回封装的原Adapter
    private RecyclerView.Adapter getWrappedAdapter(){
        return innerAdapter;
    }

    public void addHeaderView(View view){
        // A view that is already registered is not added twice, but the list is refreshed either
        // way.
        if (headerViews.indexOfValue(view) < 0) {
            headerViews.put(nextHeaderKey++, view);
        }
        notifyDataSetChanged();
    }
    public void addFooterView(View view){
        if (footerViews.indexOfValue(view) < 0) {
            footerViews.put(nextFooterKey++, view);
        }
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view){
        // The view is matched against registered headers. If it is not registered, nothing is
        // removed and no refresh is sent.
        int headerIndex = headerViews.indexOfValue(view);
        if (headerIndex >= 0){
            headerViews.removeAt(headerIndex);
            notifyDataSetChanged();
        }
    }
    public void removeFooterView(View view){
        int footerIndex = footerViews.indexOfValue(view);
        if (footerIndex >= 0){
            footerViews.removeAt(footerIndex);
            notifyDataSetChanged();
        }
    }

    /**
     * Wraps the lookup already set on a GridLayoutManager so that header and footer rows span the
     * full grid width. Other rows keep the span that the earlier lookup returns for the same
     * position. Nothing happens for other layout managers, and the layout manager must already be
     * set when this runs.
     */
    public void adjustGridSpan(RecyclerView recyclerView){
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            GridLayoutManager.SpanSizeLookup originalLookup = layoutManager.getSpanSizeLookup();

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position);
                    return isHeaderOrFooter ? layoutManager.getSpanCount() : originalLookup.getSpanSize(position);
                }
            });
        }
    }

}
