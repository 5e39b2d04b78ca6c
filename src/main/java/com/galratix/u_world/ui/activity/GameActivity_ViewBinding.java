/*
 * Finds main_web_view_game under the given root, which defaults to the decor view, and assigns it
 * to GameActivity.mWebView. It throws IllegalStateException if the view is missing or is not a
 * CustomWebView. unbind nulls that field and fails on a second call.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.webView.CustomWebView;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.main_web_view_game, "field 'mWebView'", CustomWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
