/*
 * Package-private static helper that requests READ_PHONE_STATE for a BaseActivity and reports the
 * result through three callbacks on it: granted, denied, or never ask again.
 * requestPhonePermission calls back at once when the permission is already held; otherwise it
 * starts the system request. The activity must pass its permission result to
 * handlePermissionResult, which acts only on request code 0.
 */
package com.galratix.u_world.baselibrary.base;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PhonePermissionHelper {

    private static final int REQUEST_CODE = 0;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };

    private PhonePermissionHelper() {
        //no instance
    }

    static void requestPhonePermission(BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onPhoneStateGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    /**
     * Handle request permissions result
     */
    static void handlePermissionResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    //已授权
                    target.onPhoneStateGranted();
                } else {
                    //被拒绝：不再提示或需要说明
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.onPhoneStateNeverAskAgain();
                    } else {
                        target.onPhoneStateDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
