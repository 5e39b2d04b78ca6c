/*
 * Fluent front end that fills a ShareParams for one activity and forwards sharing, page, lifecycle
 * and event-tracking calls to a static ShareService. init selects the service and starts its SDK,
 * and all builders then use that same service.
 */
package com.galratix.u_world.statistics.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.statistics.share.callback.ShareCallback;
import com.galratix.u_world.statistics.share.platform.ShareInfo;
import com.galratix.u_world.statistics.share.service.ShareService;
import com.galratix.u_world.statistics.share.bean.BaseShareBean;

import java.util.Map;

/**
 * <p>分享功能入口</p>
 */
public class ShareBuilder {

    /**
     * Static, so a service set through init applies to every builder; the Umeng service is used
     * until then.
     */
    private static ShareService service = new UmengShareService();
    private ShareParams params;

    /**
     * A null service keeps the current one, and that service's SDK is initialised either way.
     */
    public static void init(Context context, ShareService shareService) {
        if (shareService != null) {
            service = shareService;
        }
        service.initSdk(context);
    }

    public ShareBuilder(ShareParams params) {
        this.params = params;
    }

    public static ShareBuilder from(Activity activity) {
        return new ShareBuilder(new ShareParams(activity));
    }

    public ShareBuilder setText(String text) {
        params.text = text;
        return this;
    }

    public ShareBuilder setContent(BaseShareBean shareContent) {
        params.content = shareContent;
        return this;
    }

    public ShareBuilder setPlatform(ShareInfo platform) {
        params.platform = platform;
        return this;
    }

    public ShareBuilder setCallback(ShareCallback callback) {
        params.callback = callback;
        return this;
    }

    public void share() {
        service.share(params);
    }

    public void onResume() {
        service.onResume(params.activity);
    }

    public void pageStart(String page) {
        service.onPageStart(page);
    }

    public void onPause() {
        service.onPause(params.activity);
    }

    public void pageEnd(String page) {
        service.onPageEnd(page);
    }

    /**
     * An empty or null label selects the two-argument onEvent, so no blank label is sent.
     */
    public void trackEvent(String event, String label) {
        if (StringUtils.isEmptyOrNull(label)) {
            service.onEvent(params.activity, event);
        } else {
            service.onEvent(params.activity, event, label);
        }
    }

    /**
     * The map parameter hides the field, so the activity is read through this.params.
     */
    public void trackEvent(String eventId, Map<String, String> params) {
        service.onEvent(this.params.activity, eventId, params);
    }

    /**
     * Reports the shared service's state, not this builder's own.
     */
    public boolean isSharing() {
        return service.isSharing();
    }

    public void release() {
        service.release(params.activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        service.onActivityResult(params.activity, requestCode, resultCode, data);
    }

    /**
     * Mutable holder that the setters write into; the activity is set at construction and passed
     * to the service calls that take one.
     */
    public static class ShareParams {

        public Activity activity;

        public String text;
        public BaseShareBean content;

        public ShareInfo platform;
        public ShareCallback callback;

        public ShareParams(Activity activity) {
            this.activity = activity;
        }
    }

}
