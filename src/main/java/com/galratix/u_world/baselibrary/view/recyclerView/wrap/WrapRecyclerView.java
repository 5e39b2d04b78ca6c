/*
 * A RecyclerView that shows its adapter through a WrapRecyclerAdapter, so header and footer views
 * can be added around the items. setAdapter wraps a plain adapter, or uses one that is already
 * wrapped, and hands the wrapper to RecyclerView. It then registers an observer on the adapter
 * that was passed in. That observer turns the inner adapter's change notices into wrapper notices
 * shifted by the header count. Header and footer calls are forwarded to the wrapper, so they do
 * nothing until an adapter has been set.
 */
package com.galratix.u_world.baselibrary.view.recyclerView.wrap;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
* 基于装饰模式设计
 * 封装/包装Adapter的传统程序设计中常用的设计模式
 *
 *
 * 封装原Adapter为内部adapter，业务逻辑不变，
 * 让封装内部的四个方法，在一定情况下（有header或footer的情况下）需要通过自定义逻辑优先处理，处理完毕后再使用内部的adapter的方法完成原来的逻辑
 * 封装的view中，有一个业务需求，支持在界面上会有固定位置固定内容的view显示出来，本质是在view的顶部、底部添加一些view（这里header显示在上面、footer显示在下面）
 *
 *
*/
public class WrapRecyclerView extends RecyclerView{

    /**
     * The adapter passed to setAdapter, which the data observer is registered on. It may itself be
     * the wrapper.
     */
    private Adapter adapter;
    /**
     * The adapter actually given to RecyclerView for display.
     */
    private WrapRecyclerAdapter wrapAdapter;
    private LayoutInflater inflater;

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // 如果已经设置了adapter，则取消之前注册的数据观察者
        if (this.adapter != null){
            // Unregistering first stops the old adapter's notices from reaching the new wrapper
            // after the swap.
            this.adapter.unregisterAdapterDataObserver(dataObserver);
            this.adapter = null;
        }
        // 设置新的adapter
        this.adapter = adapter;
        // null clears the list: nothing is wrapped or observed
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }

        // 判断传入的是一个已经封装好了的adapter还是普通的adapter，如果是封装好的，则直接使用
        if (adapter instanceof WrapRecyclerAdapter){
            // A WrapRecyclerAdapter passed in directly is used as is, so this.adapter and
            // wrapAdapter are the same object. The observer then ignores its notices, because
            // notifying the wrapper from inside its own observer would call the observer again
            // without end.
            wrapAdapter = (WrapRecyclerAdapter) adapter;
        } else {
            // 构建一个新的封装好的adapter（这也是封装过程中的一个环节，传入的 Adapter 封装到了内部）
            wrapAdapter = new WrapRecyclerAdapter(adapter);
        }

        // 设置将内部封装好的adapter作为列表真正展示的adapter
        super.setAdapter(wrapAdapter);

        // 之前的观察者一起被移除了，所以在这里给这个最新的adapter添加监听
        // register the data observer after current adapter.
        this.adapter.registerAdapterDataObserver(dataObserver);
        // The grid span adjustment only applies if a GridLayoutManager is already set at this
        // point. A layout manager set later is not adjusted.
        wrapAdapter.adjustGridSpan(this);
    }

    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && wrapAdapter != adapter){     // Adapter的内容发生了变化，并且这是一个被封装的Adapter
                // adapter内容数据改变，通知封装的adapter去执行相应的更新逻辑
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (adapter != null && wrapAdapter != adapter){
                // 通知封装的adapter去执行相应的更新逻辑
                wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (adapter != null && wrapAdapter != adapter){
                // adapter内容发生移动，通知封装的adapter去执行相应的更新逻辑
                wrapAdapter.notifyItemMoved(fromPosition + wrapAdapter.getHeaderCount(), toPosition + wrapAdapter.getHeaderCount());
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (adapter != null && wrapAdapter != adapter){
                // 通知封装的adapter去执行相应的更新逻辑
                wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            if (adapter != null && wrapAdapter != adapter){
                // adapter内容数据改变，带变更详情，通知封装的adapter去执行相应的更新逻辑
                wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeaderCount(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (adapter != null && wrapAdapter != adapter){
                // 通知封装的adapter去执行相应的更新逻辑
                wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.getHeaderCount(), itemCount);
            }
        }
    };

    // add,remove,set header,footer
    public void addHeaderView(View view){
        if (wrapAdapter != null){
            wrapAdapter.addHeaderView(view);
        }
    }
    public View addInflatedHeader(int resId){
        // Inflating against this view with attachToRoot false gives the view layout params from
        // the RecyclerView without adding it as a child. The wrapper shows it as a row instead.
        View view = inflater.inflate(resId, this, false);
        if (wrapAdapter != null){
            wrapAdapter.addHeaderView(view);
        }
        // The view is returned even when no adapter is set and it was not added, so callers can
        // still fill it in.
        return  view;
    }
    public View addInflatedFooter(int resId){
        View view = inflater.inflate(resId, this, false);
        if (wrapAdapter != null){
            wrapAdapter.addFooterView(view);
        }
        return  view;
    }
    public void addFooterView(View view){
        if (wrapAdapter != null){
            wrapAdapter.addFooterView(view);
        }
    }

    public void removeHeaderView(View view){
        if (wrapAdapter != null){
            wrapAdapter.removeHeaderView(view);
        }
    }
    public void removeFooterView(View view){
        if (wrapAdapter != null){
            wrapAdapter.removeFooterView(view);
        }
    }

}
