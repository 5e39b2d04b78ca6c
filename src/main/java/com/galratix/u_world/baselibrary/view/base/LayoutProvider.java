/*
 * Contract that BaseLayout relies on: which layout to inflate, then view setup after inflation.
 */
package com.galratix.u_world.baselibrary.view.base;

public interface LayoutProvider {
    /**
     * 加载布局
     */
    int getLayoutId();

    /**
     * 初始化视图
     */
    void initView();
}
