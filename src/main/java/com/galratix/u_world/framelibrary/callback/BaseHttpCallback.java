/*
 * Turns each raw HTTP reply into typed callbacks. GsonProvider parses the text into an
 * HttpResponseEntity. A success code sends its data through convertSuccessData to the generic type
 * T, and any other code raises onResponseFail plus the expiry check in onTokenOutDate. UI-facing
 * hooks are posted to one static main-looper Handler shared by all instances, while the InThread
 * hooks run on whatever thread called in. Subclasses override the empty protected hooks to receive
 * results, failures, errors and progress.
 */
package com.galratix.u_world.framelibrary.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.galratix.u_world.baselibrary.config.AppConfig;
import com.galratix.u_world.baselibrary.http.RequestBuilder;
import com.galratix.u_world.baselibrary.http.callback.HttpCallback;
import com.galratix.u_world.baselibrary.percent.PercentCalculator;
import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.framelibrary.R;
import com.galratix.u_world.framelibrary.common.ErrorCodes;
import com.galratix.u_world.framelibrary.common.LogoutHelper;
import com.galratix.u_world.framelibrary.common.UserPrefs;
import com.galratix.u_world.framelibrary.constants.AppConstants;
import com.galratix.u_world.framelibrary.constants.ResponseCodes;
import com.galratix.u_world.framelibrary.constants.RouteConstants;
import com.galratix.u_world.framelibrary.entity.HttpResponseEntity;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.gson.GsonProvider;

import java.util.Map;

public class BaseHttpCallback<T> implements HttpCallback {
    private static final String TAG = BaseHttpCallback.class.getSimpleName();
    /**
     * Static, so every instance posts to the same main-thread queue, and runnables run in the
     * order they were posted.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());

    public void postMainThread(Runnable r) {
        mHandler.post(r);
    }

    @Override
    public void onPreExecute(Context context, Map<String, Object> params) {
        // Writes into the caller's map before the request goes out, and an existing appversion or
        // servertype entry is replaced.
        params.put("appversion", DeviceUtils.getVersionName(context));
        params.put("servertype", "1");
        onPreExecute();
    }

    @Override
    public void onSuccess(final Context context, String data) {
        Gson gson = GsonProvider.newGson();
        final HttpResponseEntity entity = gson.fromJson(data, HttpResponseEntity.class);
        // Null when Gson has no JSON to read, for example a null data string; that case is
        // reported as a timeout with a fixed message.
        if (entity != null) {
            final Object info = entity.getInfo();
            final String code = entity.getCode();
            if (ResponseCodes.CODE_SUCCESS.equals(code)) {
                convertSuccessData(gson, entity.getData());
            } else {
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null code becomes the text "null" through String.valueOf, so it
                        // matches none of the special codes in onResponseFail.
                        String errorMsg = info == null ? "" : info.toString();
                        String errorCode = String.valueOf(code);
                        onResponseFail(context, errorCode, errorMsg);
                    }
                });
                // Runs for every non-success code but acts only on CODE_802 or CODE_803. Its post
                // is queued after the toast post above, so the message shows before logout.
                onTokenOutDate(context, code);
            }
        } else {
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    onResponseError(context, AppConfig.TIME_OUT_KEY, "\u8bf7\u6c42\u8d85\u65f6");
                }
            });
        }
    }

    /**
     * For CODE_802 and CODE_803, context must be an Activity, because the posted runnable casts it
     * to read its extras and class and to finish it.
     */
    protected void onTokenOutDate(final Context context, final String code) {
        if (ResponseCodes.CODE_802.equals(code)|| ResponseCodes.CODE_803.equals(code)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first refused answer logs out and opens login; later ones find it done.
                    if (!User.getInstance().isLogin(context)) {
                        return;
                    }
                    new LogoutHelper().logout(context);
                    // Reuses the current page's extras, so the login route receives them along
                    // with the page class.
                    Bundle bundle = ((Activity)context).getIntent().getExtras();
                    if(bundle==null){
                        bundle = new Bundle();
                    }
                    String pageClass = ((Activity)context).getClass().getName();
                    // The ad page is recorded as the main page, so the main class is passed to
                    // login and the check below does not finish the ad page.
                    if(pageClass.equals(RouteConstants.SHOW_AD_ACTIVITY_CLASS_NAME)){
                        pageClass=RouteConstants.MAIN_ACTIVITY_CLASS_NAME;
                    }
                    bundle.putString(AppConstants.PAGE_CLASS_KEY, pageClass);
                    switchActivity(RouteConstants.ROUTE_LOGIN_ACTIVITY,bundle);
                    // For example, from any page other than main or ad, login opens and that page
                    // is finished; from main or ad it stays.
                    if(!pageClass.equals(RouteConstants.MAIN_ACTIVITY_CLASS_NAME)){
                        ((Activity)context).finish();
                    }
                }
            });

        }
    }

    @Override
    public void onSuccess(Context context, byte[] data) {

    }

    protected void onPreExecute() {
    }

    protected void onResponseSuccess(T data) {
    }

    protected void onResponseSuccessInThread(T data) {
    }

    protected void convertSuccessData(Gson gson, Object data) {
        // When this reports Object.class, data is handed over as is: the generic tree from
        // HttpResponseAdapter of maps, lists, strings and numbers.
        Class type = RequestBuilder.resolveTypeArgument(this);
        if (type == Object.class) {
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    onResponseSuccess((T) data);
                }
            });
            onResponseSuccessInThread((T) data);
        } else {
            // Round-trips the tree through JSON so Gson can bind it to the resolved class, e.g.
            // the map {"name":"a"} becomes a T whose name is "a".
            final T result = (T) gson.fromJson(gson.toJson(data), type);
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    onResponseSuccess(result);
                }
            });
            // Runs at once on the calling thread while onResponseSuccess waits for the main
            // looper, so the two may overlap when called off the main thread.
            onResponseSuccessInThread(result);
        }

    }

    @Override
    public void onError(final Context context, final String errorCode, final String message) {
        postMainThread(new Runnable() {
            @Override
            public void run() {
                onResponseError(context, errorCode, message);
            }
        });
    }

    @Override
    public void onProgressInThread(Context context, PercentCalculator percent) {
        boolean isComplete = percent.isComplete();
        float total = percent.getTotal();
        final int progress = percent.getPercent();
        if (isComplete) {
            // Only the final report stores the size, with total truncated to int, e.g. 1048576.9
            // becomes 1048576.
            UserPrefs.setUpdateApkSize(context, (int) total);
        }
        postMainThread(new Runnable() {
            @Override
            public void run() {
                // progress was captured as a final int, so the runnable shows this report's value.
                onProgress(context, progress);
            }
        });
    }

    @Override
    public void onFileSuccess(Context context, String value) {
        postMainThread(new Runnable() {
            @Override
            public void run() {
                onFileSuccess();
            }
        });
    }

    protected void onFileSuccess() {
    }

    protected void onResponseFail(Context context, String errorCode, String message) {

        // The expiry codes show fixed texts and ignore message; onTokenOutDate does the logout.
        if (ResponseCodes.CODE_802.equals(errorCode)) {
            ToastUtils.show(context, "\u767b\u5f55\u72b6\u6001\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
        } else if (ResponseCodes.CODE_803.equals(errorCode)) {
            ToastUtils.show(context, "\u4f60\u7684\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u4e0a\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
        }else{
            if (StringUtils.isEmptyOrNull(message)) {
                // Fallback order: the server message first, then the text mapped to errorCode,
                // then the common error string.
                message = ErrorCodes.getErrorMessage(context, errorCode);
            }
            message = StringUtils.isEmptyOrNull(message) ? context.getResources().getString(R.string.error_code_common) : message;
            ToastUtils.show(context, message);
        }
    }

    /**
     * 网络错误
     */
    protected void onResponseError(Context context, String errorCode, String message) {
        // A mapped text for errorCode wins over message, which is shown only when the lookup
        // is empty.
        String errorMessage = ErrorCodes.getErrorMessage(context, errorCode);
        // Only the no-connection key is logged; the toast choice below is the same for every code.
        if (AppConfig.UN_CONNECT_KEY.equals(errorCode)) {
            Logger.log(TAG, "====================\u5f39\u51fa\u7f51\u7edc\u65e0\u8fde\u63a5==================>");
        }
        if (!StringUtils.isEmptyOrNull(errorMessage)) {
            ToastUtils.show(context, errorMessage);
        } else {
            ToastUtils.show(context, message);
        }
    }

    protected void onProgress(Context context, int percent) {
    }

    /**
     * 路由跳转 携带数据
     */
    protected void switchActivity(String path, Bundle bundle) {
        ARouter.getInstance().build(path)
                .with(bundle)
                .navigation();
    }

    /**
     * 路由跳转 无数据
     */
    protected void switchActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }
}
