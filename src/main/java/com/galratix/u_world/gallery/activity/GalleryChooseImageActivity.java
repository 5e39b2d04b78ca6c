/*
 * Shows the device's images in a three-column grid where the user either ticks up to maxCount of
 * them or, in crop mode, taps one to crop it. initData registers on EventBus, loads every image
 * into allImages and shows them, using the adapter that initView created. Folder picks and the
 * selection kept in the preview screen come back as GalleryEvent on the main thread and replace
 * the shown list or selectedImages. The final choice leaves as a SelectImageEvent, posted just
 * before the activity finishes.
 */
package com.galratix.u_world.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.framelibrary.common.StoragePaths;
import com.galratix.u_world.gallery.R;
import com.galratix.u_world.gallery.constants.GalleryCodes;
import com.galratix.u_world.gallery.dialog.ImageFolderDialog;
import com.galratix.u_world.gallery.entity.GalleryEntity;
import com.galratix.u_world.gallery.entity.event.GalleryEvent;
import com.galratix.u_world.gallery.entity.event.SelectImageEvent;
import com.galratix.u_world.gallery.launch.CropActivityLauncher;
import com.galratix.u_world.gallery.launch.GalleryBrowseLauncher;
import com.galratix.u_world.gallery.launch.GalleryImageLoader;
import com.galratix.u_world.gallery.launch.IntentKeys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页：按文件夹显示手机里的图片。多选模式下最多选 MAX_IMAGE_SELECT_KEY 张，裁剪模式下点一张即裁剪。
 * 结果以 SelectImageEvent 发出。
 */
@Route(path = "/gallery/GalleryChooseImageActivity")
public class GalleryChooseImageActivity extends AppBaseActivity {

    private static final String TAG = GalleryChooseImageActivity.class.getSimpleName();
    /*** ImageFolderDialog 选择文件夹的事件类型*/
    private static final int EVENT_TYPE_FOLDER = 77;
    /**
     * Used for the grid's span count and to size each cell as the list width divided by it, so
     * cells stay square if it changes; e.g. a list 1080px wide gives 360px cells.
     */
    private static final int COLUMN_COUNT = 3;

    RecyclerView mRecyclerView;
    RelativeLayout mBottomLayout;
    TextView mImageCountTv;
    TextView mAllImageTv;

    /**
     * Upper limit on selectedImages. readArguments defaults it to 1 when the key is absent, and
     * the done label shows it as the denominator.
     */
    private int maxCount;
    /**
     * When true, the checkboxes, done label and preview are hidden, and tapping an image starts a
     * crop instead of browsing.
     */
    private boolean cropImage;
    /**
     * The four crop values go unchanged to the crop launcher. Bundle.getInt gives 0 for a missing
     * key, and the launcher adds a size or aspect pair only when both of its values are positive.
     */
    private int cropWidth;
    private int cropHeight;
    private int aspectX;
    private int aspectY;
    /**
     * Absolute path the crop screen writes to. It stays null until startCrop runs and is checked
     * again in onActivityResult.
     */
    private String cropPath;

    private GalleryImageLoader imageLoader;
    private ImageFolderDialog folderDialog;
    /*** 手机内全部图片*/
    private List<GalleryEntity> allImages = new ArrayList<>();
    /*** 当前文件夹的图片*/
    private List<GalleryEntity> images = new ArrayList<>();
    /*** 已选的图片*/
    private List<GalleryEntity> selectedImages = new ArrayList<>();
    /**
     * Reads images and selectedImages directly, so every change to either is followed by
     * notifyDataSetChanged.
     */
    private ImageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_activity_choose_image;
    }

    @Override
    protected String getTitleText() {
        return mBundle.getString(IntentKeys.TITLE_KEY);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        maxCount = bundle.getInt(IntentKeys.MAX_IMAGE_SELECT_KEY, 1);
        // getBoolean falls back to false, so the screen is in multi-select mode unless the caller
        // asks for cropping.
        cropImage = bundle.getBoolean(IntentKeys.CUT_IMAGE_KEY);
        cropWidth = bundle.getInt(IntentKeys.CUT_IMAGE_WIDTH_KEY);
        cropHeight = bundle.getInt(IntentKeys.CUT_IMAGE_HEIGHT_KEY);
        aspectX = bundle.getInt(IntentKeys.CUT_IMAGE_ASPECT_X_KEY);
        aspectY = bundle.getInt(IntentKeys.CUT_IMAGE_ASPECT_Y_KEY);
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, COLUMN_COUNT));
        adapter = new ImageAdapter();
        mRecyclerView.setAdapter(adapter);
        // 裁剪只取一张，不需要预览和完成
        int visibility = cropImage ? View.GONE : View.VISIBLE;
        mImageCountTv.setVisibility(visibility);
        findView(R.id.tv_choose_preview).setVisibility(visibility);
        updateCount();
    }

    @Override
    protected void initListener() {
        mImageCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection does nothing; otherwise a copy is posted, so the receiver's
                // list is separate from selectedImages.
                if (selectedImages.size() > 0) {
                    postSelectedImages(new ArrayList<>(selectedImages));
                }
            }
        });
        findView(R.id.tv_choose_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览已选的图片，取消勾选的结果以 GalleryEvent 返回
                if (selectedImages.size() > 0) {
                    // onEvent's REQUEST_CONFIRM branch takes the returned list and replaces the
                    // whole selection with it.
                    new GalleryBrowseLauncher().openBrowseForResult(context, selectedImages, 0, GalleryCodes.REQUEST_CONFIRM);
                }
            }
        });
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        imageLoader = new GalleryImageLoader(context);
        allImages = imageLoader.queryImages();
        showImages(allImages);
    }

    /**
     * Copies the given list into images instead of keeping it, so clearing images later never
     * empties allImages or a list from an event; it then scrolls back to the top.
     */
    private void showImages(List<GalleryEntity> list) {
        images.clear();
        images.addAll(list);
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    private void updateCount() {
        mImageCountTv.setText("完成(" + selectedImages.size() + "/" + maxCount + ")");
    }

    /**
     * 切换文件夹
     */
    public void clickAllImages(View view) {
        if (folderDialog == null) {
            folderDialog = new ImageFolderDialog(context);
        }
        folderDialog.setFilePath(allImages.size() > 0 ? allImages.get(0).getFilePath() : null);
        // Refilled before each show, so the checkmark follows the last chosen folder.
        folderDialog.updateFiles(imageLoader.groupImagesByFolder(allImages));
        folderDialog.showDialog();
    }

    /**
     * Type 77 switches the shown folder and renames the folder label. REQUEST_CONFIRM replaces the
     * selection with the preview's list and refreshes the counter and every checkbox.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GalleryEvent event) {
        if (event.getType() == EVENT_TYPE_FOLDER) {
            // A null list is the "all images" row.
            if (event.getChooseList() == null) {
                mAllImageTv.setText("所有图片");
                showImages(allImages);
            } else {
                mAllImageTv.setText(event.getChooseItemFileName());
                showImages(event.getChooseList());
            }
        } else if (event.getType() == GalleryCodes.REQUEST_CONFIRM) {
            selectedImages.clear();
            selectedImages.addAll(event.getChooseList());
            updateCount();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares by file path rather than object identity, so a separate GalleryEntity for the same
     * file counts as selected; returns -1 when none matches.
     */
    private int indexOfSelected(GalleryEntity entity) {
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).getFilePath().equals(entity.getFilePath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the image if its path is already selected, adds it while there is room, or toasts at
     * the limit. E.g. with maxCount 3 and three picked, a fourth tap only toasts, and the refresh
     * resets the checkbox that ticked itself.
     */
    private void toggleSelected(GalleryEntity entity) {
        int index = indexOfSelected(entity);
        if (index >= 0) {
            selectedImages.remove(index);
        } else if (selectedImages.size() < maxCount) {
            selectedImages.add(entity);
        } else {
            ToastUtils.show(context, "最多只能选择" + maxCount + "张图片");
        }
        updateCount();
        adapter.notifyDataSetChanged();
    }

    /**
     * Names the output crop_ plus the current millisecond time, so each crop gets a new file. It
     * stores the path before launching so onActivityResult can find it.
     */
    private void startCrop(GalleryEntity entity) {
        File cropFile = new File(StoragePaths.getPictureDir(context), "crop_" + System.currentTimeMillis() + ".jpg");
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        cropPath = cropFile.getAbsolutePath();
        new CropActivityLauncher().startCrop(this, entity.getFilePath(), cropPath, aspectX, aspectY, cropWidth, cropHeight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the crop only for REQUEST_PICK with RESULT_OK and only if the output file exists;
        // otherwise the screen stays open.
        if (requestCode == IntentKeys.REQUEST_PICK && resultCode == Activity.RESULT_OK
                && cropPath != null && new File(cropPath).exists()) {
            GalleryEntity entity = new GalleryEntity();
            entity.setFilePath(cropPath);
            List<GalleryEntity> list = new ArrayList<>();
            list.add(entity);
            postSelectedImages(list);
        }
    }

    /**
     * Uses a plain, non-sticky post, so only subscribers registered at this moment receive the
     * result before the screen closes.
     */
    private void postSelectedImages(List<GalleryEntity> list) {
        SelectImageEvent event = new SelectImageEvent();
        event.setSelectImageList(list);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the current folder's images and reads selectedImages and cropImage from the activity
     * on each bind.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.gallery_item_choose_image, parent, false);
            // 正方形的格子
            view.getLayoutParams().height = parent.getMeasuredWidth() / COLUMN_COUNT;
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, final int position) {
            final GalleryEntity entity = images.get(position);
            Glide.with(GalleryChooseImageActivity.this).load(new File(entity.getFilePath())).centerCrop().into(holder.imageIv);
            holder.selectCb.setVisibility(cropImage ? View.GONE : View.VISIBLE);
            // The checked state and both listeners are reset on every bind because holders are
            // recycled, so each click acts on the entity now at this position.
            holder.selectCb.setChecked(indexOfSelected(entity) >= 0);
            holder.selectCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelected(entity);
                }
            });
            holder.imageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cropImage) {
                        startCrop(entity);
                    } else {
                        // Browsing opens on the whole current folder at the tapped position, not
                        // only on the selection.
                        new GalleryBrowseLauncher().openBrowse(context, images, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        CheckBox selectCb;

        ImageHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.iv_choose_image_item);
            selectCb = itemView.findViewById(R.id.cb_choose_image_item);
        }
    }
}
