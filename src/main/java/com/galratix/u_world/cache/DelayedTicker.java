/*
 * Calls a listener repeatedly on the handler's thread. start() posts message 0 at once. Each
 * handled message calls the listener and, while running, posts itself again after intervalMillis.
 * stop() clears the flag and removes any queued message.
 */
package com.galratix.u_world.cache;

import android.os.Handler;
import android.os.Message;

public class DelayedTicker extends Handler {
    private static final String logTag = DelayedTicker.class.getSimpleName();

    /* ========== 回调接口 ========== */
    public interface TickListener {
        void onTick();
    }

    private TickListener callback;
    private boolean  running        = false;
    private long     intervalMillis = 1000l;

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(TickListener callback) {
        this.callback = callback;
    }

    /**
     * 设置间隔时间
     *
     * @param intervalMillis 间隔时间（毫秒）
     */
    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /* ========== Handler 消息处理 ========== */
    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.onTick();
        }

        if (running) {
            // The next message is queued only after the callback returns, so ticks are spaced by
            // the interval plus the callback's own run time. A callback that calls stop() ends the
            // chain here.
            sendEmptyMessageDelayed(0, intervalMillis);
        }
    }

    /* ========== 公开控制 ========== */
    public void start() {
        if (!running) {
            running = true;
            sendEmptyMessage(0);
        }
    }

    public void stop() {
        if (running) {
            running = false;
            removeMessages(0);
        }
    }
}
