/*
 * Stand-in for the Umeng SDK (analytics): a plain class with only what UmengShareService calls.
 * No network. Page and event calls are recorded in CALLS, in order, for tests to read.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /**
     * Recorded calls, e.g. "onPageStart MainActivity", "onEvent mainPageClickId clickNotice",
     * "onEvent mainPrizeClickId {prizeId=1}". Tests may clear it.
     */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onResume(Context context) {
        CALLS.add("onResume");
    }

    public static void onPause(Context context) {
        CALLS.add("onPause");
    }

    public static void onPageStart(String pageName) {
        CALLS.add("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        CALLS.add("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        CALLS.add("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        CALLS.add("onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        CALLS.add("onEvent " + eventId + " " + params);
    }
}
