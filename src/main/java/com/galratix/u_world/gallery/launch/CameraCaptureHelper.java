/*
 * Opens the system camera so it writes a photo into a named file under the app's picture
 * directory. When the result arrives, it reloads and re-saves that file off the main thread, then
 * either opens a crop screen or posts the photo on EventBus as a single-item SelectImageEvent.
 * capturePhoto must run before onActivityResult on the same instance, because it sets cameraFile,
 * context and the crop flag that the result handler reads. The context must be an Activity, since
 * it is cast both to start the camera and to get back to the UI thread.
 */
package com.galratix.u_world.gallery.launch;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.galratix.u_world.baselibrary.utils.BitmapUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.ThreadPoolUtils;
import com.galratix.u_world.framelibrary.common.StoragePaths;
import com.galratix.u_world.gallery.entity.GalleryEntity;
import com.galratix.u_world.gallery.entity.event.SelectImageEvent;
import org.greenrobot.eventbus.EventBus;
import permissions.dispatcher.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照助手 封装拍照动作实现
 * 内部 封装裁剪逻辑。
 * <p>
 * 需要注意 父类在权限操作的时候 需要调用权限申请逻辑。
 */
public class CameraCaptureHelper {

    private static final String TAG = CameraCaptureHelper.class.getSimpleName();

    /**
     * Target file for the camera output; set by capturePhoto and read by onActivityResult, and
     * still null if no capture has passed the permission check.
     */
    private File cameraFile;
    private Context context;
    private boolean cropAfterCapture;
    /**
     * Crop output size; zero means ensureSize fills it from the captured bitmap.
     */
    private int width;
    private int height;
    /**
     * Crop aspect ratio, 1:1 unless the setters change it.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    //已经拍摄的图片集合
    private List<GalleryEntity> selectedList = new ArrayList<>();

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    /**
     * 点击拍照 操作
     *
     * @param mContext 上下文
     * @param fileName 照片的名称
     */
    public void capturePhoto(Context mContext, String fileName, boolean cropAfterCapture) {
        this.context = mContext;
        this.cropAfterCapture = cropAfterCapture;
        // Returns without touching cameraFile when CAMERA is not granted, so the caller must
        // request the permission before calling.
        if (!PermissionUtils.hasSelfPermissions(mContext, Manifest.permission.CAMERA)) {
            Logger.log(TAG, "没有相机权限");
            return;
        }

        cameraFile = new File(StoragePaths.getPictureDir(context), fileName);
        // Creates the picture directory first so the camera app has somewhere to write the file.
        if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            ((Activity) context).startActivityForResult(intent, IntentKeys.REQUEST_CAMERA);
        } else {
            ContentValues cv = new ContentValues(1);
            cv.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv));
            ((Activity) context).startActivityForResult(intent, IntentKeys.REQUEST_CAMERA);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IntentKeys.REQUEST_CAMERA:
                // Decoding and re-saving a full-size photo is slow, so it runs on the pool thread
                // rather than the UI thread.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // resultCode is not consulted; whether anything happens depends only on
                        // the file existing.
                        if (cameraFile.exists()) {
                            final String path = cameraFile.getAbsolutePath();
                            Bitmap bitmap = BitmapUtils.loadBitmap(path);
                            ensureSize(bitmap);
                            BitmapUtils.saveBitmap(bitmap, path);
                            if (cropAfterCapture) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CropActivityLauncher launcher = new CropActivityLauncher();
                                        launcher.startCrop(context, path, path, aspectX, aspectY, width, height);
                                    }
                                });
                            } else {
                                GalleryEntity galleryEntity = new GalleryEntity();
                                galleryEntity.setFilePath(path);
                                // Clearing first makes the event carry only this photo; the same
                                // list object is reused for every event.
                                selectedList.clear();
                                selectedList.add(galleryEntity);
                                postSelectEvent();
                            }
                        }
                    }
                });
                break;
            case IntentKeys.REQUEST_PICK:
                // This branch runs on the calling thread and reports cameraFile as it stands from
                // the last capture.
                Logger.log(TAG, "=====picturePath=====>" + cameraFile.getAbsolutePath());
                if (cameraFile.exists()) {
                    GalleryEntity entity = new GalleryEntity();
                    entity.setFilePath(cameraFile.getAbsolutePath());
                    selectedList.clear();
                    selectedList.add(entity);
                    postSelectEvent();
                }
                break;
        }
    }

    private void ensureSize(Bitmap bitmap) {
        if (width == 0 || height == 0) {
            width = bitmap.getWidth();
            // Example: a 1080-pixel-wide bitmap with aspect 2:3 gives width 1080 and height 1620;
            // the fields keep these values for later captures.
            height = (int) (width * aspectY * 1f / aspectX);
        }

    }

    private void postSelectEvent() {
        SelectImageEvent msg = new SelectImageEvent();
        msg.setSelectImageList(selectedList);
        EventBus.getDefault().post(msg);
    }


}
