/*
 * Resolves where the app stores files. It uses the external storage root plus the package name
 * when external storage is mounted and WRITE_EXTERNAL_STORAGE is granted, and the internal files
 * directory otherwise. Logger.logToFile builds its log directory on this path, so the location can
 * move when the permission or the media state changes.
 */
package com.galratix.u_world.baselibrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * 存储路径工具
 */
public class StorageUtils {

    private StorageUtils() {
        //no instance
    }

    /**
     * 应用内部的files目录
     */
    public static String getInternalFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 应用存储根目录：外部存储可用且有写权限时为"外部存储/包名"，否则为内部files目录
     */
    public static String getAppStoragePath(Context context) {
        if (isExternalStorageAvailable() && hasWriteStoragePermission(context)) {
            // The package name becomes a subfolder of the external root; this method does not
            // create that folder.
            return getExternalStoragePath() + File.separator + context.getPackageName();
        }
        return getInternalFilesDir(context);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts; read-only media reports a different state, so it falls back
        // to internal storage.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
