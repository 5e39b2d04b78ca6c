/*
 * Wraps a BaseDialog that holds a round progress bar. show builds the dialog on first use and
 * resets progress to zero on every call. updateProgress only moves forward, and only while the
 * dialog is showing. dismiss hides the dialog but keeps it, so the next show reuses the same
 * dialog and progress bar.
 */
package com.galratix.u_world.framelibrary.view;

import android.content.Context;

import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.RoundProgressBar;
import com.galratix.u_world.framelibrary.R;

public class UploadProgressDialog {
    private static final String TAG = UploadProgressDialog.class.getSimpleName();

    private RoundProgressBar progressBar;
    private int progress;
    private BaseDialog dialog;
    private Context context;

    public UploadProgressDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (dialog == null) {
            dialog = new BaseDialog.Builder(context, R.style.dialog_translucent_theme)
                    .setLayoutId(R.layout.layout_dialog_upload)
                    .create();
            progressBar = dialog.findViewById(R.id.rpb_dialog_uploading);
        }
        // Resetting here means a new upload that starts after a finished one is not blocked by the
        // forward-only check in updateProgress.
        progress = 0;
        progressBar.setProgress(0);
        dialog.show();
    }

    public void updateProgress(int progress) {

        // 进度降低直接return
        if (progress < this.progress) {
            // For example, with progress at 60, a late report of 40 is ignored, while 60 is
            // applied again.
            return;
        }

        /**
         * 更新进度需要先判空下，否则容易崩
         */
        if (progressBar != null && dialog.isShowing()) {
            progressBar.setProgress(progress);
            this.progress = progress;
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
