package com.galratix.u_world.baselibrary.view.recyclerView.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of CommonRecyclerAdapter. Child views are looked up once and cached by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = (TextView) getView(viewId);
        textView.setText(text);
    }

    /**
     * Hands the ImageView and the callback's path to the callback, which does the loading.
     */
    public void setImagePath(int viewId, ImageLoadCallback callback) {
        ImageView imageView = (ImageView) getView(viewId);
        callback.displayImage(itemView.getContext(), imageView, callback.path);
    }

    /**
     * Click on the whole item.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    /**
     * Loads one image path (url or local file) into an ImageView; the caller picks the loader.
     */
    public abstract static class ImageLoadCallback {

        private String path;

        public ImageLoadCallback(String path) {
            this.path = path;
        }

        public abstract void displayImage(Context context, ImageView imageView, String path);
    }
}
