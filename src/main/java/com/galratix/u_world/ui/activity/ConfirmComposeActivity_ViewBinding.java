/*
 * Binds the confirm-compose screen's views to fields of a ConfirmComposeActivity and routes clicks
 * on five views to its handler methods. The constructor looks up each view under a root view,
 * which defaults to the activity window's decor view. It assigns each view to the matching
 * activity field and attaches debouncing click listeners. unbind reverses this by nulling the
 * fields and detaching the listeners. The activity fields must be reachable from this package, and
 * unbind may run only once per instance.
 */
package com.galratix.u_world.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratix.u_world.R;
import com.galratix.u_world.baselibrary.view.refreshView.RefreshLayout;
import com.galratix.u_world.view.ShowElementLayout;

public class ConfirmComposeActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ConfirmComposeActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can remove those listeners; unbind
   * nulls each one after clearing its listener.
   */
  private View viewAddressEdit;

  private View viewAgreement;

  private View viewConfirmBtn;

  private View viewAddressParent;

  private View viewAgreementCheckBox;

  @UiThread
  public ConfirmComposeActivity_ViewBinding(ConfirmComposeActivity target) {
    // The decor view is the search root, so every bound ID must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmComposeActivity_ViewBinding(final ConfirmComposeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the ID is absent or the view is of the wrong
    // class, and the quoted text names the field in the message. A layout change therefore fails
    // on the first bind rather than showing up later as a null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh_confirm_compose, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.layout_page_parent, "field 'mParentLayout'", LinearLayout.class);
    target.mAddressTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'mAddressTitleTv'", TextView.class);
    target.mNoAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_no_address, "field 'mNoAddressTv'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mUserInfoLayout'", LinearLayout.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    target.mAddressLayout = Utils.findRequiredViewAsType(source, R.id.layout_user_address, "field 'mAddressLayout'", LinearLayout.class);
    target.mUserNumTv = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'mUserNumTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'mAddressTv'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast separately. The uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_address_edit, "field 'mAddressEditIv' and method 'clickAddressEdit'");
    target.mAddressEditIv = Utils.castView(view, R.id.iv_address_edit, "field 'mAddressEditIv'", ImageView.class);
    viewAddressEdit = view;
    // ButterKnife's debouncing listener ignores a click that arrives before an earlier debounced
    // click has been processed, so a fast double tap calls clickAddressEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddressEdit(v);
      }
    });
    target.mGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'mGoodsImage'", ImageView.class);
    target.mGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'mGoodsTitle'", TextView.class);
    target.mShowElementLayout = Utils.findRequiredViewAsType(source, R.id.layout_compose_stuff, "field 'mShowElementLayout'", ShowElementLayout.class);
    target.mAgreementLayout = Utils.findRequiredViewAsType(source, R.id.layout_compose_agreement, "field 'mAgreementLayout'", LinearLayout.class);
    target.mAgreementCb = Utils.findRequiredViewAsType(source, R.id.cb_compose_agreement, "field 'mAgreementCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_compose_agreement, "field 'mAgreementTv' and method 'clickAgreement'");
    target.mAgreementTv = Utils.castView(view, R.id.tv_compose_agreement, "field 'mAgreementTv'", TextView.class);
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAgreement(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_compose_confirm_btn, "field 'mConfirmBtn' and method 'clickConfirmBtn'");
    target.mConfirmBtn = Utils.castView(view, R.id.tv_compose_confirm_btn, "field 'mConfirmBtn'", TextView.class);
    viewConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirmBtn(v);
      }
    });
    // layout_address_parent and layout_agreement_check_box are click targets only. The activity
    // has no field for them, so only the listener is set.
    view = Utils.findRequiredView(source, R.id.layout_address_parent, "method 'clickAddress'");
    viewAddressParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_agreement_check_box, "method 'clickAgreementCb'");
    viewAgreementCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAgreementCb(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmComposeActivity target = this.target;
    // A second call fails fast instead of trying to clear an activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the other steps, so the instance counts as unbound even if a
    // later step throws.
    this.target = null;

    target.mRefreshLayout = null;
    target.mParentLayout = null;
    target.mAddressTitleTv = null;
    target.mNoAddressTv = null;
    target.mUserInfoLayout = null;
    target.mUserNameTv = null;
    target.mAddressLayout = null;
    target.mUserNumTv = null;
    target.mAddressTv = null;
    target.mAddressEditIv = null;
    target.mGoodsImage = null;
    target.mGoodsTitle = null;
    target.mShowElementLayout = null;
    target.mAgreementLayout = null;
    target.mAgreementCb = null;
    target.mAgreementTv = null;
    target.mConfirmBtn = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer reference it after unbind.
    viewAddressEdit.setOnClickListener(null);
    viewAddressEdit = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewAddressParent.setOnClickListener(null);
    viewAddressParent = null;
    viewAgreementCheckBox.setOnClickListener(null);
    viewAgreementCheckBox = null;
  }
}
