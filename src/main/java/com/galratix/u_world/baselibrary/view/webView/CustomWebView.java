/*
 * Wraps a WebView that its constructor configures and then hooks to an inner WebViewClient, which
 * forwards page start, finish, error and URL-override decisions to one optional WebViewCallback
 * field. Events that arrive before setWebViewCallBack, or after destroyWebView, are dropped, and
 * URLs then load normally. The other public methods just delegate to WebView. destroyWebView ends
 * the view's life: it notifies and clears the callback, then detaches and destroys the view.
 */
package com.galratix.u_world.baselibrary.view.webView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on from the start; page events go to one WebViewCallback.
 */
public class CustomWebView extends WebView {

    /**
     * Null until setWebViewCallBack and again after destroyWebView; every reader checks for null
     * before calling it.
     */
    private WebViewCallback callback;

    /**
     * Settings come before the client, so the first load already has JavaScript and DOM storage
     * on.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSettings();
        setWebViewClient(new CallbackClient());
    }

    public interface WebViewCallback {
        void onPageStarted(WebView view);

        void onPageFinished(WebView view);

        /**
         * true: the caller handles the url and the page does not load it.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onReceivedError(WebView view);

        /**
         * The view is being destroyed (destroyWebView).
         */
        void onPageDestroyed(WebView view);
    }

    public void setWebViewCallBack(WebViewCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Uses the cache as the HTTP headers allow.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object jsInterface, String name) {
        addJavascriptInterface(jsInterface, name);
    }

    public void loadPageUrl(String url) {
        loadUrl(url);
    }

    public void evaluateScript(String script, ValueCallback<String> resultCallback) {
        evaluateJavascript(script, resultCallback);
    }

    public void refresh() {
        reload();
    }

    public boolean canGoBackPage() {
        return canGoBack();
    }

    public void goBackPage() {
        goBack();
    }

    /**
     * Tells the callback, stops the page and destroys the view; it is unusable afterwards.
     */
    public void destroyWebView() {
        // The callback is told first, while the view is still live; clearing it keeps later client
        // events from reaching it.
        if (callback != null) {
            callback.onPageDestroyed(this);
            callback = null;
        }
        stopLoading();
        // Detaching before destroy() keeps a destroyed WebView out of the layout.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    private class CallbackClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (callback != null) {
                callback.onPageStarted(view);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (callback != null) {
                callback.onPageFinished(view);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no callback this returns false, so the WebView loads the url itself.
            return callback != null && callback.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (callback != null) {
                callback.onReceivedError(view);
            }
        }
    }
}
