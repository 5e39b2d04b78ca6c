/*
 * Response checker that reports an expired login when a successful HTTP response carries the
 * expiry code in its body, peeking at the body and parsing it with Gson as an HttpResponseEntity.
 */
package com.galratix.u_world.framelibrary.http.check;

import android.content.Context;

import com.galratix.u_world.baselibrary.http.check.BaseChecker;
import com.galratix.u_world.framelibrary.constants.ResponseCodes;
import com.galratix.u_world.framelibrary.entity.HttpResponseEntity;
import com.galratix.u_world.framelibrary.gson.GsonProvider;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 登录有效性校验器
 */
public class LoginExpiredChecker extends BaseChecker {

    private static final String TAG = LoginExpiredChecker.class.getSimpleName();

    private Context context;

    public LoginExpiredChecker(Context context) {
        this.context = context;
    }

    @Override
    protected boolean isLoginExpired(Response response) {
        boolean loginExpired = false;
        try {
            if (response.isSuccessful()) {
                // peekBody copies up to 1 MiB without consuming the body, so it stays readable
                // downstream; a body cut off at that limit fails to parse and is reported as not
                // expired.
                ResponseBody responseBody = response.peekBody(1024 * 1024);
                String bodyStr = responseBody.string();
                HttpResponseEntity entity = GsonProvider.newGson().fromJson(bodyStr, HttpResponseEntity.class);
                if (entity != null) {
                    String code = entity.getCode();
                    // Only CODE_802 marks expiry; non-2xx responses, other codes and parse errors
                    // all return false.
                    if (!ResponseCodes.CODE_SUCCESS.equals(code) && ResponseCodes.CODE_802.equals(code)) {
                        loginExpired = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginExpired;
    }

    @Override
    protected String getDefaultUrl() {
        return null;
    }
}
