/*
 * Builds directory path strings for logs, databases, downloaded apks, patches and pictures. Apk,
 * patch and picture folders go under a folder named after the package on external storage when
 * that storage is available and the app may write to it, and under the internal files directory
 * otherwise. Log and database folders hang off the app storage path that StorageUtils reports.
 */
package com.galratix.u_world.framelibrary.common;

import android.content.Context;

import com.galratix.u_world.baselibrary.base.BaseApplication;
import com.galratix.u_world.baselibrary.utils.StorageUtils;

import java.io.File;

public class StoragePaths {
    private static final String TAG = StoragePaths.class.getSimpleName();

    /**
     * Captured when the class first loads, so BaseApplication.appContext must already be set by
     * then; getLogDir uses it instead of a passed context.
     */
    private static Context appContext = BaseApplication.appContext;

    /**
     * App dir name.
     */
    private static final String APP_DIR_NAME = "U-WORLD";

    /**
     * Log dir name.
     */
    public static final String LOG_DIR_NAME = "Log";

    /**
     * DB dir name.
     */
    public static final String DB_DIR_NAME = "DB";

    public static String getLogDir() {
        // For example an app storage path of /base gives /base/Log.
        return new StringBuffer()
                .append(StorageUtils.getAppStoragePath(appContext))
                .append(File.separator).append(LOG_DIR_NAME).toString();
    }

    public static String getDbDir(Context context) {
        // Same shape as getLogDir but resolved from the caller's context, e.g. /base/DB.
        return new StringBuffer()
                .append(StorageUtils.getAppStoragePath(context))
                .append(File.separator).append(DB_DIR_NAME).toString();
    }

    /**
     * Get app root dir.
     *
     * @return app root dir
     */
    public static String getAppRootDir(Context context) {
        // Gives the same result as getPackageRootDir: the external storage path joined with the
        // package name.
        return StorageUtils.getExternalStoragePath() + File.separator + context.getPackageName();
    }


    public static String getPackageRootDir(Context context) {
        return StorageUtils.getExternalStoragePath() + File.separator + context.getPackageName();
    }

    /**
     * Get apk storage dir..
     *
     * @param context context
     * @return directory of apk
     */
    public static String getApkDir(Context context) {
        boolean isSdcardAvailable = StorageUtils.isExternalStorageAvailable();
        // Permission is checked only when external storage is available; if either is missing, the
        // internal files directory is used.
        boolean hasWriteExternalPermission = isSdcardAvailable && StorageUtils.hasWriteStoragePermission(context);
        if (!isSdcardAvailable || !hasWriteExternalPermission) {
            // Example: with no writable external storage the result is the internal files dir
            // followed by /apk; otherwise it is external path/package/apk.
            return StorageUtils.getInternalFilesDir(context) + File.separator + "apk";
        } else {
            return getPackageRootDir(context) + File.separator + "apk";
        }
    }

    /**
     * Get Patch Dir
     *
     * @param context context
     * @return Patch Dir
     */
    public static String getPatchDir(Context context) {
        boolean isSdcardAvailable = StorageUtils.isExternalStorageAvailable();
        boolean hasWriteExternalPermission = isSdcardAvailable && StorageUtils.hasWriteStoragePermission(context);
        if (!isSdcardAvailable || !hasWriteExternalPermission) {
            // Same fallback rule as getApkDir, ending in a patch folder.
            return StorageUtils.getInternalFilesDir(context) + File.separator + "patch";
        } else {
            return getPackageRootDir(context) + File.separator + "patch";
        }
    }

    /**
     * Get Photo storage dir..
     *
     * @param context context
     * @return directory of pictures
     */
    public static String getPictureDir(Context context) {
        boolean isSdcardAvailable = StorageUtils.isExternalStorageAvailable();
        boolean hasWriteExternalPermission = isSdcardAvailable && StorageUtils.hasWriteStoragePermission(context);
        if (!isSdcardAvailable || !hasWriteExternalPermission) {
            // Same fallback rule as getApkDir, ending in a picture folder.
            return StorageUtils.getInternalFilesDir(context) + File.separator + "picture";
        } else {
            return getPackageRootDir(context) + File.separator + "picture";
        }
    }

    /**
     * Get Image storage dir..
     *
     * @param context context
     * @return directory of pictures
     */
    public static String getImageDir(Context context) {
        // Returns the same picture folder as getPictureDir, so images and pictures share one
        // directory.
        boolean isSdcardAvailable = StorageUtils.isExternalStorageAvailable();
        boolean hasWriteExternalPermission = isSdcardAvailable && StorageUtils.hasWriteStoragePermission(context);
        if (!isSdcardAvailable || !hasWriteExternalPermission) {
            return StorageUtils.getInternalFilesDir(context) + File.separator + "picture";
        } else {
            return getPackageRootDir(context) + File.separator + "picture";
        }
    }
}
