package com.galratix.u_world.baselibrary.view.refreshView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class RefreshHeader {
    public abstract View createHeaderView(Context context, ViewGroup parent);

    // 初始状态
    public abstract void onReset();

    // 正在准备刷新
    public abstract void onPrepare();

    // 正在刷新
    public abstract void onRefreshing();

    // 刷新完成
    public abstract void onComplete();

    /**
     * 正在拖拽
     * @param offsetY 当前偏移量
     * @param lastOffsetY 上一次偏移量
     * @param refreshHeight 刷新的最小距离
     * @param isTouching 手指是否接触中
     * @param state 当前状态
     */
    public abstract void onScroll(float offsetY, float lastOffsetY, float refreshHeight, boolean isTouching, int state);

    // 刷新的 RefreshHeader 宿主view 从 windows 中销毁的回调
    public void onDetached(){

    }
}
