/*
 * Downloads a file through the system DownloadManager and reports progress, success or failure to
 * one ProgressListener. startDownload enqueues the request, builds a query filtered to that
 * download's id, registers a receiver for download-complete broadcasts and starts a 100 ms polling
 * timer. The timer task reports percent while the download is running. On a completion broadcast,
 * checkStatus reports the final success or failure, and stopWatching then stops both the timer and
 * the receiver. All listener calls are posted through a static Handler. checkStatus, the poll task
 * and cancel all use fields that startDownload sets, so startDownload must run first.
 */
package com.galratix.u_world.cache;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.framelibrary.common.StoragePaths;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * APK下载的助手（实现APP内部的APK下载）
 */

public class DownloadHelper {

    private static final String TAG = DownloadHelper.class.getSimpleName();
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first loads
     * this class, and every listener callback runs on that thread.
     */
    private static Handler mainHandler = new Handler();

    private DownloadManager downloadManager;
    /**
     * Set by enqueue in startDownload and used only to filter the query, so status checks never
     * see other downloads.
     */
    private long downloadId;

    private DownloadManager.Query query;
    private Context context;
    private ProgressListener listener;
    /**
     * Holds the cursor from the latest checkStatus call so that cancel can close it.
     */
    private Cursor cursor;
    private Timer timer;
    private String downloadDir;
    private String downloadUrl;
    private String fileName;
    private boolean showNotification;

    /**
     * Fires for every download-complete broadcast in the system. checkStatus still reads only this
     * download's row, so another app's completed download just logs this one's current state.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    public DownloadHelper(Context context) {
        this.context = context;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    /**
     * 设置是否在通知栏显示下载信息
     */
    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    /**
     * 开启APK的下载
     */
    public void startDownload(String downloadUrl, String fileName) {
        // Both values are kept for getDestFile, which rebuilds the same path when success is
        // reported.
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // Roaming is disallowed, so DownloadManager holds the download until the device is off a
        // roaming network.
        request.setAllowedOverRoaming(false);

        //是否显示状态栏在下载通知
        if (showNotification) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(DeviceUtils.getAppName(context) + "正在更新...");
            request.setDescription(DeviceUtils.getAppName(context) + "正在更新...");
        } else {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }
        //在下载记录里面显示
        request.setVisibleInDownloadsUi(true);

        // An empty or null directory falls back to the app's APK directory. The fallback is stored
        // in the field, so it also holds for later calls.
        if (StringUtils.isEmptyOrNull(downloadDir)) {
            this.downloadDir = StoragePaths.getApkDir(context);
        }

        File destFile = new File(downloadDir, fileName);
        // Missing parent directories are created before the destination is set. The mkdirs result
        // is only logged and never stops the enqueue.
        if (!destFile.getParentFile().exists()) {
            boolean mkdirs = destFile.getParentFile().mkdirs();
            Logger.debug(TAG, "创建文件夹结果：" + mkdirs);
        }
        //设置下载的路径
        request.setDestinationUri(Uri.fromFile(destFile));

        //获取下载管理器
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        //设置下载APK文件的MIME
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        // The MIME type comes from the URL's extension, for example a URL ending in ".apk". For an
        // unknown extension it is null.
        request.setMimeType(mimeString);
        //将下载任务加入下载队列，否则不会进行下载
        downloadId = downloadManager.enqueue(request);

        query = new DownloadManager.Query();
        // The query is built once and reused by each poll and each status check.
        query.setFilterById(downloadId);

        //注册广播接收者，监听下载状态
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        //启动定时器，监听下载进度
        timer = new Timer();
        // The first poll runs 100 ms after enqueue and then every 100 ms on the Timer's own
        // background thread.
        timer.schedule(new ProgressPollTask(), 100, 100);
    }

    /**
     * Runs on each completion broadcast. Paused, pending and running states are only logged.
     * Success and failure notify the listener and end monitoring.
     */
    private void checkStatus() {
        cursor = downloadManager.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    case DownloadManager.STATUS_PAUSED:
                        Logger.debug(TAG, "===============下载暂停==============>");
                        break;
                    case DownloadManager.STATUS_PENDING:
                        Logger.debug(TAG, "===============下载延迟==============>");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        Logger.debug(TAG, "===============正在下载==============>");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Logger.debug(TAG, "===============下载完成==============>");
                        // Progress is forced to 100 before onSuccess, because the poll task
                        // reports only while the status is running and may never have reached 100.
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress(100);
                                    listener.onSuccess(getDestFile());
                                }
                            }
                        });
                        // Called right after the post, so the timer is cancelled and the receiver
                        // unregistered before the listener callback runs.
                        stopWatching();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Logger.debug(TAG, "===============下载失败==============>");
                        // The toast is shown directly from the receiver's thread. Only the
                        // listener call goes through the handler.
                        ToastUtils.show(context, "下载失败");
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // The failure reason is always passed as an empty string.
                                    listener.onFail("");
                                }
                            }
                        });
                        stopWatching();
                        break;
                }
            }
            cursor.close();
        }
    }

    private void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }


    /**
     * Polls only while the status is running. Other states are skipped, and checkStatus handles
     * the terminal ones.
     */
    private class ProgressPollTask extends TimerTask {

        @Override
        public void run() {
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_RUNNING == downloadStatus) {
                        // Percent is bytes so far divided by total size, times 100. For example,
                        // 2,500,000 of 10,000,000 bytes gives 25.0, which is sent as 25.
                        float percent = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                / (float) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) * 100;
                        Logger.debug(TAG, "下载进度" + (int) percent);
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onProgress((int) percent);
                                }
                            }
                        });

                    }
                }
                cursor.close();
            }
        }
    }

    /**
     * Rebuilt from the stored directory and name, so it matches the destination used at enqueue.
     */
    private File getDestFile() {
        return new File(downloadDir, fileName);
    }

    private String getFileName(String downloadUrl) {
        String fileName = "";
        if (StringUtils.isEmptyOrNull(downloadUrl)) {
            return fileName;
        }
        String[] splitArray = downloadUrl.split("/");
        fileName = splitArray[splitArray.length - 1];
        return fileName;
    }

    /**
     * Stops the progress timer and the completion receiver; both run only while timer is set.
     */
    private void stopWatching() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Stops the timer and receiver if they are running, then closes the cursor from the latest
     * status check. The download itself is not removed from DownloadManager.
     */
    public void cancel() {
        stopWatching();
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Read on every callback with a null check, so it can be set before or after startDownload.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Every method is called through the static Handler, never from the timer thread or directly
     * from the receiver.
     */
    public interface ProgressListener {
        void onProgress(int progress);

        void onSuccess(File file);

        void onFail(String message);
    }
}
