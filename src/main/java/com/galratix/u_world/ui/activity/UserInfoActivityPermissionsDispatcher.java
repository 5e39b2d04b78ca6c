/*
 * Checks READ_EXTERNAL_STORAGE and CAMERA before UserInfoActivity shows its image picker, and
 * requests both with code 2 when either is missing. The forwarded result opens the picker only
 * when every permission was granted; a denial does nothing and calls nothing back on the activity.
 */
package com.galratix.u_world.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permissions
 */

final class UserInfoActivityPermissionsDispatcher {


    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private UserInfoActivityPermissionsDispatcher() {
    }

    static void showImagePickerWithPermissionCheck(UserInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.showImagePicker();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_STORAGE_CAMERA);
        }
    }

    private static final int REQUEST_STORAGE_CAMERA = 2;

    static void onRequestPermissionsResult(UserInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showImagePicker();
                }
                break;
            default:
                break;
        }
    }
}
