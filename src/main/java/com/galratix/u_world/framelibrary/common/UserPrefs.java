/*
 * Static getters and setters for user session and settings values kept in one preference file
 * named by PREF_NAME, each value under its own key. Token and user id fall back to an empty string
 * when absent; the other strings use the parent's getString, and the apk size falls back to 0.
 */
package com.galratix.u_world.framelibrary.common;

import android.content.Context;

import com.galratix.u_world.baselibrary.utils.PreferenceHelper;

/*
* 系统配置*/
public class UserPrefs extends PreferenceHelper {

    private static final String TAG = UserPrefs.class.getSimpleName();
    /**
     * All keys below live in this one file, so any value can be read back only through the same
     * name.
     */
    private static final String PREF_NAME = "settings";

    /**
     * The key strings are what is stored on disk; renaming one leaves values saved under the old
     * name unreachable.
     */
    private static final String KEY_TOKEN = "tokenKey"; //token

    private static final String KEY_MOBILE = "mobileKey"; //手机号

    private static final String KEY_USER_ID = "userIdKey"; //uid

    private static final String KEY_NICK_NAME = "nickNameKey"; //昵称

    private static final String KEY_USER_HEADER = "userHeaderKey"; //用户头像

    private static final String KEY_USER_LEVEL = "userLevelKey"; //用户等级

    private static final String KEY_INVITE_CODE = "inviteCodeKey"; //用户邀请码

    private static final String KEY_UPDATE_APK_SIZE = "updateAPKSizeKey"; //apk大小

    /*获取用户token*/
    public static String getToken(Context context) {
        // Falls back to an empty string when no token has been stored.
        return getStringOrDefault(PREF_NAME, context, KEY_TOKEN, "");
    }

    /*设置用户token*/
    public static void setToken(Context context, String token) {
        putString(PREF_NAME, context, KEY_TOKEN, token);
    }

    /*获取手机号*/
    public static String getMobile(Context context) {
        // What comes back for a missing key depends on PreferenceHelper.getString, unlike the
        // token and user id getters, which give an empty default.
        return getString(PREF_NAME, context, KEY_MOBILE);
    }

    /*设置手机号*/
    public static void setMobile(Context context, String mobile) {
        putString(PREF_NAME, context, KEY_MOBILE, mobile);
    }

    /*获取用户ID*/
    public static String getUserId(Context context) {
        return getStringOrDefault(PREF_NAME, context, KEY_USER_ID, "");
    }

    /*设置用户ID*/
    public static void setUserId(Context context, String userId) {
        // Stored as a string under its own key, independent of the token; setting one does not
        // touch the other.
        putString(PREF_NAME, context, KEY_USER_ID, userId);
    }

    /*获取昵称*/
    public static String getNickName(Context context) {
        return getString(PREF_NAME, context, KEY_NICK_NAME);
    }

    /*设置昵称*/
    public static void setNickName(Context context, String nickName) {
        putString(PREF_NAME, context, KEY_NICK_NAME, nickName);
    }

    /*获取用户头像*/
    public static String getUserHeader(Context context) {
        return getString(PREF_NAME, context, KEY_USER_HEADER);
    }

    /*设置用户头像*/
    public static void setUserHeader(Context context, String headerUrl) {
        // Holds whatever string is passed in, such as a header image address, without checking it.
        putString(PREF_NAME, context, KEY_USER_HEADER, headerUrl);
    }

    /*获取用户等级*/
    public static String getUserLevel(Context context) {
        return getString(PREF_NAME, context, KEY_USER_LEVEL);
    }

    /*设置用户等级*/
    public static void setUserLevel(Context context, String level) {
        putString(PREF_NAME, context, KEY_USER_LEVEL, level);
    }

    /*获取邀请码*/
    public static String getInviteCode(Context context) {
        return getString(PREF_NAME, context, KEY_INVITE_CODE);
    }

    /*设置邀请码*/
    public static void setInviteCode(Context context, String code) {
        putString(PREF_NAME, context, KEY_INVITE_CODE, code);
    }

    /*设置更新APK的大小*/
    public static void setUpdateApkSize(Context context, final int size) {
        // Stored as an int; getUpdateApkSize returns 0 until a size has been set.
        putInt(PREF_NAME, context, KEY_UPDATE_APK_SIZE, size);
    }

    /*获取更新APK的大小*/
    public static int getUpdateApkSize(Context context) {
        return getInt(PREF_NAME, context, KEY_UPDATE_APK_SIZE, 0);
    }

}
