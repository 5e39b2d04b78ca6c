/*
 * Connects MyStuffActivity's mRecyclerView field to the view with id recycler_my_stuff and sets it
 * back to null on unbind.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.recyclerView.pullToRefresh.PullToRefreshRecyclerView;

public class MyStuffActivity_ViewBinding implements Unbinder {
    private MyStuffActivity target;

    @UiThread
    public MyStuffActivity_ViewBinding(MyStuffActivity target) {
        // The one-argument form looks the view up anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyStuffActivity_ViewBinding(MyStuffActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_my_stuff, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyStuffActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
