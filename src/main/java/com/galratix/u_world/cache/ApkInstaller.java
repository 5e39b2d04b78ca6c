package com.galratix.u_world.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * APK安装：Android 7.0及以上通过FileProvider给出content://地址
 */
public class ApkInstaller {

    /**
     * @param authority FileProvider的authority，与清单中的声明一致
     */
    public static void install(Context context, File apk, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Throws IllegalArgumentException if apk lies outside the paths configured for
            // authority.
            uri = FileProvider.getUriForFile(context, authority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
