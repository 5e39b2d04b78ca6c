/*
 * Exposes share methods to JavaScript running in a WebView page and shows a share dialog for them.
 * Both share entry points put the API base URL in front of the path the page supplies and pass the
 * result to share(), which builds one dialog lazily and refills it on each call. Only
 * showShareDialog attaches a callback. When a share result arrives, that callback reports the
 * share task to the server through ApiUrls.saveTaskExp. Callers can ask whether the dialog is
 * showing and can dismiss it on teardown.
 */
package com.galratix.u_world.entity.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.cache.GameUrlLoader;
import com.galratix.u_world.constant.AppConstants;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.BaseHttpCallback;
import com.galratix.u_world.statistics.share.callback.ShareCallback;
import com.galratix.u_world.statistics.share.platform.ShareInfo;
import com.galratix.u_world.view.ButtonDialog;

public class JavaScriptInterface {

    private static final String TAG = JavaScriptInterface.class.getSimpleName();

    private Context mContext;

    private ButtonDialog mShareDialog;

    private String mUrl;

    private GameUrlLoader mGameUrlLoader;

    public JavaScriptInterface(Context context) {
        mContext = context;
        mGameUrlLoader = new GameUrlLoader(mContext);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @JavascriptInterface
    public void showShareDialog(String shareTitle, String shareContent, String shareImage, String shareUrl) {
        Logger.info(TAG, "======shareTitle=====>" + shareTitle);
        Logger.info(TAG, "======shareContent=====>" + shareContent);
        Logger.info(TAG, "======shareImage=====>" + shareImage);
        Logger.info(TAG, "======shareUrl=====>" + shareUrl);
        // shareUrl is treated as a path under the base URL, so "/invite" becomes getBaseUrl() +
        // "/invite". A null shareUrl is turned into the text "null" by the string concatenation.
        share(shareTitle, shareContent, shareImage, ApiUrls.getBaseUrl() + shareUrl, new MyShareCallback());
    }

    /**
     * 分享给好友
     * @param shareTitle   分享标题
     * @param shareContent 分享内容
     * @param shareImage   分享图片
     * @param shareUrl     分享链接
     */
    @JavascriptInterface
    public void shareToInviteRegister(String shareTitle, String shareContent, String shareImage, String shareUrl) {
        Logger.info(TAG, "======shareTitle=====>" + shareTitle);
        Logger.info(TAG, "======shareContent=====>" + shareContent);
        Logger.info(TAG, "======shareImage=====>" + shareImage);
        Logger.info(TAG, "======shareUrl=====>" + shareUrl);
        // Passes no callback, so a share started here never triggers notifyServerUpdate.
        share(shareTitle, shareContent, shareImage, ApiUrls.getBaseUrl() + shareUrl, null);
    }

    /**
     * The dialog is created on first use and then reused, so each call replaces its title,
     * content, image, URL and callback before showing. @JavascriptInterface methods run on the
     * WebView's own thread, so the dialog work is posted to the main thread.
     */
    private void share(final String shareTitle, final String shareContent, final String shareImage, final String shareUrl, final ShareCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mShareDialog == null) {
                    mShareDialog = ButtonDialog.create(mContext);
                }
                mShareDialog.setTitle(shareTitle).setContent(shareContent).setImage(shareImage).setUrl(shareUrl).setCallback(callback).show();
            }
        });
    }

    /**
     * 通知后台更新用户U力值
     */
    public void notifyServerUpdate() {
        Logger.info(TAG, "分享成功之后调接口更新用户U力");
        // The anonymous callback overrides nothing, so the outcome of the request is left to
        // BaseHttpCallback's default handling.
        ApiUrls.saveTaskExp(mContext, AppConstants.TASK_CODE_SHARE, new BaseHttpCallback<String>() {
        });
    }

    public boolean isRequestShare() {
        // Returns false before the first share, because the dialog is created lazily; after that
        // it reports whether the dialog is showing.
        return mShareDialog != null ? mShareDialog.isShowing() : false;
    }

    public void release() {
        // Dismisses the dialog but keeps the instance, so a later share reuses the same dialog.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Only onShareResult acts; start, cancel and error leave the server untouched.
     */
    private class MyShareCallback implements ShareCallback {

        @Override
        public void onStartShare(ShareInfo shareInfo) {

        }

        @Override
        public void onShareResult(ShareInfo shareInfo) {
            notifyServerUpdate();
        }

        @Override
        public void onShareCancel(ShareInfo shareInfo) {

        }

        @Override
        public void onShareError(ShareInfo shareInfo, Throwable throwable) {

        }
    }
}
