/*
 * Sends the code through ApiUrls.sendCode and maps the callback's three outcomes onto the
 * listener. Success, fail and error all set requesting back to true. That reopens the gate closed
 * by requestCode, so a new request is accepted only after the previous one has answered. Fail and
 * error first run the base callback's own handling, then report to the listener.
 */
package com.galratix.u_world.framelibrary.view.SMSVerifyCodeView;

import android.content.Context;

import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;

public class SmsVerifyCodeRequest extends VerifyCodeRequest {

    private static final String TAG = SmsVerifyCodeRequest.class.getSimpleName();

    public SmsVerifyCodeRequest(Context context) {
        super(context);

    }

    @Override
    protected void doRequest(String phone, String token) {

        ApiUrls.sendCode(context, phone, new BaseHttpCallback<Object>() {
            @Override
            protected void onResponseSuccess(Object data) {
                handleSuccess();
            }

            @Override
            protected void onResponseFail(Context context, String errorCode, String message) {
                super.onResponseFail(context, errorCode, message);
                handleFailure();
            }

            @Override
            protected void onResponseError(Context context, String errorCode, String  message) {
                super.onResponseError(context, errorCode, message);
                handleFailure();
            }
        });
    }

    private void handleSuccess() {
        // Without this reset, requestCode would silently ignore every later request.
        requesting = true;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void handleFailure() {
        requesting = true;
        if (listener != null) {
            // The server's errorCode and message are not passed on; the listener always receives
            // "-1".
            listener.onFailure("-1");
        }
    }


}
