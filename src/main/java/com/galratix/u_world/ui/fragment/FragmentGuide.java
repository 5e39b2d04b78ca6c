/*
 * Shows one guide page whose layout id comes from the fragment arguments. handleArguments stores
 * that id before getLayoutId returns it. Only the third guide layout gets a start button, which
 * opens MainActivity and finishes this screen.
 */
package com.galratix.u_world.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseFragment;
import com.galratix.u_world.ui.activity.MainActivity;

/**
 * app引导页
 */

public class FragmentGuide extends AppBaseFragment {

    private static final String TAG = FragmentGuide.class.getSimpleName();

    public static final String LAYOUT_ID_KEY = "layoutIdKey";

    public int layoutId;

    public static FragmentGuide newInstance(int layoutId) {
        FragmentGuide f = new FragmentGuide();
        Bundle args = new Bundle();
        // The layout id travels in the arguments under LAYOUT_ID_KEY so that handleArguments can
        // read it back.
        args.putInt(LAYOUT_ID_KEY, layoutId);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent.
        layoutId = bundle.getInt(LAYOUT_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initView(View parent) {
        // Other guide layouts bind no listeners.
        if (layoutId == R.layout.fragment_guide_3) {
            // 最后一个引导页的开始按钮
            View vBtn = parent.findViewById(R.id.tv_guide_3_btn);
            vBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivityAndFinish(MainActivity.class);
                }
            });
        }
    }

    @Override
    protected void initData() {

    }
}
