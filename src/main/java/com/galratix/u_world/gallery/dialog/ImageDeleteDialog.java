/*
 * Asks the user to confirm an image deletion in a full-width, cancelable dialog and reports only
 * the confirm tap. One click handler serves both buttons: it calls the caller's listener for the
 * confirm view, when a listener was given, and then dismisses the dialog.
 */
package com.galratix.u_world.gallery.dialog;

import android.content.Context;
import android.view.View;

import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.gallery.R;

/**
 * 删除图片确认弹框
 */
public class ImageDeleteDialog {

    private static final String TAG = ImageDeleteDialog.class.getSimpleName();

    private Context context;
    private BaseDialog dialog;
    private DeleteConfirmListener listener;


    public ImageDeleteDialog(Context context, DeleteConfirmListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog() {
        // A fresh dialog is built on each call and stored, so the click handler dismisses the most
        // recently shown one.
        this.dialog = new BaseDialog.Builder(context)
                .setLayoutId(R.layout.gallery_layout_dialog_delete_image)
                .fullWidth()
                .setCancelable(true)
                .create();

        dialog.setViewOnClick(R.id.gallery_tv_delete_image_confirm, new ConfirmClickListener());
        dialog.setViewOnClick(R.id.gallery_tv_delete_image_cancel, new ConfirmClickListener());
        dialog.show();
    }

    private class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.gallery_tv_delete_image_confirm && listener != null) {
                listener.onConfirm();
            }

            dialog.dismiss();
        }
    }

    public interface DeleteConfirmListener {
        void onConfirm();
    }
}
