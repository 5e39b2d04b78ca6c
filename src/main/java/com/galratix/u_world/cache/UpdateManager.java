/*
 * Checks the server for a newer APK and walks the user through updating. checkUpdate sends the
 * request. CheckUpdateCallback stores the description, URL and force flag, and posts a
 * CheckUpdateEvent. It then shows either the newest-version tip or the update dialog. Confirming
 * the update installs an APK already on disk, or starts a download through RequestBuilder. A
 * forced update shows progress in a blocking dialog, and an optional one shows it in a
 * notification. ApkDownloadCallback installs the file on success. On error it deletes the file and
 * shows the update dialog again. Each download step reads forceUpdate to decide whether the dialog
 * or the notification is current.
 */
package com.galratix.u_world.cache;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.dialog.BaseDialog;
import com.galratix.u_world.baselibrary.http.RequestBuilder;
import com.galratix.u_world.baselibrary.utils.AppManager;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.entity.CheckUpdateEntity;
import com.galratix.u_world.entity.event.CheckUpdateEvent;
import com.galratix.u_world.framelibrary.common.StoragePaths;
import com.galratix.u_world.framelibrary.common.UserPrefs;
import com.galratix.u_world.framelibrary.constants.AppConstants;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.view.WaitingDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 检查和更新APK版本的管理类
 */
public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();
    /**
     * 已是最新版本的弹框
     */
    private BaseDialog confirmDialog;
    /**
     * APK下载的弹框
     */
    private BaseDialog downloadDialog;
    /**
     * 显示更新的提示框
     */
    private BaseDialog updateDialog;
    /**
     * Used to build every dialog, toast and notification, so it must be able to show dialogs.
     */
    private Context context;

    private WaitingDialog loadingDialog;

    /**
     * 更新的信息
     */
    private String updateDesc = "您当前版本过低，请更新";
    /**
     * 对话框的标题
     */
    private String dialogTitle;
    /**
     * APK下载路径
     */
    private String apkUrl;
    /**
     * APK下载的升级文件夹
     */
    private String downloadDir;
    /**
     * 是否强制更新
     */
    private boolean forceUpdate = false;
    private DownloadHelper downloader;

    //通知栏下载APK的相关信息
    private static final int NOTIFY_ID = 1;
    /**
     * These three are created only in showDownloadNotification. They are set only when an optional
     * update's download starts from the confirm button.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Starts at construction time, so notification updates within 500 ms of constructing the
     * manager are dropped.
     */
    private long lastNotifyTime = System.currentTimeMillis();
    /**
     * 是否显示加载弹窗
     */
    private boolean showLoading;
    /**
     * 是否显示当前是最新版本的提示弹框
     */
    private boolean showNewestTip = false;
    /**
     * 防止多点重复检查更新
     */
    private boolean canCheck = true;

    public UpdateManager(Context context) {
        this.context = context;
        // The APK directory is fixed at construction. isApkDownloaded, startDownload and
        // getApkFile all build paths from it.
        downloadDir = StoragePaths.getApkDir(context);
        downloader = new DownloadHelper(this.context);
    }


    public void checkUpdate() {
        // Cleared here and set again by each of the three check callbacks, so repeated taps while
        // a request is in flight send only one request.
        if (canCheck) {
            canCheck = false;
            if (showLoading) {
                if (loadingDialog == null) {
                    loadingDialog = new WaitingDialog(context);
                }
                // The waiting dialog is created once and reused on later checks.
                loadingDialog.show("正在检查新版本...");
            }
            //进行请求检查更新
            ApiUrls.checkUpgrade(context, new CheckUpdateCallback());
        }
    }

    /**
     * Returns this, so both setters can be chained before checkUpdate.
     */
    public UpdateManager setShowNewestTip(boolean showNewestTip) {
        this.showNewestTip = showNewestTip;
        return this;
    }

    /**
     * 是否显示检查更新的加载框
     */
    public UpdateManager setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * 无需更新的提示框
     */
    private void showNewestDialog() {

        // Built once. The confirm button only dismisses the dialog, and later calls reuse it.
        if (confirmDialog == null) {
            confirmDialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_newest_version)
                    .setOnClick(R.id.tv_dialog_update_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    })
                    .fullWidth()
                    .create();
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 显示推荐或者强制更新的对话框
     */
    public void showUpdateDialog() {

        // Built once. The title, text and cancel controls are reset on every call, so a later
        // check that switches between forced and optional shows the right state.
        if (updateDialog == null) {
            updateDialog = new BaseDialog.Builder(context)
                    .setLayoutId(R.layout.layout_dialog_updating)
                    .setOnClick(R.id.tv_dialog_update_cancel, new ButtonClickListener())
                    .setOnClick(R.id.tv_dialog_update_confirm, new ButtonClickListener())
                    .fullWidth()
                    .create();
        }
        updateDialog.setViewText(R.id.tv_dialog_update_title, dialogTitle);
        updateDialog.setViewText(R.id.tv_dialog_update_desc, updateDesc);

        // A forced update hides the cancel button and its divider and blocks back and outside
        // taps, so the user can only confirm.
        if (forceUpdate) {
            updateDialog.findView(R.id.tv_dialog_update_cancel).setVisibility(View.GONE);
            updateDialog.findView(R.id.line_dialog_btn).setVisibility(View.GONE);
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
        } else {

            updateDialog.findView(R.id.tv_dialog_update_cancel).setVisibility(View.VISIBLE);
            updateDialog.findView(R.id.line_dialog_btn).setVisibility(View.VISIBLE);
            updateDialog.setCancelable(true);
            updateDialog.setCanceledOnTouchOutside(true);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    /**
     * 判断apk是否已经被下载
     */
    private boolean isApkDownloaded() {
        // A file counts as downloaded only if its size equals the size stored in UserPrefs. For
        // example, a file of 10,485,760 bytes matches a stored 10485760, but a partial file of
        // 5,000,000 bytes does not.
        String fileName = getFileName(apkUrl);
        File destFile = new File(downloadDir, fileName);
        int apkSize = UserPrefs.getUpdateApkSize(context);
        if (destFile.exists() && destFile.length() == apkSize) {
            return true;
        }
        return false;
    }

    /**
     * 显示下载的对话框（强制更新）
     */
    private void showDownloadDialog() {
        // Creates a new dialog on each call and shows it right away. It cannot be cancelled by
        // back or outside taps, only by its cancel button.
        downloadDialog = new BaseDialog.Builder(context)
                .setLayoutId(R.layout.layout_dialog_down_load)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnClick(R.id.tv_dialog_load_cancel, new ButtonClickListener())
                .fullWidth()
                .show();
    }

    /**
     * 修改下载进度
     */
    private void updateDownloadDialog(int percent) {
        // Needs downloadDialog from showDownloadDialog. The same percent sets both the text, for
        // example "42%", and the progress bar.
        TextView tvPercent = downloadDialog.findView(R.id.tv_dialog_show_progress);
        tvPercent.setText(percent + "%");
        ProgressBar pbDownload = downloadDialog.findView(R.id.pb_dialog_down_load);
        pbDownload.setProgress(percent);
    }

    /**
     * 显示通知栏
     */
    private void showDownloadNotification() {
        ToastUtils.showLong(context, "已经切换到后台下载，下载进度可以在通知栏查看");
        // The notification starts at 0% with a determinate bar whose maximum is 100, matching the
        // percent values sent later.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder
                .setContentTitle("正在更新...")
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("下载进度:0%")
                .setProgress(100, 0, false);
        notification = notificationBuilder.build();
        // Assigning rather than adding replaces the builder's flags with FLAG_ONGOING_EVENT, so
        // the user cannot swipe the notification away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(NOTIFY_ID, notification);
    }

    private void updateNotification(int percent) {
        // Updates are throttled to one per 500 ms. For example, with the last update at 1000 ms, a
        // call at 1300 ms is dropped and one at 1600 ms goes through.
        if (System.currentTimeMillis() - lastNotifyTime > 500) {
            notificationBuilder.setProgress(100, percent, false);
            notificationBuilder.setContentText("下载进度:" + percent + "%");
            notification = notificationBuilder.build();
            notificationManager.notify(NOTIFY_ID, notification);
            lastNotifyTime = System.currentTimeMillis();
        }
    }

    /**
     * 开始下载APK
     */
    private void startDownload() {

        // The URL must start with "http", which also accepts "https". Otherwise the progress UI
        // that the click handler just opened is closed and the update dialog returns. This needs
        // downloadDialog or notificationManager to be set already.
        if (StringUtils.isEmptyOrNull(apkUrl) || !apkUrl.startsWith("http")) {
            Logger.debug(TAG, "===========下载链接为空或者不规范==========》" + apkUrl);
            if (forceUpdate) {
                downloadDialog.dismiss();
            } else {
                notificationManager.cancel(NOTIFY_ID);
            }
            showUpdateDialog();
            return;
        }

        // The file is saved under the directory and name that getApkFile and isApkDownloaded later
        // rebuild, so installation and the downloaded check find it.
        RequestBuilder.create(context)
                .setUrl(apkUrl)
                .asDownload()
                .setFilePath(downloadDir)
                .setFileName(getFileName(apkUrl))
                .execute(new ApkDownloadCallback());

    }

    /**
     * 获取文件名字
     */
    private String getFileName(String apkUrl) {
        String fileName = "";
        if (StringUtils.isEmptyOrNull(apkUrl)) {
            return fileName;
        }
        String[] splitArray = apkUrl.split("/");
        fileName = splitArray[splitArray.length - 1];
        return fileName;
    }

    /**
     * 安装应用程序
     */
    private void installApk() {
        // Uses the app's FileProvider authority to hand the APK file to the installer.
        ApkInstaller.install(context, getApkFile(), AppConstants.FILE_PROVIDER_AUTHORITY);
    }

    /**
     * 获取目标APK文件
     */
    private File getApkFile() {
        return new File(downloadDir, getFileName(apkUrl));
    }

    /**
     * 关闭所有弹框
     */
    public void dismissDialogs() {
        // Only the confirm, update and loading dialogs are closed. The download dialog and the
        // notification are left as they are.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 按钮的点击事件
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The confirm and cancel buttons of the update dialog and the cancel button of the
            // download dialog share this one listener, which branches on the view id.
            int vId = v.getId();
            if (vId == R.id.tv_dialog_update_confirm) {
                // A matching file on disk skips the download. For a forced update the dialog stays
                // open, so the user cannot continue without installing.
                if (isApkDownloaded()) {
                    installApk();
                    if (!forceUpdate) {
                        updateDialog.dismiss();
                    }
                } else {
                    // The progress UI is created before startDownload, because startDownload's URL
                    // check and the download callbacks expect the dialog or notification to exist.
                    updateDialog.dismiss();
                    if (forceUpdate) {
                        showDownloadDialog();
                    } else {
                        showDownloadNotification();
                    }
                    startDownload();
                }
            } else if (vId == R.id.tv_dialog_update_cancel) {
                updateDialog.dismiss();
            } else if (vId == R.id.tv_dialog_load_cancel) {
                // Only the dialog closes. The request started by startDownload is not cancelled
                // here.
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * 检查更新的请求回调
     */
    private class CheckUpdateCallback extends BaseHttpCallback<CheckUpdateEntity> {
        @Override
        protected void onResponseSuccess(CheckUpdateEntity response) {
            handleUpdateResult(response);
        }

        protected void handleUpdateResult(CheckUpdateEntity response) {
            // The base handling runs first. canCheck is then reset, so a new check can start even
            // if showing a dialog below fails.
            super.onResponseSuccess(response);
            canCheck = true;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (response != null) {

                // Posted as success whenever any response arrives, whether or not an update is
                // needed. A null response posts nothing.
                postCheckEvent(true);

                if (response.getIs_update() == 0) {
                    //不需要更新
                    if (showNewestTip) {
                        showNewestDialog();
                    }
                } else {
                    // Any nonzero value means an update. Only 1 makes it forced, so for example 2
                    // shows an optional update with a cancel button.
                    forceUpdate = response.getIs_update() == 1;

                        String versionDesc = response.getDescription();
                        if (!StringUtils.isEmptyOrNull(versionDesc)) {
                            // The server marks line breaks with "</br>". For example,
                            // "Fixes</br>Speedups" is shown on two lines. An empty description
                            // keeps the default text.
                            updateDesc = versionDesc.replaceAll("</br>", "\n");
                        }

                        dialogTitle = "温馨提示";
                        apkUrl = response.getApk_url();
                        showUpdateDialog();

                }
            }
        }

        @Override
        protected void onResponseFail(Context context, String errorCode, String errorMsg) {
            super.onResponseFail(context, errorCode, errorMsg);
            // Failure and error both reset canCheck, close the loading dialog and post a failed
            // CheckUpdateEvent, so subscribers always receive one event per check.
            canCheck = true;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            postCheckEvent(false);
        }

        @Override
        protected void onResponseError(Context context, String errorCode, String errorMsg) {
            super.onResponseError(context, errorCode, errorMsg);
            canCheck = true;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            postCheckEvent(false);
        }

        private void postCheckEvent(boolean success) {
            CheckUpdateEvent event = new CheckUpdateEvent();
            event.setCheckResult(success);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 客户端轮询下载的回调类（未使用）
     */
    private class DownloadListener implements DownloadHelper.ProgressListener {

        @Override
        public void onProgress(int percent) {
            // In this listener, progress is shown only in the forced-update dialog. An optional
            // update's notification is not refreshed from here.
            if (forceUpdate) {
                updateDownloadDialog(percent);
            }
        }

        @Override
        public void onSuccess(File apkFile) {
            ToastUtils.show(context, "下载完成");
            if (forceUpdate) {
                downloadDialog.dismiss();
                // All activities are finished before installing for a forced update, so the
                // outdated app is not left usable.
                AppManager.getInstance().finishAllActivities();
            } else {
                notificationManager.cancel(NOTIFY_ID);
            }
            installApk();
        }

        @Override
        public void onFail(String errorMsg) {
            //失败需要清空下载的apk文件
            Logger.debug(TAG, "=====下载失败====>||errorMsg:" + errorMsg);
            // The file at the expected path is deleted, so that isApkDownloaded cannot later
            // accept a failed download.
            boolean delResult = getApkFile().delete();
            Logger.debug(TAG, "下载的APK删除状态：" + delResult);
            if (forceUpdate) {
                downloadDialog.dismiss();
            } else {
                notificationManager.cancel(NOTIFY_ID);
            }
            showUpdateDialog();
        }
    }

    /**
     * 请求框架下载回调类
     */
    private class ApkDownloadCallback extends BaseHttpCallback<Object> {

        @Override
        public void onFileSuccess() {
            super.onFileSuccess();

            ToastUtils.show(context, "下载完成");
            // The forced path closes the dialog and finishes all activities. The optional path
            // removes the ongoing notification. Both then start installation.
            if (forceUpdate) {
                downloadDialog.dismiss();
                AppManager.getInstance().finishAllActivities();
            } else {
                notificationManager.cancel(NOTIFY_ID);
            }
            installApk();
        }

        @Override
        protected void onProgress(Context context, int percent) {
            super.onProgress(context, percent);

            // Each progress value goes to whichever UI the confirm button opened, based on
            // forceUpdate.
            if (forceUpdate) {
                updateDownloadDialog(percent);
            } else {
                updateNotification(percent);
            }

        }

        @Override
        protected void onResponseError(Context context, String errorCode, String errorMsg) {
            super.onResponseError(context, errorCode, errorMsg);
            Logger.debug(TAG, "=====下载失败====>||errorCode:" + errorCode + "||errorMsg:" + errorMsg);
            // The partial file is removed and the update dialog shown again, so the next confirm
            // starts a fresh download instead of installing a truncated APK.
            getApkFile().delete();
            if (forceUpdate) {
                downloadDialog.dismiss();
            } else {
                notificationManager.cancel(NOTIFY_ID);
            }
            showUpdateDialog();
        }
    }

}
