/*
 * Stand-in for the Umeng SDK (share platform keys): a plain class with only what
 * UmengShareService calls. It does nothing.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
