/*
 * Stand-in for the Umeng SDK (common configuration): a plain class with only what
 * UmengShareService calls. It does nothing but note the context of the last init.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    /**
     * The context of the last init call (null before any), for tests to read.
     */
    public static volatile Context initContext;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initContext = context;
    }
}
