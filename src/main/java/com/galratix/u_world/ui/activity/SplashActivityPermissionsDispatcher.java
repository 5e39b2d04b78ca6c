/*
 * Makes sure SplashActivity holds both external storage permissions before startSplash runs, and
 * requests both with code 1 if either is missing. In the forwarded result, a full grant starts the
 * splash. A denial with no rationale left to show goes to onStoragePermissionNeverAskAgain, and
 * any other denial goes to onStoragePermissionDenied.
 */
package com.galratix.u_world.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SplashActivityPermissionsDispatcher() {
    }

    static void startSplashWithPermissionCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startSplash();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_STORAGE);
        }
    }

    private static final int REQUEST_STORAGE = 1;

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startSplash();
                } else {
                    // Android reports no rationale after a denial with don't-ask-again ticked,
                    // which is why that case gets its own handler.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.onStoragePermissionNeverAskAgain();
                    } else {
                        target.onStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
