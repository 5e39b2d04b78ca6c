/*
 * Stand-in for the Umeng SDK (share action): a plain class with only what UmengShareService calls.
 * No share app is opened and nothing goes to the network. share() calls onStart at once and then
 * reports success (onResult) to the listener from the main looper; with failNextShare set, that
 * one share reports onError instead.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    /**
     * Set by a test to make the next share fail; cleared by that share.
     */
    public static volatile boolean failNextShare;

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA media = platform;
        final boolean fail = failNextShare;
        failNextShare = false;
        if (l == null) {
            return;
        }
        l.onStart(media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    l.onError(media, new Exception("share failed (stand-in)"));
                } else {
                    l.onResult(media);
                }
            }
        });
    }
}
