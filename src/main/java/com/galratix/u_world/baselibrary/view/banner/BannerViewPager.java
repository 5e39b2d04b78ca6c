package com.galratix.u_world.baselibrary.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager of a BannerAdapter that loops: its positions run over the pages many times, so
 * position % count is the page. With more than one page it rolls on by itself until pause();
 * a finger on it holds the roll.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Milliseconds each page stays before the next one slides in.
     */
    private static final int ROLL_INTERVAL = 3500;
    /**
     * The pages repeat this many times; the pager starts in the middle, on page 0.
     */
    private static final int LOOP_ROUNDS = 1000;

    private BannerAdapter bannerAdapter;
    private ItemClickListener itemClickListener;
    /**
     * Page views taken off the pager, handed back to BannerAdapter.getView for reuse.
     */
    private List<View> convertViews = new ArrayList<>();
    private boolean rolling;

    private Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, ROLL_INTERVAL);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBannerScroller();
    }

    public interface ItemClickListener {
        /**
         * @param position page index, 0 to count - 1
         */
        void onItemClick(int position);
    }

    public void setBannerItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAdapter(BannerAdapter adapter) {
        bannerAdapter = adapter;
        super.setAdapter(new LoopPagerAdapter());
        // Pages of the previous adapter are not reused.
        convertViews.clear();
        restart();
    }

    /**
     * Rebuilds the pages from the adapter and starts again on page 0.
     */
    public void refresh() {
        getAdapter().notifyDataSetChanged();
        restart();
    }

    /**
     * Stops rolling; setAdapter or refresh starts it again.
     */
    public void pause() {
        rolling = false;
        removeCallbacks(rollTask);
    }

    private void restart() {
        int count = bannerAdapter.getCount();
        setCurrentItem(count > 1 ? count * (LOOP_ROUNDS / 2) : 0, false);
        removeCallbacks(rollTask);
        rolling = count > 1;
        if (rolling) {
            postDelayed(rollTask, ROLL_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(rollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && rolling) {
            removeCallbacks(rollTask);
            postDelayed(rollTask, ROLL_INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            removeCallbacks(rollTask);
            postDelayed(rollTask, ROLL_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Page changes take BannerScroller's fixed duration; without it ViewPager keeps its own.
     */
    private void setBannerScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, new BannerScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class LoopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = bannerAdapter.getCount();
            return count > 1 ? count * LOOP_ROUNDS : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View convertView = convertViews.isEmpty() ? null : convertViews.remove(convertViews.size() - 1);
            View view = bannerAdapter.getView(position, convertView);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position % bannerAdapter.getCount());
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            convertViews.add(view);
        }

        /**
         * Every page is rebuilt on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
