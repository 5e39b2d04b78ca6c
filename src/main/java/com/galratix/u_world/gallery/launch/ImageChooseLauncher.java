package com.galratix.u_world.gallery.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galratix.u_world.gallery.constants.GalleryCodes;

/**
 * 图片选择器 封装启动页。可供父工程调用并且 设置参数 即可。
 */
public class ImageChooseLauncher {

    private static final String TAG = ImageChooseLauncher.class.getSimpleName();

    /**
     * 设置单张图片选择 并设置标题 直接使用默认的 参数。
     *
     * @param context 上下文对象
     */
    public void openCropChooser(Context context, String title) {
        // The defaults are a 2:3 crop ratio with a 320 x 480 output, which matches that ratio (320
        // / 480 = 2 / 3).
        openCropChooserWithRatio(context, title, 2, 3,
                320, 480);
    }

    /**
     * 裁剪图片 功能。
     *
     * @param context     上下文对象
     * @param title       界面标题
     * @param ratioX      裁剪的 横向比例
     * @param ratioY      裁剪的 纵向比例
     * @param cropWidth   裁剪的 图片宽度
     * @param cropHeight  裁剪的 图片高度
     */
    public void openCropChooserWithRatio(Context context, String title, int ratioX, int ratioY, int cropWidth, int cropHeight) {
        Bundle bundle = new Bundle();
        // The crop chooser caps selection at one image and turns CUT_IMAGE_KEY on, with size and
        // ratio passed alongside.
        bundle.putInt(IntentKeys.MAX_IMAGE_SELECT_KEY, 1);
        bundle.putInt(IntentKeys.PAGE_TYPE_KEY, GalleryCodes.REQUEST_SELECT);
        bundle.putString(IntentKeys.TITLE_KEY, title);
        bundle.putBoolean(IntentKeys.CUT_IMAGE_KEY, true);
        bundle.putInt(IntentKeys.CUT_IMAGE_WIDTH_KEY, cropWidth);
        bundle.putInt(IntentKeys.CUT_IMAGE_HEIGHT_KEY, cropHeight);
        bundle.putInt(IntentKeys.CUT_IMAGE_ASPECT_X_KEY, ratioX);
        bundle.putInt(IntentKeys.CUT_IMAGE_ASPECT_Y_KEY, ratioY);
        ARouter.getInstance().build("/gallery/GalleryChooseImageActivity").with(bundle).navigation();
    }

    /**
     * 多图 选择 直接使用默认参数的 图片 选择器。
     *
     * @param context         上下文对象
     * @param title           界面标题
     * @param imageCountLimit 图片选择的张数限制
     */
    public void openMultiChooser(Context context, String title, int imageCountLimit) {
        // This opens the same chooser page as cropping, but with crop off and no crop size or
        // ratio extras.
        Bundle bundle = new Bundle();
        bundle.putInt(IntentKeys.MAX_IMAGE_SELECT_KEY, imageCountLimit);
        bundle.putInt(IntentKeys.PAGE_TYPE_KEY, GalleryCodes.REQUEST_SELECT);
        bundle.putString(IntentKeys.TITLE_KEY, title);
        bundle.putBoolean(IntentKeys.CUT_IMAGE_KEY, false);
        ARouter.getInstance().build("/gallery/GalleryChooseImageActivity").with(bundle).navigation();
    }

    private void startWithBundle(Context context, Bundle bundle, Class<?> cls) {
        Intent it = new Intent(context, cls);
        it.putExtras(bundle);
        context.startActivity(it);
    }
}
