/*
 * Reads the image list as JSON from the GalleryDataTransmit singleton in initView, so that data
 * must be stored before this page opens. images holds every page in order; checkedImages is a
 * subset kept in the same order, and both the check box and the thumbnail strip read from it.
 * clickCheckBox rebuilds the selection, refreshes both views and posts a copy tagged with the
 * caller's request code.
 */
package com.galratix.u_world.gallery.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.view.HackyViewPager;
import com.galratix.u_world.gallery.R;
import com.galratix.u_world.gallery.constants.GalleryCodes;
import com.galratix.u_world.gallery.entity.GalleryDataTransmit;
import com.galratix.u_world.gallery.entity.GalleryEntity;
import com.galratix.u_world.gallery.entity.event.GalleryEvent;
import com.galratix.u_world.gallery.launch.IntentKeys;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览页：从点击的位置翻看 GalleryDataTransmit 里的图片。选择模式（GalleryCodes.REQUEST_CONFIRM）下
 * 可勾选当前图片，底部显示已选的缩略图，每次勾选变化都以 GalleryEvent 返回已选的图片。
 */
@Route(path = "/gallery/GalleryBrowseImageActivity")
public class GalleryBrowseImageActivity extends AppBaseActivity {

    private static final String TAG = GalleryBrowseImageActivity.class.getSimpleName();

    HackyViewPager mBrowseImageViewPager;
    RelativeLayout mSelectImageLayout;
    CheckBox mSelectImageCb;
    RecyclerView mBottomRecyclerView;

    private int pageType;
    private int clickPosition;
    private int requestCode;

    private List<GalleryEntity> images = new ArrayList<>();
    /*** 已勾选的图片，按浏览顺序*/
    private List<GalleryEntity> checkedImages = new ArrayList<>();
    private ThumbnailAdapter thumbnailAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_activity_browse_image;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Browse mode applies unless the caller passes a page type; any value other than
        // REQUEST_CONFIRM hides the selection controls.
        pageType = bundle.getInt(IntentKeys.PAGE_TYPE_KEY, GalleryCodes.REQUEST_BROWSE);
        // Defaults to 0, the first page, when the key is absent.
        clickPosition = bundle.getInt(IntentKeys.CLICK_POSITION_KEY);
        // Used as the GalleryEvent type, so the sender can match events to its request; it is 0
        // when absent.
        requestCode = bundle.getInt(IntentKeys.REQUEST_CODE_KEY);
    }

    @Override
    protected void initView() {
        String json = GalleryDataTransmit.getInstance().getGalleryListJson();
        List<GalleryEntity> list = new Gson().fromJson(json, new TypeToken<List<GalleryEntity>>() {
        }.getType());
        // Missing JSON gives a null list, which leaves the pager empty.
        if (list != null) {
            images.addAll(list);
        }
        mBrowseImageViewPager.setAdapter(new BrowsePagerAdapter());
        // ViewPager clamps an out-of-range position to the first or last page.
        mBrowseImageViewPager.setCurrentItem(clickPosition);

        boolean selectMode = pageType == GalleryCodes.REQUEST_CONFIRM;
        mSelectImageLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        mBottomRecyclerView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        if (selectMode) {
            // The list passed in is the selection itself, so every image starts checked.
            checkedImages.addAll(images);
            mBottomRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            thumbnailAdapter = new ThumbnailAdapter();
            mBottomRecyclerView.setAdapter(thumbnailAdapter);
            // Sets the box for the starting page; later pages update through the page-change
            // listener.
            updateCheckBox();
        }
    }

    @Override
    protected void initListener() {
        mBrowseImageViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCheckBox();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void updateCheckBox() {
        // Guards against an empty list, where get() would throw.
        if (images.size() > 0) {
            mSelectImageCb.setChecked(checkedImages.contains(images.get(mBrowseImageViewPager.getCurrentItem())));
        }
    }

    /**
     * 勾选或取消当前图片
     */
    public void clickCheckBox(View view) {
        // Needs select mode, since thumbnailAdapter is created only there; with no pages the
        // method returns before changing anything.
        if (images.size() == 0) {
            return;
        }
        GalleryEntity current = images.get(mBrowseImageViewPager.getCurrentItem());
        // Flips the state of the current image: checked here means it will be in the new
        // selection.
        boolean checked = !checkedImages.contains(current);
        // Rebuilt in browsing order, so the strip keeps the order of the pages.
        List<GalleryEntity> result = new ArrayList<>();
        for (GalleryEntity entity : images) {
            // The current page is matched by identity and the others by equals. With pages A, B
            // and C and only B checked, tapping on C gives the selection B, C; tapping on B
            // instead leaves it empty.
            if (entity == current ? checked : checkedImages.contains(entity)) {
                result.add(entity);
            }
        }
        checkedImages.clear();
        checkedImages.addAll(result);
        updateCheckBox();
        thumbnailAdapter.notifyDataSetChanged();

        GalleryEvent event = new GalleryEvent();
        event.setType(requestCode);
        // A copy is sent, so later changes to checkedImages do not alter an event already posted.
        event.setChooseList(new ArrayList<>(checkedImages));
        EventBus.getDefault().post(event);
    }

    private class BrowsePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView; destroyItem removes it, and the view itself is the
            // key that isViewFromObject compares.
            ImageView imageView = new ImageView(context);
            Glide.with(GalleryBrowseImageActivity.this).load(new File(images.get(position).getFilePath())).fitCenter().into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(context);
            // Thumbnails are square, sized from dimension resources, with a left margin between
            // items.
            int size = getResources().getDimensionPixelSize(R.dimen.gallery_browse_thumbnail_size);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.gallery_browse_thumbnail_margin);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ThumbnailHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            // Binds by position in checkedImages, not images, so the strip shows only the selected
            // pictures.
            final GalleryEntity entity = checkedImages.get(position);
            Glide.with(GalleryBrowseImageActivity.this).load(new File(entity.getFilePath())).centerCrop().into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkedImages is a subset of images, so indexOf finds the matching page for
                    // the pager to jump to.
                    mBrowseImageViewPager.setCurrentItem(images.indexOf(entity));
                }
            });
        }

        @Override
        public int getItemCount() {
            return checkedImages.size();
        }
    }

    private static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ThumbnailHolder(View itemView) {
            super(itemView);
        }
    }
}
