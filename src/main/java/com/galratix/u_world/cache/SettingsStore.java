package com.galratix.u_world.cache;

import android.content.Context;

import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.PreferenceHelper;

/**
 * Static accessors for the "mainSettings" preference file. Every key below is read and written
 * through PreferenceHelper under that name.
 */
public class SettingsStore extends PreferenceHelper {
    private static final String logTag = SettingsStore.class.getSimpleName();

    /**
     * ==================== 本地参数 ==========================》
     **/
    public static final String SETTINGS_NAME = "mainSettings";
    /**
     * 本地存储的版本号
     */
    public static final String KEY_APP_VERSION = "appVersionKey";
    /**
     * 广告信息缓存
     */
    public static final String KEY_AD_INFO = "adInfoKey";

    /**
     * 获取本地存储的版本号 version
     *
     * @param context       上下文
     * @return int
     */
    public static int getAppVersion(Context context) {
        // Returns 0 when no version has been stored yet.
        int versionCode = getInt(SETTINGS_NAME, context, KEY_APP_VERSION, 0);
        Logger.debug(logTag, "本地存储的版本号：" + versionCode);
        return versionCode;
    }

    /**
     * 保存版本号 version
     *
     * @param context       上下文
     * @param app_version   版本号
     */
    public static void setAppVersion(Context context, int app_version) {
        putInt(SETTINGS_NAME, context, KEY_APP_VERSION, app_version);
    }

    /**
     * 获取缓存的广告信息
     *
     * @param context       上下文
     * @return adInfo
     */
    public static String getAdInfo(Context context) {
        // Returns the JSON string last stored by setAdInfo.
        return getString(SETTINGS_NAME, context, KEY_AD_INFO);
    }

    /**
     * 保存广告信息
     *
     * @param context       上下文
     * @param adInfo        Json信息
     */
    public static void setAdInfo(Context context, String adInfo) {
        putString(SETTINGS_NAME, context, KEY_AD_INFO, adInfo);
    }
}
