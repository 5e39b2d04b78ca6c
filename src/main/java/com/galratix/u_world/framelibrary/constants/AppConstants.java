/*
 * Shared string and int constants for the file provider authority, external app package and
 * activity names, on/off flags, gender and auth labels, and string keys.
 */
package com.galratix.u_world.framelibrary.constants;

public class AppConstants {

    public static final int STATUS_NONE = 0;

    /**
     * Must equal the authorities attribute of the FileProvider declared in the manifest, or
     * FileProvider.getUriForFile rejects it.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.galratix.u_world.fileProvider";

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String WECHAT_LAUNCHER_ACTIVITY = "com.tencent.mm.ui.LauncherUI";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_HOME_ACTIVITY = "com.tencent.mobileqq.activity.HomeActivity";

    /**
     * The FLAG_* and STATE_* pairs share the values "0" and "1", so a stored value cannot show
     * which pair it came from.
     */
    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";

    public static final String GENDER_MALE = "男";
    public static final String GENDER_FEMALE = "女";

    public static final String STATE_OFF = "0";
    public static final String STATE_ON = "1";

    public static final String AUTH_VERIFIED = "已认证";
    public static final String AUTH_UNVERIFIED = "未认证";

    public static final String PAGE_CLASS_KEY = "pageClassKey";

    public static final String PAGE_ROUTE_KEY = "pageRouteKey";

    public static final String CLOSE_PAGE_KEY = "closePageKey";

    public static final String JUST_CLOSE_LOGIN_PAGE_KEY = "justCloseLoginPageKey";

    public static final String CLOSE_PAGE_LIST_KEY = "closePageListKey";
}
