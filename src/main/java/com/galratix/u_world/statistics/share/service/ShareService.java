/*
 * Interface that ShareBuilder calls for sharing and usage statistics. It covers SDK setup, the
 * share itself, forwarding of activity results and lifecycle, tracking of page starts and ends,
 * and custom events in three forms: with a label, bare, or with a key-value map.
 */
package com.galratix.u_world.statistics.share.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.u_world.statistics.share.ShareBuilder;

import java.util.Map;

/**
 * 分享与统计服务，ShareBuilder通过它调用具体平台（UmengShareService）
 */
public interface ShareService {

    void initSdk(Context context);

    /**
     * 分享，结果通过params中的ShareCallback返回
     */
    void share(ShareBuilder.ShareParams params);

    void release(Activity activity);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    boolean isSharing();

    void onResume(Context context);

    void onPause(Context context);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onEvent(Context context, String eventId, String label);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, Map<String, String> params);
}
