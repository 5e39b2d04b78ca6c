/*
 * Lists image folders in a dialog headed by an all-images entry and posts the user's pick on
 * EventBus. The dialog, RecyclerView and adapter are built once in the constructor around one
 * list. updateFiles refills that list, puts the all entry first and reapplies the saved selection.
 * A tap posts a GalleryEvent, dismisses the dialog and stores the tapped position. Call
 * setFilePath before updateFiles so the all entry gets its cover.
 */
package com.galratix.u_world.gallery.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.ImageLoader;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.gallery.R;
import com.galratix.u_world.gallery.entity.GalleryEntity;
import com.galratix.u_world.gallery.entity.GalleryFilesEntity;
import com.galratix.u_world.gallery.entity.event.GalleryEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹目录选择弹框
 */
public class ImageFolderDialog {

    private static final String TAG = ImageFolderDialog.class.getSimpleName();

    private Context context;
    private String filePath;

    private BaseDialog dialog;
    private RecyclerView recyclerView;
    private List<GalleryFilesEntity> files;
    private FolderAdapter adapter;

    /**
     * Position of the last tapped row, with the all entry at 0; -1 means nothing has been tapped
     * yet, which marks the all entry as selected.
     */
    private int selectedIndex = -1;

    public ImageFolderDialog(Context context) {
        this.context = context;

        files = new ArrayList<>();
        this.dialog = new BaseDialog.Builder(context)
                .setLayoutId(R.layout.gallery_layout_dialog_choose_image_file)
                .setCancelable(true)
                .fullWidth()
                .create();

        recyclerView = dialog.findView(R.id.rv_show_all_pic);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new FolderAdapter(context, files, R.layout.gallery_view_item_choose_image_file);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refills the list in place because the adapter holds this same instance. Example: a saved
     * index of 3 marks files.get(3), the third folder after the all entry; the index must still
     * fit the new list or get throws.
     */
    public void updateFiles(List<GalleryFilesEntity> list) {

        if (this.files != null) {
            this.files.clear();
            this.files.addAll(list);
        } else {
            this.files = new ArrayList<>();
            this.files.addAll(list);
        }

        // Added after the copy so the all entry sits at position 0, which the adapter and the
        // click handler treat specially.
        this.files.add(0, createAllEntity(filePath));

        if (selectedIndex != -1) {
            this.files.get(selectedIndex).selected = true;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the all entry with one child whose path serves as its cover; the entry is selected
     * only while nothing has been tapped.
     */
    @NonNull
    private GalleryFilesEntity createAllEntity(String filePath) {
        GalleryFilesEntity allFiles = new GalleryFilesEntity();

        List<GalleryEntity> contentList = new ArrayList<>();
        GalleryEntity child = new GalleryEntity();
        child.setFilePath(filePath);
        contentList.add(child);

        allFiles.selected = selectedIndex == -1;
        allFiles.entityContent = contentList;
        return allFiles;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
            adapter.notifyDataSetChanged();
        }
    }

    private class FolderAdapter extends CommonRecyclerAdapter<GalleryFilesEntity> {

        FolderAdapter(Context context, List<GalleryFilesEntity> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void bindItem(ViewHolder holder, int position, GalleryFilesEntity item) {

            //点击事件
            holder.setOnItemClickListener(new FileClickListener(position, item));
            TextView fileName = (TextView) holder.getView(R.id.tv_file_item_name);
            TextView fileCount = (TextView) holder.getView(R.id.tv_file_item_count);

            // Row 0 shows a fixed label and no count; other rows show the folder name and entry
            // count, e.g. 12张 for 12 entries.
            if (position != 0) {
                fileName.setText(item.fileName);

                fileCount.setVisibility(View.VISIBLE);
                fileCount.setText(item.entityContent.size() + "张");
            } else {
                fileName.setText("所有图片");
                fileCount.setVisibility(View.GONE);
            }

            //设置封面
            holder.setImagePath(R.id.iv_file_item_image, new ViewHolder.ImageLoadCallback(item.entityContent.get(0).getFilePath()) {
                // Receives the first entry's path, read just above, so each item needs at least
                // one entry or get(0) throws before this runs.
                @Override
                public void displayImage(Context context, ImageView view, String path) {
                    ImageLoader.loadImage(context, path, view);
                }
            });

            //设置勾选状态
            if (item.selected) {
                holder.getView(R.id.iv_file_item_select).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_file_item_select).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the row's position and item from bind time for use when the row is tapped.
     */
    private class FileClickListener implements View.OnClickListener {

        private GalleryFilesEntity entity;
        private int position;

        FileClickListener(int position, GalleryFilesEntity entity) {
            this.position = position;
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {

            //分发事件
            GalleryEvent event = new GalleryEvent();
            event.setType(77);
            // The all entry sends a null list rather than its single cover child. Its name comes
            // from fileName, which createAllEntity leaves unset.
            if (position == 0) {
                event.setChooseList(null);
            } else {
                event.setChooseList(entity.entityContent);
            }
            event.setChooseItemFileName(entity.fileName);

            EventBus.getDefault().post(event);

            // No item's selected flag changes here, so the tick moves only when updateFiles runs
            // again.
            dialog.dismiss();
            //更新当前选择
            selectedIndex = position;
        }
    }
}
