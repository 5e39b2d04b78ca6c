/*
 * Maps server and network error codes to string resources and resolves them to text, falling back
 * to a common message for unknown codes.
 */
package com.galratix.u_world.framelibrary.common;

import android.content.Context;

import com.galratix.u_world.baselibrary.config.AppConfig;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.framelibrary.R;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {

    /**
     * Filled once in the static block; the no-network and timeout keys come from AppConfig.
     */
    private static Map<String, Integer> CODE_TO_RES_ID = new HashMap<>();

    static {
        CODE_TO_RES_ID.put(AppConfig.UN_CONNECT_KEY, R.string.error_code_no_network); //无网络
        CODE_TO_RES_ID.put(AppConfig.TIME_OUT_KEY, R.string.error_code_common);
        CODE_TO_RES_ID.put("01", R.string.error_code_01);
        CODE_TO_RES_ID.put("1003", R.string.error_code_1003);
        CODE_TO_RES_ID.put("1005", R.string.error_code_1005);
    }

    public static int getErrorResId(String code) {
        // -1 marks a null or empty code, which getErrorMessage turns into an empty string.
        if (StringUtils.isEmptyOrNull(code)) return -1;
        Integer resId = CODE_TO_RES_ID.get(code);
        // For example "1003" gives its own resource, while an unlisted "9999" gives
        // error_code_common.
        return null != resId ? resId : R.string.error_code_common;
    }

    public static String getErrorMessage(Context context, String code) {
        int resId = getErrorResId(code);
        if (resId != -1) {
            return context.getResources().getString(resId);
        }
        return "";
    }
}
