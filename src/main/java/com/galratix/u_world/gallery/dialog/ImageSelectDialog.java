/*
 * Lets the user pick an image source, camera or gallery, from a full-width dialog and starts the
 * matching helper. The crop size and aspect setters keep their values here for the gallery chooser
 * and also pass them to the camera helper. A tap on any button dismisses the dialog after the
 * launch. Results come back through onActivityResult, which the host must forward.
 */
package com.galratix.u_world.gallery.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.gallery.R;
import com.galratix.u_world.gallery.launch.CameraCaptureHelper;
import com.galratix.u_world.gallery.launch.ImageChooseLauncher;

/**
 * 图片获取方式选择框
 */
public class ImageSelectDialog {

    private static final String TAG = ImageSelectDialog.class.getSimpleName();

    private Context context;
    private BaseDialog dialog;

    private ImageChooseLauncher picker;
    private CameraCaptureHelper camera;

    /**
     * Kept for the host. Camera results come back through onActivityResult.
     */
    private int requestCode;
    /**
     * Passed unchanged to the camera helper on each capture.
     */
    private String cameraPath;
    // Off by default: one image, cropped (camera and gallery). On: the multi chooser, no crop.
    private boolean multiSelect = false;


    /**
     * A size of 0 and a 1:1 aspect are what the gallery chooser receives when the setters below
     * are not called.
     */
    private int cropWidth = 0;
    private int aspectX = 1;

    private int cropHeight = 0;
    private int aspectY = 1;

    public ImageSelectDialog(Context context) {
        this.context = context;

        this.picker = new ImageChooseLauncher();
        this.camera = new CameraCaptureHelper();
    }

    /**
     * 设置请求码
     */
    public ImageSelectDialog setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 设置照相状态下存储路径
     */
    public ImageSelectDialog setCameraPath(String cameraPath) {
        this.cameraPath = cameraPath;
        return this;
    }

    /**
     * 设置图片多选
     */
    public ImageSelectDialog setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }


    /**
     * 设置剪切宽
     */
    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        camera.setWidth(cropWidth);
    }

    /**
     * 设置剪切高
     */
    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        camera.setHeight(cropHeight);
    }

    /**
     * 设置剪切比例宽
     */
    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
        camera.setAspectX(aspectX);
    }

    /**
     * 设置剪切比例高
     */
    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
        camera.setAspectY(aspectY);
    }


    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 展示弹框
     */
    public void showDialog() {
        // Rebuilt on each show; isDialogShowing and dismissDialog act on the latest instance and
        // do nothing before the first show.
        this.dialog = new BaseDialog.Builder(context)
                .setLayoutId(R.layout.gallery_layout_dialog_select_image)
                .fullWidth()
                .setCancelable(true)
                .create();

        dialog.setViewOnClick(R.id.staff_tv_select_image_camera, new ImageSourceClickListener());
        dialog.setViewOnClick(R.id.staff_tv_select_image_gallery, new ImageSourceClickListener());
        dialog.setViewOnClick(R.id.staff_tv_select_image_cancel, new ImageSourceClickListener());
        dialog.show();
    }

    /**
     * Only the camera helper receives results here; the requestCode field is not read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        camera.onActivityResult(requestCode, resultCode, data);
    }

    private class ImageSourceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.staff_tv_select_image_camera) {
                // The third argument is true exactly when single select is on, which matches the
                // crop rule for camera shots.
                camera.capturePhoto(context, cameraPath, !multiSelect);
            } else if (id == R.id.staff_tv_select_image_gallery) {
                if (!multiSelect) {
                    picker.openCropChooserWithRatio(context, "选择图片", aspectX, aspectY, cropWidth, cropHeight);
                } else {
                    // Multi mode passes none of the crop settings.
                    picker.openMultiChooser(context, "选择图片", 1);
                }
            }

            // The cancel button reaches only this line.
            dialog.dismiss();
        }
    }
}
