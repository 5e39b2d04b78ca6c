package com.galratix.u_world.baselibrary.http.callback;

import android.content.Context;

import com.galratix.u_world.baselibrary.percent.PercentCalculator;

import java.util.Map;

/**
 * What the engine reports to a request's callback. onPreExecute runs on the thread that executes
 * the request, before sending; the others run on the engine's network thread.
 */
public interface HttpCallback {

    /**
     * May add to or change params before they are sent.
     */
    void onPreExecute(Context context, Map<String, Object> params);

    void onSuccess(Context context, String data);

    void onSuccess(Context context, byte[] data);

    /**
     * errorCode is AppConfig.TIME_OUT_KEY or AppConfig.UN_CONNECT_KEY.
     */
    void onError(Context context, String errorCode, String message);

    void onProgressInThread(Context context, PercentCalculator percent);

    /**
     * path is the downloaded file's absolute path.
     */
    void onFileSuccess(Context context, String path);
}
