/*
 * First-run guide reachable through the /main/GuideActivity route. A ViewPager shows three
 * fragments built from fixed layouts, in immersive mode and without requiring login. Back presses
 * are ignored, and when the activity is destroyed the current version code is written to
 * SettingsStore.
 */
package com.galratix.u_world.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.cache.SettingsStore;
import com.galratix.u_world.ui.fragment.FragmentGuide;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/GuideActivity")
public class GuideActivity extends AppBaseActivity {

    private static final String TAG = GuideActivity.class.getSimpleName();

    @BindView(R.id.pager_guide_page)
    public ViewPager mViewPager;

    /**
     * Filled once in initView and read by the adapter; its size is the page count.
     */
    private List<FragmentGuide> guidePages = new ArrayList<>();


    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        // The pages must be added before the adapter is set, because getCount reads the list size.
        initGuidePages();

        mViewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
    }

    private void initGuidePages() {
        guidePages.add(FragmentGuide.newInstance(R.layout.fragment_guide_1));
        guidePages.add(FragmentGuide.newInstance(R.layout.fragment_guide_2));
        guidePages.add(FragmentGuide.newInstance(R.layout.fragment_guide_3));
    }

    @Override
    protected void initData() {

    }

    private class GuidePagerAdapter extends FragmentPagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return guidePages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance; positions 0 to 2 follow the order in which the pages
            // were added.
            return guidePages.get(position);
        }

    }

    /**
     * Empty override, so the back key does not close the guide.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the version code through SettingsStore whenever the guide is destroyed, however
        // it was closed.
        SettingsStore.setAppVersion(context, DeviceUtils.getVersionCode(context));
    }

}
