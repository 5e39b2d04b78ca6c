/*
 * Constants for the platform and client type, plus server response codes, all held as strings, so
 * compare them with equals rather than ==.
 */
package com.galratix.u_world.framelibrary.constants;

public class ResponseCodes {

    public static final String PLATFORM_ANDROID = "Android";

    public static final String CLIENT_TYPE_APP = "1";

    //请求成功
    public static final String CODE_SUCCESS = "200";
    public static final String CODE_802 = "802";
    public static final String CODE_803 = "803";
    public static final String CODE_804 = "804";
    public static final String CODE_801 = "801";
    public static final String CODE_503 = "503";

}
