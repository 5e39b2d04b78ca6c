package com.galratix.u_world.baselibrary.view.recyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;

import java.util.List;

/**
 * Adapter over a list the caller keeps and changes in place. Either one layout for every item,
 * or an ItemTypeResolver whose layout id is also the view type.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Payload of notifyPartialChanged: holders rebound with it run bindItemExtra, not bindItem.
     */
    private static final Object PARTIAL_PAYLOAD = new Object();

    protected Context context;
    private List<T> items;
    private LayoutInflater inflater;
    private int layoutId;
    private ItemTypeResolver<T> typeResolver;

    public CommonRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public CommonRecyclerAdapter(Context context, List<T> items, ItemTypeResolver<T> typeResolver) {
        this(context, items, 0);
        this.typeResolver = typeResolver;
    }

    @Override
    public int getItemViewType(int position) {
        if (typeResolver != null) {
            return typeResolver.getItemLayoutId(items.get(position), position);
        }
        return layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id.
        View itemView = inflater.inflate(viewType, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.contains(PARTIAL_PAYLOAD)) {
            bindItemExtra(holder, position, items.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Full bind of one item.
     */
    protected abstract void bindItem(ViewHolder holder, int position, T item);

    /**
     * Partial bind run by notifyPartialChanged; binds nothing unless overridden.
     */
    protected void bindItemExtra(ViewHolder holder, int position, T item) {
    }

    /**
     * Rebinds every item through bindItemExtra instead of a full bind.
     */
    public void notifyPartialChanged() {
        notifyItemRangeChanged(0, getItemCount(), PARTIAL_PAYLOAD);
    }
}
