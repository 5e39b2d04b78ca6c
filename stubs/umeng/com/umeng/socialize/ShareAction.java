/*
 * Stand-in for the Umeng SDK (share action): a plain class with only what UmengShareService calls.
 * No share app is opened and nothing goes to the network. share() calls onStart at once and then
 * reports success (onResult) to the listener from the main looper; with failNextShare set, that
 * one share reports onError instead. Web shares are recorded in SHARED for tests to read.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /**
     * Set by a test to make the next share fail; cleared by that share.
     */
    public static volatile boolean failNextShare;

    /**
     * Web shares, in order, as "PLATFORM title url", e.g. "WEIXIN 分享奖品 http://.../a.html?x=1".
     * Tests may clear it.
     */
    public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;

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
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener callback = listener;
        final SHARE_MEDIA media = platform;
        final boolean fail = failNextShare;
        failNextShare = false;
        if (web != null) {
            SHARED.add(media + " " + web.getTitle() + " " + web.getUrl());
        }
        if (callback == null) {
            return;
        }
        callback.onStart(media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onError(media, new Exception("share failed (stand-in)"));
                } else {
                    callback.onResult(media);
                }
            }
        });
    }
}
