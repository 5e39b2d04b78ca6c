/*
 * Fragment pager adapter whose page count and titles come from either a String array or a List,
 * while subclasses supply each page through createFragment. instantiateItem records each page's
 * FragmentManager tag by position, so getFragment can find a page later through findFragmentByTag.
 * The same map lets getItemPosition tell ViewPager to drop pages whose tag was removed.
 * setPrimaryItem remembers the page on screen for getCurrentFragment.
 */
package com.galratix.u_world.baselibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功能： ViewPager适配器基类
 */
public abstract class BaseViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private static final String TAG = BaseViewPagerAdapter.class.getSimpleName();

    private FragmentManager fragmentManager;
    private T currentFragment;

    private List<String> titleList;
    private String[] titleArray;

    /**
     * Maps position to fragment tag; filled in instantiateItem and read by getFragment and
     * getItemPosition.
     */
    protected SparseArray<String> fragmentTags = new SparseArray<>();

    public BaseViewPagerAdapter(FragmentManager fm, List<String> mTitleList) {
        super(fm);
        this.fragmentManager = fm;
        this.titleList = mTitleList;
    }

    public BaseViewPagerAdapter(FragmentManager fm, String[] mTitleArray) {
        super(fm);
        this.fragmentManager = fm;
        this.titleArray = mTitleArray;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array wins when both are set, and the index wraps with modulo: with 3 titles,
        // position 5 gets index 2. With neither set, the title is an empty string.
        return titleArray != null ? titleArray[position % titleArray.length] : (titleList != null ? titleList.get(position % titleList.size()) : "");
    }

    @Override
    public int getCount() {
        // Same priority as getPageTitle; with no titles the adapter reports 0 pages.
        return titleArray != null ? titleArray.length: (titleList != null ? titleList.size() : 0);
    }

    protected boolean isDestroyItemEnabled() {
        return true;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // When isDestroyItemEnabled returns false, the superclass detach is skipped, so pages
        // scrolled out of range stay attached to the FragmentManager.
        if (isDestroyItemEnabled()) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Unchecked cast: object is the Fragment returned by instantiateItem and is assumed to be
        // a T.
        currentFragment = (T) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentTag = fragment.getTag();
        // put replaces any earlier tag for the same position, so the map holds the tag of the
        // latest instance at that position.
        fragmentTags.put(position, fragmentTag);
        return fragment;
    }

    protected abstract T createFragment(int position);

    public Fragment getFragment(int position) {
        // tag is null for a position that was never instantiated.
        String tag = fragmentTags.get(position);
        return fragmentManager.findFragmentByTag(tag);
    }

    public List<Fragment> getFragments() {
        return fragmentManager.getFragments();
    }

    /**
     * removeAt takes an index, not a key, so it matches position only while keys run 0,1,2… After
     * removing index 1 from {0,1,2}, removeFragmentTag(1) removes key 2.
     */
    public void removeFragmentTag(int position) {
        fragmentTags.removeAt(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // If the fragment's tag is no longer a value in fragmentTags, for example after
        // removeFragmentTag, POSITION_NONE makes ViewPager destroy and re-create that page on
        // notifyDataSetChanged; otherwise the superclass answer is used.
        int index = fragmentTags.indexOfValue(fragment.getTag());
        if (index > -1)
            return super.getItemPosition(object);
        else
            return POSITION_NONE;
    }

    public T getCurrentFragment() {
        return currentFragment;
    }
}
