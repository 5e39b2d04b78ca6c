/*
 * Connects the web view and top spacer fields of WebViewActivity to the views with matching ids;
 * unbind clears both fields again, and a second unbind throws.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.webView.CustomWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the activity window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // Throws if either id is absent, or if the web view is not a CustomWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.main_web_view, "field 'mWebView'", CustomWebView.class);
    target.mTopView = Utils.findRequiredView(source, R.id.view_status_bar_top, "field 'mTopView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTopView = null;
  }
}
