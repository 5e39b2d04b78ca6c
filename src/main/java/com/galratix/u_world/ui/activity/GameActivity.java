/*
 * Shows a web page whose URL comes from the launch bundle in a CustomWebView, and exposes a
 * JavaScriptInterface to the page as app. Lifecycle hooks call the page's window.playFn on resume
 * and window.pauseFn on pause. A stop counter, reset on each resume, decides when to ask the
 * interface to notify the server after sharing. The title bar starts with the passed title, and
 * the page's own title replaces it when loading finishes. Activity results and teardown are passed
 * on to ShareBuilder and the interface.
 */
package com.galratix.u_world.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.view.webView.CustomWebView;
import com.galratix.u_world.entity.js.JavaScriptInterface;
import com.galratix.u_world.framelibrary.view.navigationBar.TitleBar;
import com.galratix.u_world.statistics.share.ShareBuilder;

public class GameActivity extends AppBaseActivity {

    private static final String TAG = GameActivity.class.getSimpleName();

    public static final String SHOW_URL_KEY = "showUrlKey";
    public static final String PAGE_TITLE_KEY = "pageTitleKey";

    @BindView(R.id.main_web_view_game)
    public CustomWebView mWebView;

    private String showUrl;
    private String pageTitle;
    private JavaScriptInterface jsInterface;

    /**
     * Number of onStop calls since the last onResume.
     */
    private int stopCount;

    /**
     * Either key may be absent, which leaves the field null. initTitle and initData both allow
     * for that.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        showUrl = bundle.getString(SHOW_URL_KEY);
        pageTitle = bundle.getString(PAGE_TITLE_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game;
    }

    @Override
    protected void initTitle() {
        // A null or empty title becomes an empty string before the bar is built.
        pageTitle = StringUtils.isEmptyOrNull(pageTitle)? "" : pageTitle;

        navigationBar = new TitleBar.Builder(context).setTitle(pageTitle).build();
    }

    @Override
    protected void initView() {
        jsInterface = new JavaScriptInterface(context);
        // The interface receives the same URL that initData loads.
        jsInterface.setUrl(showUrl);
        mWebView.addJsInterface(jsInterface, "app");

        mWebView.setWebViewCallBack(new WebViewListener());
        mWebView.initWebSettings();
    }

    @Override
    protected void initData() {
        // Only URLs starting with http are loaded, which also admits https. A null, empty or
        // other-scheme value leaves the view unloaded.
        if (!StringUtils.isEmptyOrNull(showUrl) && showUrl.startsWith("http")) {
            mWebView.loadPageUrl(showUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 19 and later the script runs directly. Older versions load it as a javascript:
        // URL and then refresh the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateScript("window.playFn();", null);
        } else {
            mWebView.loadPageUrl("javascript:(function(){ window.playFn();})()");
            mWebView.refresh();
        }

        stopCount = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateScript("window.pauseFn();", null);
        } else {
            mWebView.loadPageUrl("javascript:(function(){ window.pauseFn();})()");
            mWebView.refresh();
        }

        // When the activity is finishing, the view is also pointed at "blank" after the pause
        // call.
        if (isFinishing()) {
            mWebView.loadPageUrl("blank");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onResume resets the counter, so the first stop after a resume makes 1 and the next makes
        // 2.
        stopCount++;
        // The second stop after resuming means the user came back from the share screen
        if (stopCount == 2 && jsInterface.isRequestShare()) {
            jsInterface.notifyServerUpdate();
        }
    }

    private class WebViewListener implements CustomWebView.WebViewCallback {

        @Override
        public void onPageFinished(WebView view) {
            // navigationBar is built in initTitle. After each page load, the page's title replaces
            // the one taken from the bundle.
            if (navigationBar != null) {
                String title = view.getTitle();
                navigationBar.setTitle(title);
            }
        }

        @Override
        public void onPageStarted(WebView view) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view) {

        }

        @Override
        public void onPageDestroyed(WebView view) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, the result is passed to the ShareBuilder for this activity.
        ShareBuilder.from(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The web view, interface and share builder are torn down before super.onDestroy runs.
        if (mWebView != null) {
            mWebView.destroyWebView();
        }
        if (jsInterface != null) {
            jsInterface.release();
        }
        ShareBuilder.from(this).release();
        super.onDestroy();
    }

}
