/*
 * Wraps two network requests behind a shared waiting dialog. requestUrl and requestUrlSilently
 * query deployment info by id. ResultHandler turns that reply into a string map and accepts the
 * "url" entry only if it starts with "http". It can show the URL in a reused ButtonDialog framed
 * by the prefix and suffix, and it reports the URL through ResultCallback. fetchGameUrl reads the
 * current game URL and fraction from the first item of a list reply, and every outcome dismisses
 * the waiting dialog before any callback runs.
 */
package com.galratix.u_world.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.entity.GameUrlEntity;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.framelibrary.callback.ListApiCallback;
import com.galratix.u_world.framelibrary.view.WaitingDialog;
import com.galratix.u_world.view.ButtonDialog;

import java.util.List;
import java.util.Map;

/**
 * 游戏URL加载助手 (Util)。
 * 负责游戏地址的接口请求与结果回调。
 */
public class GameUrlLoader {
    private static final String logTag = GameUrlLoader.class.getSimpleName();

    private Context mContext;
    private Gson mGson;
    private WaitingDialog mWaitDialog;
    private ButtonDialog mResultDialog;
    /**
     * Read only when a deployment reply succeeds; it is false by default, so no result dialog
     * appears unless enabled.
     */
    private boolean mShowDialog;
    /**
     * Empty by default, so the dialog text is just the URL when no prefix or suffix is set;
     * setting null here would print the word null around the URL.
     */
    private String mPrefix = "";
    private String mSuffix = "";
    private String mTitle;
    private String mOkLabel;
    private String mNoLabel;

    /**
     * 最终部署地址回调
     */
    public interface ResultCallback {
        void onResult(String deployUrl);

        void onError(String errorCode, String errorMsg);
    }

    /**
     * 当前游戏地址回调
     */
    public interface UrlCallback {
        void onUrlReady(String gameUrl, String fraction);

        void onUrlError(String errorCode, String errorMsg);
    }

    public GameUrlLoader(Context context) {
        this.mContext = context;
        // serializeNulls keeps null fields in the JSON that ResultHandler reads back, so they
        // arrive as null map values instead of being dropped.
        this.mGson = new GsonBuilder().serializeNulls().create();
        this.mWaitDialog = new WaitingDialog(mContext);
    }

    /**
     * 是否显示成功后的结果弹窗
     */
    public GameUrlLoader setShowResultDialog(boolean showDialog) {
        this.mShowDialog = showDialog;
        return this;
    }

    public GameUrlLoader setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public GameUrlLoader setConfirmText(String okText) {
        this.mOkLabel = okText;
        return this;
    }

    public GameUrlLoader setCancelText(String cancelText) {
        this.mNoLabel = cancelText;
        return this;
    }

    public GameUrlLoader setSuffix(String suffix) {
        this.mSuffix = suffix;
        return this;
    }

    public GameUrlLoader setPrefix(String prefix) {
        this.mPrefix = prefix;
        return this;
    }

    /**
     * 请求最终部署地址
     *
     * @param deployId 部署ID
     * @param callback 回调
     */
    public void requestUrl(String deployId, ResultCallback callback) {
        if (mWaitDialog != null) mWaitDialog.show("");
        ApiUrls.queryDeploymentInfo(mContext, deployId, new ResultHandler(callback));
    }

    /**
     * 请求最终部署地址（不回调结果）
     */
    public void requestUrlSilently(String deployId) {
        if (mWaitDialog != null) mWaitDialog.show("");
        // With a null callback only the side effects remain: the waiting dialog and, if enabled,
        // the result dialog.
        ApiUrls.queryDeploymentInfo(mContext, deployId, new ResultHandler(null));
    }

    /**
     * 展示部署地址对话框
     */
    private void showUrlDialog(String url) {
        String message = mPrefix + url + mSuffix;

        // The dialog is created once and reused. Title, image, URL and content are re-applied on
        // every call, so setter changes take effect at the next show. The confirm text is the
        // share image and the cancel text the share content.
        if (mResultDialog == null) {
            mResultDialog = ButtonDialog.create(mContext);
        }
        mResultDialog.setTitle(mTitle)
                .setImage(mOkLabel)
                .setUrl(message)
                .setContent(mNoLabel)
                .show();
    }

    /**
     * 从接口获取当前游戏地址和fraction
     *
     * @param callback 回调
     */
    public void fetchGameUrl(final UrlCallback callback) {
        if (mWaitDialog != null) mWaitDialog.show("");
        ApiUrls.getNowGameUrl(mContext, new ListApiCallback<GameUrlEntity>() {
            @Override
            protected void onListSuccess(List<GameUrlEntity> data) {
                if (mWaitDialog != null) mWaitDialog.dismiss();
                // Only the first list item is used; a null list, an empty list or a null first
                // item is reported as an error with an empty code.
                if (data != null && data.size() != 0 && data.get(0) != null) {
                    if (callback != null) {
                        callback.onUrlReady(data.get(0).getUrl(), data.get(0).getFraction());
                    }
                } else {
                    if (callback != null) callback.onUrlError("", "返回数据为空");
                }
            }

            @Override
            protected void onResponseFail(Context context, String code, String msg) {
                // The base handling runs first, then the dialog is dismissed and the failure is
                // passed on unchanged.
                super.onResponseFail(context, code, msg);
                if (mWaitDialog != null) mWaitDialog.dismiss();
                if (callback != null) callback.onUrlError(code, msg);
            }

            @Override
            protected void onResponseError(Context context, String code, String msg) {
                super.onResponseError(context, code, msg);
                if (mWaitDialog != null) mWaitDialog.dismiss();
                if (callback != null) callback.onUrlError(code, msg);
            }
        });
    }

    /**
     * 关闭等待弹窗
     */
    public void hideProgress() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            // Dropping the reference turns the waiting dialog off for this loader for good, since
            // every show and dismiss is guarded by a null check.
            mWaitDialog = null;
        }
    }

    /**
     * 结果 HTTP 回调内部类
     */
    private class ResultHandler extends BaseHttpCallback<Object> {
        private ResultCallback callback;

        public ResultHandler(ResultCallback cb) {
            this.callback = cb;
        }

        @Override
        protected void onResponseSuccess(Object data) {
            if (mWaitDialog != null) mWaitDialog.dismiss();
            if (data != null) {
                String json = mGson.toJson(data);
                Map<String, String> map = mGson.fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
                String deployUrl = map.get("url");
                // The prefix test accepts both http and https, and the dialog is shown before the
                // callback runs.
                if (!StringUtils.isEmptyOrNull(deployUrl) && deployUrl.startsWith("http")) {
                    if (mShowDialog) showUrlDialog(deployUrl);
                    if (callback != null) callback.onResult(deployUrl);
                } else {
                    // "-1" is the local code for a reply that arrived but could not be used.
                    if (callback != null) callback.onError("-1", "返回数据格式错误" + deployUrl);
                }
            } else {
                if (callback != null) callback.onError("-1", "返回数据为空");
            }
        }

        @Override
        protected void onResponseFail(Context context, String code, String msg) {
            super.onResponseFail(context, code, msg);
            if (mWaitDialog != null) mWaitDialog.dismiss();
            if (callback != null) callback.onError(code, msg);
        }

        @Override
        protected void onResponseError(Context context, String code, String msg) {
            super.onResponseError(context, code, msg);
            if (mWaitDialog != null) mWaitDialog.dismiss();
            if (callback != null) callback.onError(code, msg);
        }
    }
}
