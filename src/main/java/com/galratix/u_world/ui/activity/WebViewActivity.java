/*
 * Shows a web page in a WebView, with either a title bar that follows the page title or a spacer
 * the height of the status bar. readArguments stores the URL, title, title flag and follow-up
 * class name from the extras. initView registers a JavaScript bridge named "app" and a page
 * callback, and initData loads the URL. After each finished load, the callback writes the user's
 * token into the page's localStorage when the host belongs to PORTAL_DOMAIN. Link loads that match
 * known task pages are reported as tracking events. On destroy, the activity may open a follow-up
 * activity, then releases the WebView and the bridge.
 */
package com.galratix.u_world.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.StatusBarUtils;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.view.webView.CustomWebView;
import com.galratix.u_world.entity.js.JavaScriptInterface;
import com.galratix.u_world.framelibrary.entity.User;
import com.galratix.u_world.framelibrary.view.navigationBar.TitleBar;
import com.galratix.u_world.statistics.share.ShareBuilder;

import java.util.Locale;

public class WebViewActivity extends AppBaseActivity {

  private static final String TAG = WebViewActivity.class.getSimpleName();

  public static final String NEXT_PAGE_KEY = "nextPageKey";
  public static final String SHOW_URL_KEY = "showUrlKey";
  public static final String PAGE_TITLE_KEY = "pageTitleKey";
  public static final String IS_SHOW_TITLE_KEY = "isShowTitleKey";

  /**
   * Host of the pages that get the token; the system property portal.domain, when set, replaces it.
   */
  private static final String PORTAL_DOMAIN = System.getProperty("portal.domain", "m.portal.example");

  private String url;
  private String pageTitle;
  private boolean showTitle = true;
  // Below KitKat the page reloads once after the token is set; the reload finishes the page again.
  private boolean tokenReloaded;
  /**
   * Fully qualified name of an activity class that onDestroy opens with the same extras; null or
   * empty means none.
   */
  private String nextPageClassName;
  private Bundle extras;

  private JavaScriptInterface jsInterface;

  @BindView(R.id.main_web_view)
  public CustomWebView mWebView;
  @BindView(R.id.view_status_bar_top)
  public View mTopView;

  private TitleBar titleBar;

  @Override
  protected void readArguments(Bundle extras) {
    this.extras = extras;
    url = extras.getString(SHOW_URL_KEY);
    pageTitle = extras.getString(PAGE_TITLE_KEY);
    showTitle = extras.getBoolean(IS_SHOW_TITLE_KEY, true);
    nextPageClassName = extras.getString(NEXT_PAGE_KEY);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_webview;
  }

  @Override
  protected void initTitle() {
    // With no title bar, the spacer is sized to the status bar so the page starts below it; the
    // cast assumes the spacer's parent is a LinearLayout.
    if (!showTitle) {
      mTopView.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTopView.getLayoutParams();
      lp.height = StatusBarUtils.getStatusBarHeight(context);
      mTopView.setLayoutParams(lp);
    } else {
      mTopView.setVisibility(View.GONE);
      // A null title becomes "" before the bar is built; onPageFinished later replaces it with the
      // page's own title.
      pageTitle = StringUtils.isEmptyOrNull(pageTitle) ? "" : pageTitle;
      titleBar = new TitleBar.Builder(context)
          .setTitle(pageTitle)
          .build();
    }
  }

  @Override
  protected void initView() {
    jsInterface = new JavaScriptInterface(context);
    jsInterface.setUrl(url);
    // Pages reach jsInterface through the global name "app"; the interface also receives the
    // starting URL.
    mWebView.addJsInterface(jsInterface, "app");
    mWebView.setWebViewCallBack(new WebPageCallback());
  }

  @Override
  protected void initData() {
    // Only URLs that begin with "http", which covers http and https, are loaded; any other URL
    // leaves the view blank.
    if (!StringUtils.isEmptyOrNull(url) && url.startsWith("http")) {
      mWebView.loadPageUrl(url);
    }
  }

  /**
   * 根据加载的url地址匹配标志位
   */
  private String resolveTaskId(String loadedUrl) {
    if (StringUtils.isEmptyOrNull(loadedUrl)) {
      return "";
    }

    // The checks run in order and the first matching path wins, e.g.
    // ".../view/app/invite.html?x=1" gives "clickInvite"; no match gives "".
    if (loadedUrl.contains("view/app/attentionPublic.html")) {
      return "clickPublicCode";
    } else if (loadedUrl.contains("view/app/firstMaterial.html")) {
      return "clickFirstStuff";
    } else if (loadedUrl.contains("view/app/verified.html")) {
      return "clickRealName";
    } else if (loadedUrl.contains("view/app/diaryLogin.html")) {
      return "clickFirstLogin";
    } else if (loadedUrl.contains("view/app/joinGame.html")) {
      return "clickPlayGame";
    } else if (loadedUrl.contains("view/app/shareGame.html")) {
      return "clickShareGame";
    } else if (loadedUrl.contains("view/app/invite.html")) {
      return "clickInvite";
    }
    return "";
  }

  private boolean isPortalPage(String pageUrl) {
    if (StringUtils.isEmptyOrNull(pageUrl)) {
      return false;
    }
    String host = Uri.parse(pageUrl).getHost();
    if (host == null) {
      return false;
    }
    host = host.toLowerCase(Locale.US);
    // Matches the domain itself or any subdomain. With the default, "a.m.portal.example" passes
    // and "xm.portal.example" fails, because the leading dot is required. Lowercasing the host
    // makes "M.Portal.Example" match.
    return host.equals(PORTAL_DOMAIN) || host.endsWith("." + PORTAL_DOMAIN);
  }

  @Override
  public void onBackPressed() {
    // Back first walks the WebView's history and leaves the activity only when no earlier page is
    // left.
    if (mWebView.canGoBackPage()) {
      mWebView.goBackPage();
    } else {
      super.onBackPressed();
    }
  }

  private class WebPageCallback implements CustomWebView.WebViewCallback {

    @Override
    public void onPageStarted(WebView view) {
    }

    @Override
    public void onPageFinished(WebView view) {
      if (titleBar != null) {
        String title = view.getTitle();
        titleBar.setTitle(title);
      }
      // Token injection runs after every finished load, but only when a token exists and the page
      // host passes isPortalPage.
      String token = User.getInstance().getToken(context);
      if (!StringUtils.isEmptyOrNull(token) && isPortalPage(view.getUrl())) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
          // On KitKat and later, the script runs directly through evaluateScript, with no result
          // callback.
          String script = "document.domain = '" + PORTAL_DOMAIN + "';";
          script += "window.localStorage.setItem('TOKEN','" + token + "');";
          mWebView.evaluateScript(script, null);
        } else {
          // Older versions run the same steps by loading a javascript: URL, wrapped in a function
          // so that its result does not replace the page.
          String script = "javascript:(function(){";
          script += " document.domain = '" + PORTAL_DOMAIN + "';";
          script += "var localStorage = window.localStorage;";
          script += "localStorage.setItem('TOKEN','" + token + "')";
          script += "})()";
          mWebView.loadPageUrl(script);
          // The flag limits this to one refresh per activity; without it, each reload's
          // onPageFinished would refresh again without end.
          if (!tokenReloaded) {
            tokenReloaded = true;
            mWebView.refresh();
          }
        }
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
      String taskId = resolveTaskId(loadUrl);
      if (!StringUtils.isEmptyOrNull(taskId)) {
        // Only recognized task pages are tracked, under the event name "upTaskId"; the cast
        // assumes context is an Activity.
        ShareBuilder.from((Activity) context).trackEvent("upTaskId", taskId);
      }
      // Returning false does not claim the URL, so the web view handles the load itself.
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
  protected void onDestroy() {
    super.onDestroy();
    // Any exception from looking up or opening the class is printed and ignored, so the WebView
    // teardown below still runs.
    if (!StringUtils.isEmptyOrNull(nextPageClassName)) {
      try {
        openActivity(Class.forName(nextPageClassName), extras);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The null checks cover a destroy that happens before the views were bound or before initView
    // ran.
    if (mWebView != null) mWebView.destroyWebView();
    if (jsInterface != null) jsInterface.release();
  }
}
