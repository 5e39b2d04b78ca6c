/*
 * Makes sure FeedbackActivity holds CALL_PHONE before callServiceNum runs. requestPermission dials
 * at once when the permission is granted, otherwise it requests with code 0. The activity's
 * permission result must be forwarded to onRequestPermissionsResult, which dials when every result
 * is granted. A denial calls onCallPermissionDenied whether or not a rationale could be shown.
 */
package com.galratix.u_world.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FeedbackActivityPermissions {

    private static final int REQUEST_CALL_PHONE = 0;

    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CALL_PHONE};

    private FeedbackActivityPermissions() {
    }

    static void requestPermission(FeedbackActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.callServiceNum();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CALL_PHONE);
        }
    }

    static void onRequestPermissionsResult(FeedbackActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callServiceNum();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.onCallPermissionDenied();
                    } else {
                        target.onCallPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
