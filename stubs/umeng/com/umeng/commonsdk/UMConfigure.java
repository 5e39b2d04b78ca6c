/*
 * Stand-in for the Umeng SDK (common configuration): a plain class with only what
 * UmengShareService calls. It does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
