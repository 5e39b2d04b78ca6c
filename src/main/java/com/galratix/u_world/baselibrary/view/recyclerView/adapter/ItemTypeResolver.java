package com.galratix.u_world.baselibrary.view.recyclerView.adapter;

/**
 * Chooses the item layout of a CommonRecyclerAdapter; the layout id is also the view type.
 */
public interface ItemTypeResolver<T> {

    int getItemLayoutId(T item, int position);
}
