/*
 * Makes a TextView act as a verification-code button backed by SmsVerifyCodeRequest.
 * sendVerifyCode asks the request for a code. The listener starts the countdown at onStart and
 * passes success on to the SendCallback; on failure it stops the countdown and reports the error.
 * The timer field also serves as the busy flag: it is non-null only while counting down, and every
 * stop path clears it.
 */
package com.galratix.u_world.framelibrary.view.SMSVerifyCodeView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取短信验证码的按钮：发送后显示倒计时 "前缀 N 后缀"，结束或发送失败后显示重新获取的文字
 */
public class SMSVerifyCodeView extends TextView {

    /**
     * 倒计时时长(秒)
     */
    private static final int COUNTDOWN_SECONDS = 60;

    private String countdownPrefix = "";
    private String countdownSuffix = "";
    private String reGetText;
    private SendCallback callback;

    private SmsVerifyCodeRequest request;
    private CountDownTimer timer;

    public SMSVerifyCodeView(Context context) {
        this(context, null);
    }

    public SMSVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SMSVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Each view owns its own request, built with the view's context, and the listener set on
        // it drives only this view.
        request = new SmsVerifyCodeRequest(context);
        request.setListener(new RequestListener());
    }

    /**
     * 倒计时文字的前缀和后缀，中间为剩余秒数
     */
    public void setCountdownText(String prefix, String suffix) {
        this.countdownPrefix = prefix;
        this.countdownSuffix = suffix;
    }

    /**
     * 倒计时结束后显示的文字
     */
    public void setReGetText(String reGetText) {
        this.reGetText = reGetText;
    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    /**
     * 发送验证码；倒计时期间不再发送
     */
    public void sendVerifyCode(String phone, String token) {
        // Sending is blocked while a countdown runs, because startCountdown sets timer and
        // finishing, failing or detaching clears it.
        if (timer == null) {
            request.requestCode(phone, token);
        }
    }

    private void startCountdown() {
        // The button stays disabled while counting and is enabled again by stopCountdown.
        setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows 0 early: 59001 ms left shows 60, and 58999 ms
                // shows 59.
                setText(countdownPrefix + ((millisUntilFinished + 999) / 1000) + countdownSuffix);
            }

            @Override
            public void onFinish() {
                stopCountdown();
            }
        };
        setText(countdownPrefix + COUNTDOWN_SECONDS + countdownSuffix);
        timer.start();
    }

    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        // If no re-get text was set, the last countdown text stays on screen.
        if (reGetText != null) {
            setText(reGetText);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops ticks from updating a view that is off screen; unlike
        // stopCountdown, this does not re-enable the button.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 发送结果回调
     */
    public interface SendCallback {
        void onSendSuccess();

        void onSendFailed(String error);
    }

    /**
     * 请求开始即开始倒计时，失败时停止倒计时
     */
    private class RequestListener implements VerifyCodeRequest.VerifyCodeListener {

        @Override
        public void onStart() {
            startCountdown();
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSendSuccess();
            }
        }

        @Override
        public void onFailure(String error) {
            // Stopping first re-enables the button, so the user can retry before the callback
            // runs.
            stopCountdown();
            if (callback != null) {
                callback.onSendFailed(error);
            }
        }
    }
}
