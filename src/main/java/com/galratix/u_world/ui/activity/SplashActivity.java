/*
 * Runs the app's start screen: on each start it makes sure the storage read and write permissions
 * are granted, then opens the ad screen through openActivityAndFinish. On Android M and above,
 * SplashActivityPermissionsDispatcher asks for the permissions and calls startSplash,
 * onStoragePermissionDenied or onStoragePermissionNeverAskAgain depending on the answer; below M,
 * startSplash runs directly. A denial shows an explanation dialog whose confirm button asks again
 * and whose cancel button closes the screen. Never-ask-again shows a guide dialog whose only
 * button closes the screen, and each handler dismisses the other dialog before showing its own.
 */
package com.galratix.u_world.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.cache.SettingsStore;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SplashActivity extends AppBaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * A static handler shared by all instances; a post with delay 0 queues the navigation to run
     * after the current callback returns, not inline.
     */
    private static Handler handler = new Handler();

    private Gson gson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    private BaseDialog permissionDescDialog;
    private BaseDialog permissionGuideDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        gson = new GsonBuilder().serializeNulls().create();
    }

    @Override
    protected void onStart() {
        // Runs on every start, not only the first, so the permission check repeats each time the
        // screen comes back to the foreground.
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SplashActivityPermissionsDispatcher.startSplashWithPermissionCheck(this);
        }else {
            startSplash();
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void startSplash() {
        // Reached once permission is granted, possibly through a dialog's confirm path, so any
        // permission dialog still open is closed first.
        if (permissionDescDialog != null && permissionDescDialog.isShowing()) {
            permissionDescDialog.dismiss();
        }

        if (permissionGuideDialog != null && permissionGuideDialog.isShowing()) {
            permissionGuideDialog.dismiss();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openAdActivity();
            }
        }, 0);
    }

    /**
     * Picks the guide screen when the stored app version differs from the installed version code,
     * e.g. stored 3 and installed 4; equal values go to the main screen through the router path.
     */
    public void checkVersionAndNavigate(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SettingsStore.getAppVersion(context) != DeviceUtils.getVersionCode(context)){
                    openGuideActivity();
                }else {
                    openMainActivity();
                }
            }
        }, 0);
    }

    /**
     * Stores the raw response text as ad info in SettingsStore before opening the ad screen.
     */
    public void saveAdInfoAndOpenAd(String responseInfo) {
        SettingsStore.setAdInfo(context, responseInfo);
        openAdActivity();
    }

    private void openAdActivity() {
        openActivityAndFinish(ShowADActivity.class);
    }

    private void openGuideActivity() {
        openActivityAndFinish(GuideActivity.class);
    }

    private void openMainActivity() {
        openRouterPath("/main/MainActivity");
    }

    //===SplashActivity permission handler

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        Logger.info(TAG, "=====用户拒绝======>");

        if (permissionGuideDialog != null && permissionGuideDialog.isShowing()) {
            permissionGuideDialog.dismiss();
        }

        showPermissionDescDialog();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionNeverAskAgain() {
        Logger.info(TAG, "=====勾选不再提示======>");
        if (permissionDescDialog != null && permissionDescDialog.isShowing()) {
            permissionDescDialog.dismiss();
        }

        showPermissionGuideDialog();
    }

    private void showPermissionDescDialog() {
        if (permissionDescDialog == null) {
            // Built once, made non-cancelable and reused; its width is three quarters of the
            // screen, e.g. 810 px on a 1080 px screen.
            permissionDescDialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_permission_desc)
                    .setSize(3 * DimenUtils.getScreenWidth(context) / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .fullWidth()
                    .setCancelable(false)
                    .create();

            permissionDescDialog.setViewOnClick(R.id.tv_dialog_permission_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDescDialog.dismiss();
                    finish();
                }
            });

            permissionDescDialog.setViewOnClick(R.id.tv_dialog_permission_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the permissions again; the dialog is dismissed here, and
                    // startSplash also dismisses it if it is still showing.
                    SplashActivityPermissionsDispatcher.startSplashWithPermissionCheck(SplashActivity.this);
                    permissionDescDialog.dismiss();
                }
            });
        }

        if (!permissionDescDialog.isShowing()) {
            permissionDescDialog.show();
        }
    }

    private void showPermissionGuideDialog() {
        if (permissionGuideDialog == null) {
            // Shown after never-ask-again, when a new request no longer brings up the system
            // prompt, so its only button closes the screen.
            permissionGuideDialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_permission_guide)
                    .setSize(3 * DimenUtils.getScreenWidth(context) / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .fullWidth()
                    .setCancelable(false)
                    .create();

            permissionGuideDialog.setViewOnClick(R.id.tv_dialog_permission_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionGuideDialog.dismiss();
                    finish();
                }
            });
        }

        if (!permissionGuideDialog.isShowing()) {
            permissionGuideDialog.show();
        }
    }

    /**
     * Left empty so that back does nothing while the splash screen and its permission dialogs are
     * up.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that the dispatcher can call startSplash or the denied or
        // never-ask-again handler.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
