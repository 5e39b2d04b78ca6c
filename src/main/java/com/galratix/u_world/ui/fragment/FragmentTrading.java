/*
 * Inflates fragment_trading for the trading screen; its view and data setup hooks do nothing.
 */
package com.galratix.u_world.ui.fragment;

import android.view.View;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseFragment;

/**
 * 交易页面
 */
public class FragmentTrading extends AppBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trading;
    }

    @Override
    protected void initView(View parent) {

    }

    @Override
    protected void initData() {

    }
}
