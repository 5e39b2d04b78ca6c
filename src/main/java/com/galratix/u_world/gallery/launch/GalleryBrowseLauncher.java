package com.galratix.u_world.gallery.launch;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galratix.u_world.gallery.constants.GalleryCodes;
import com.galratix.u_world.gallery.entity.GalleryDataTransmit;
import com.galratix.u_world.gallery.entity.GalleryEntity;

import java.util.List;

/**
 * 图片浏览器。
 * 传递图片的集合和索引 即可。
 */
public class GalleryBrowseLauncher {

    private static final String TAG = GalleryBrowseLauncher.class.getSimpleName();
    /**
     * serializeNulls writes null fields of each GalleryEntity as explicit JSON nulls instead of
     * dropping them.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * 浏览图片
     *
     * @param context   上下文对象
     * @param list      待浏览的图片集合
     * @param pageIndex 浏览的起始位置
     */
    public void openBrowse(Context context, List<GalleryEntity> list, int pageIndex) {
        Bundle bundle = new Bundle();
        // The list does not go in the Bundle. It is stored as JSON in the GalleryDataTransmit
        // singleton before navigation(), and each call overwrites the previous list.
        String listJson = gson.toJson(list);
        GalleryDataTransmit.getInstance().setGalleryListJson(listJson);
        bundle.putInt(IntentKeys.PAGE_TYPE_KEY, GalleryCodes.REQUEST_BROWSE);
        bundle.putBoolean(IntentKeys.CUT_IMAGE_KEY, false);
        bundle.putInt(IntentKeys.CLICK_POSITION_KEY, pageIndex);
        ARouter.getInstance().build("/gallery/GalleryBrowseImageActivity").with(bundle).navigation();
    }

    /**
     * 浏览图片 并且处理回调
     *
     * @param context     上下文对象
     * @param list        待浏览的图片集合
     * @param pageIndex   浏览的起始位置
     * @param requestCode 回调的 requestCode
     */
    public void openBrowseForResult(Context context, List<GalleryEntity> list, int pageIndex, int requestCode) {
        Bundle bundle = new Bundle();
        String listJson = gson.toJson(list);
        GalleryDataTransmit.getInstance().setGalleryListJson(listJson);
        // Same route as openBrowse but page type REQUEST_CONFIRM. The requestCode travels only as
        // a bundle extra under REQUEST_CODE_KEY.
        bundle.putInt(IntentKeys.PAGE_TYPE_KEY, GalleryCodes.REQUEST_CONFIRM);
        bundle.putBoolean(IntentKeys.CUT_IMAGE_KEY, false);
        bundle.putInt(IntentKeys.CLICK_POSITION_KEY, pageIndex);
        bundle.putInt(IntentKeys.REQUEST_CODE_KEY, requestCode);
        ARouter.getInstance().build("/gallery/GalleryBrowseImageActivity").with(bundle).navigation();
    }
}
