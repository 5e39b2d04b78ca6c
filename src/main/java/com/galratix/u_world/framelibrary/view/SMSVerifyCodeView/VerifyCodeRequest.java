/*
 * Lets only one code request run at a time. requestCode closes the requesting gate, calls onStart,
 * then hands off to the subclass's doRequest. The subclass must set requesting back to true when
 * the request finishes. Calls made while the gate is closed are dropped without any callback.
 */
package com.galratix.u_world.framelibrary.view.SMSVerifyCodeView;

import android.content.Context;

import com.galratix.u_world.baselibrary.utils.Logger;

public abstract class VerifyCodeRequest{

    private static final String TAG = VerifyCodeRequest.class.getSimpleName();

    /**
     * True means idle; it starts open so the first requestCode call goes through.
     */
    protected boolean requesting = true;

    protected VerifyCodeListener listener;

    protected Context context;

    public VerifyCodeRequest(Context context) {
        this.context = context;
    }

    public void requestCode(String phone, String token) {
        if (requesting) {
            requesting = false;
            if (listener != null) {
                listener.onStart();
            }
            Logger.log(TAG, "接口获取验证码");
            doRequest(phone, token);
        }
    }

    public void setListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    protected abstract void doRequest(String phone, String token);

    public interface VerifyCodeListener {

        void onStart();

        void onSuccess();

        void onFailure(String error);

    }

}
