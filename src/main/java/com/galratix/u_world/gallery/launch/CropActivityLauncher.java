package com.galratix.u_world.gallery.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.galratix.u_world.baselibrary.utils.Logger;

import java.io.File;

/**
 * 系统裁剪。The result comes back to the activity's onActivityResult with IntentKeys.REQUEST_PICK;
 * the cropped image is then at outPath.
 */
public class CropActivityLauncher {

    private static final String TAG = CropActivityLauncher.class.getSimpleName();

    /**
     * Must match the provider declared in the manifest.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.galratix.u_world.fileProvider";

    /**
     * @param activity 发起裁剪的Activity
     * @param inPath   原图路径
     * @param outPath  裁剪结果路径，可与原图相同
     * @param aspectX  裁剪横向比例，0 不限
     * @param aspectY  裁剪纵向比例，0 不限
     * @param outW     输出宽度，0 不限
     * @param outH     输出高度，0 不限
     */
    public void startCrop(Context activity, String inPath, String outPath, int aspectX, int aspectY, int outW, int outH) {
        Uri inUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(inPath));
        Uri outUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, new File(outPath));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        if (outW > 0 && outH > 0) {
            intent.putExtra("outputX", outW);
            intent.putExtra("outputY", outH);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);

        // The flags above cover only the data URI, so the output URI is granted to every crop app.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.grantUriPermission(info.activityInfo.packageName, outUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            ((Activity) activity).startActivityForResult(intent, IntentKeys.REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Logger.log(TAG, "没有可用的裁剪程序");
        }
    }
}
