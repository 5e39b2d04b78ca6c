/*
 * Binds the user-info screen of UserInfoActivity to its layout. The constructor looks up five
 * display views and stores them in the activity's fields. It then finds five tappable rows and
 * forwards each row's clicks to a matching handler on the activity. The row views are kept here so
 * unbind can later remove their listeners. unbind works once; after it, the activity's view fields
 * are null.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.CircleImageView;

/**
 * 用户信息设置
 */

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings were already
   * cleared.
   */
  private UserInfoActivity target;

  /**
   * The row views are held only so unbind can remove the click listeners set on them.
   */
  private View userHeaderLayout;

  private View nickNameLayout;

  private View realNameLayout;

  private View sexLayout;

  private View receiveAddressLayout;

  /**
   * Uses the activity window's decor view as the root, so the content view must already be set
   * before this runs.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source tree or the view is not of the given
    // type; the quoted text names the field in that error.
    target.mHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'mHeaderIv'", CircleImageView.class);
    target.mUserCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_user_code, "field 'mUserCodeTv'", TextView.class);
    target.mUserNicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_nick_name, "field 'mUserNicknameTv'", TextView.class);
    target.mAuthStateTv = Utils.findRequiredViewAsType(source, R.id.tv_auth_state, "field 'mAuthStateTv'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'mSexTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_header, "method 'clickUserHead'");
    userHeaderLayout = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until a runnable it
    // posts re-enables them, so a fast double tap calls clickUserHead only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUserHead(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nick_name, "method 'clickNickname'");
    nickNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNickname(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_real_name, "method 'clickRealName'");
    realNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRealName(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex, "method 'clickSex'");
    sexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSex(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_receive_address, "method 'clickReceiveAddress'");
    receiveAddressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReceiveAddress(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws here rather than failing later on the already-null row fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity must not use these fields until a new binding is made.
    target.mHeaderIv = null;
    target.mUserCodeTv = null;
    target.mUserNicknameTv = null;
    target.mAuthStateTv = null;
    target.mSexTv = null;

    // Removing the listeners releases the anonymous listeners, which hold the final target
    // reference.
    userHeaderLayout.setOnClickListener(null);
    userHeaderLayout = null;
    nickNameLayout.setOnClickListener(null);
    nickNameLayout = null;
    realNameLayout.setOnClickListener(null);
    realNameLayout = null;
    sexLayout.setOnClickListener(null);
    sexLayout = null;
    receiveAddressLayout.setOnClickListener(null);
    receiveAddressLayout = null;
  }
}
