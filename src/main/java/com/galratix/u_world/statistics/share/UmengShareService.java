/*
 * Implements ShareService on the Umeng SDKs. It shares text, images or web pages to QQ, QZone,
 * Weixin, Weixin moments or Sina Weibo, and passes page, session and custom events to
 * MobclickAgent. share checks the target app first, picks a path by content type, builds UMImage
 * or UMWeb media and sends a ShareAction. Each action gets a ShareResultListener, which keeps the
 * shared sharing flag and reports to the caller's callback with the media mapped back to
 * ShareInfo.
 */
package com.galratix.u_world.statistics.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.statistics.share.callback.ShareCallback;
import com.galratix.u_world.statistics.share.platform.ShareInfo;
import com.galratix.u_world.statistics.share.service.ShareService;
import com.galratix.u_world.statistics.share.bean.BaseShareBean;
import com.galratix.u_world.statistics.share.bean.ImageShareBean;
import com.galratix.u_world.statistics.share.bean.WebShareBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Map;

/**
 * 友盟分享
 */
public class UmengShareService implements ShareService {

    private static final String TAG = UmengShareService.class.getSimpleName();

    /**
     * Set and cleared only by ShareResultListener.
     */
    private boolean sharing = false;

    /**
     * The Weixin keys are registered when the service is constructed, before initSdk runs.
     */
    public UmengShareService(){
        //初始化分享信息
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    @Override
    public void initSdk(Context context) {
        UMConfigure.setLogEnabled(false);

        //初始化统计信息
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "umeng", 1, "");

        // Uses the normal scenario with activity duration tracking off, so page timing depends on
        // the onPageStart and onPageEnd calls.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * The install check runs before any content is looked at. A missing app only shows a toast,
     * and no callback fires. Plain text is used only when content is null and text is non-empty.
     * The listener sets sharing on start and clears it on result, error or cancel, so a share
     * that dispatches nothing leaves it as it was.
     */
    @Override
    public void share(ShareBuilder.ShareParams params) {
        if (params == null) {
            return;
        }

        if (!isInstalled(params.activity, params.platform)) {
            ToastUtils.show(params.activity, notInstalledMessage(params.platform));
            return;
        }

        // When content is null and text is empty, nothing is sent: the instanceof checks below are
        // false for null.
        if (params.content == null) {
            if (!StringUtils.isEmptyOrNull(params.text)) {
                shareText(params, params.text);
            }
        }

        if (params.content instanceof ImageShareBean) {
            shareImage(params);
        }

        if (params.content instanceof WebShareBean) {
            shareWeb(params);
        }
    }

    @Override
    public void release(Activity activity) {
        // Lets the share API drop what it holds for this activity; ShareBuilder.release calls
        // this.
        UMShareAPI.get(activity).release();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean isSharing() {
        // True from a listener's onStart until its next result, error or cancel.
        return sharing;
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * These event overloads pass straight to MobclickAgent; ShareBuilder chooses among them by
     * label and map.
     */
    @Override
    public void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> params) {
        MobclickAgent.onEvent(context, event, params);
    }

    /**
     * QQ is reported through the callback, if any, as an error instead of being sent.
     */
    private void shareText(ShareBuilder.ShareParams params, String text) {

        //QQ不支持纯文本
        if (params.platform == ShareInfo.QQ) {
            // Only the callback learns of the refusal, and sharing is left unchanged.
            if (params.callback != null) {
                params.callback.onShareError(ShareInfo.QQ, new Exception("unSupport share type：text"));
            }
        } else {
            new ShareAction(params.activity)
                    .setPlatform(toUmengMedia(params.platform))
                    .withText(text)
                    .setCallback(new ShareResultListener(params))
                    .share();
        }
    }

    /**
     * An image bean with no source yields null, and the method returns with no callback and no
     * change to sharing.
     */
    private void shareImage(ShareBuilder.ShareParams params) {
        UMImage image = buildImage(params, (ImageShareBean) params.content);
        if (image == null) {
            return;
        }
        // The image is scaled and encoded as PNG when the SDK compresses it.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressFormat = Bitmap.CompressFormat.PNG;

        // Each action gets a new listener, and all of them write the same sharing flag.
        new ShareAction(params.activity)
                .setPlatform(toUmengMedia(params.platform))
                .withMedia(image)
                .setCallback(new ShareResultListener(params))
                .share();

    }

    /**
     * The page takes its URL, title and description from the content. The thumb is null when the
     * content has no thumb bean or that bean has no source.
     */
    private void shareWeb(ShareBuilder.ShareParams params) {

        BaseShareBean content = params.content;
        if (content == null) {
            return;
        }

        UMImage thumb = buildThumb(params);

        UMWeb web = new UMWeb(content.getUrl());
        web.setTitle(content.getTitle());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(content.getDesc());//描述

        new ShareAction(params.activity)
                .setPlatform(toUmengMedia(params.platform))//传入平台
                .withMedia(web)
                .setCallback(new ShareResultListener(params))
                .share();
    }

    private UMImage buildThumb(ShareBuilder.ShareParams params) {
        UMImage thumb = null;
        BaseShareBean content = params.content;

        if (content != null) {
            ImageShareBean image = content.getThumb();
            if (image != null) {
                thumb = buildImage(params, image);
            }
        }

        return thumb;
    }

    /**
     * Each later source overwrites the earlier one, so the priority is bytes, bitmap, resource,
     * file, then URL. Example: a bean with both a URL and a file yields the file image. A resource
     * id of 0 counts as unset.
     */
    private UMImage buildImage(ShareBuilder.ShareParams params, ImageShareBean image) {

        UMImage umImage = null;
        if (image != null) {
            final String imageUrl = image.getImageUrl();
            if (!StringUtils.isEmptyOrNull(imageUrl)) {
                umImage = new UMImage(params.activity, imageUrl);
            }

            final File imageFile = image.getImageFile();
            if (imageFile != null) {
                umImage = new UMImage(params.activity, imageFile);
            }

            final int imageRes = image.getImageRes();
            if (imageRes != 0) {
                umImage = new UMImage(params.activity, imageRes);
            }

            final Bitmap imageBitmap = image.getImageBitmap();
            if (imageBitmap != null) {
                umImage = new UMImage(params.activity, imageBitmap);
            }

            final byte[] imageByte = image.getImageByte();
            if (imageByte != null) {
                umImage = new UMImage(params.activity, imageByte);
            }
        }

        return umImage;
    }

    /**
     * Any other value, null included, maps to null.
     */
    private SHARE_MEDIA toUmengMedia(ShareInfo target) {
        SHARE_MEDIA media = null;

        if (target == ShareInfo.QQ) {
            media = SHARE_MEDIA.QQ;
        } else if (target == ShareInfo.QZONE) {
            media = SHARE_MEDIA.QZONE;
        } else if (target == ShareInfo.WX) {
            media = SHARE_MEDIA.WEIXIN;
        } else if (target == ShareInfo.WX_CIRCLE) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (target == ShareInfo.SINA) {
            media = SHARE_MEDIA.SINA;
        }

        return media;
    }

    /**
     * Inverse of toUmengMedia, used to report callbacks in ShareInfo terms; unmapped media give
     * null.
     */
    private ShareInfo toPlatform(SHARE_MEDIA media) {
        ShareInfo platform = null;

        if (media == SHARE_MEDIA.QQ) {
            platform = ShareInfo.QQ;
        } else if (media == SHARE_MEDIA.QZONE) {
            platform = ShareInfo.QZONE;
        } else if (media == SHARE_MEDIA.WEIXIN) {
            platform = ShareInfo.WX;
        } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            platform = ShareInfo.WX_CIRCLE;
        } else if (media == SHARE_MEDIA.SINA) {
            platform = ShareInfo.SINA;
        }

        return platform;
    }

    private boolean isInstalled(Activity activity, ShareInfo target) {
        // QZone is checked against the install state of the QQ app.
        ShareInfo t = (target == ShareInfo.QZONE) ? ShareInfo.QQ : target;
        return UMShareAPI.get(activity).isInstall(activity, toUmengMedia(t));
    }

    /**
     * Falls back to a generic message for targets not listed.
     */
    private String notInstalledMessage(ShareInfo target) {
        String message = "应用未安装";

        if (target == ShareInfo.QQ || target == ShareInfo.QZONE) {
            message = "QQ未安装";
        } else if (target == ShareInfo.WX || target == ShareInfo.WX_CIRCLE) {
            message = "微信未安装";
        } else if (target == ShareInfo.SINA) {
            message = "新浪微博未安装";
        }

        return message;
    }

    /**
     * Takes the callback when the action is built, so later changes to the params do not reach it.
     */
    private class ShareResultListener implements UMShareListener {

        private ShareCallback callback;

        ShareResultListener(ShareBuilder.ShareParams params) {
            this.callback = params.callback;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Marks a share as in progress until one of the other three handlers runs.
            sharing = true;
            Logger.info(TAG, "=======onStart========>");
            if (callback != null) {
                callback.onStartShare(toPlatform(share_media));
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // onResult, onError and onCancel each clear the flag before calling back, so a
            // callback that reads isSharing sees false.
            sharing = false;
            Logger.info(TAG, "=======onResult========>");
            if (callback != null) {
                callback.onShareResult(toPlatform(share_media));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            sharing = false;
            Logger.info(TAG, "=======onError========>");
            if (callback != null) {
                callback.onShareError(toPlatform(share_media), throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            sharing = false;
            Logger.info(TAG, "============onCancel==========>");
            if (callback != null) {
                callback.onShareCancel(toPlatform(share_media));
            }
        }
    }

}
