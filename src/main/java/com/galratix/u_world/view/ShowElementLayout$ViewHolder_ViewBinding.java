/*
 * Fills the table, progress container, progress bar and percent text fields of a
 * ShowElementLayout.ViewHolder from views found under source, and releases them on unbind. Each
 * lookup requires the id to be present and of the stated type. The quoted field name is the label
 * used when that requirement fails.
 */
package com.galratix.u_world.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratix.u_world.R;

public class ShowElementLayout$ViewHolder_ViewBinding implements Unbinder {
  private ShowElementLayout.ViewHolder target;

  @UiThread
  public ShowElementLayout$ViewHolder_ViewBinding(ShowElementLayout.ViewHolder target,
      View source) {
    this.target = target;

    target.mTableLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_show_element, "field 'mTableLayout'", TableLayout.class);
    target.mProgressParentLayout = Utils.findRequiredViewAsType(source, R.id.layout_progress_parent, "field 'mProgressParentLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.view_progress_element_show, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress_elements_show, "field 'mProgressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowElementLayout.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind hits the already-cleared check and
    // throws.
    this.target = null;

    target.mTableLayout = null;
    target.mProgressParentLayout = null;
    target.mProgressBar = null;
    target.mProgressTv = null;
  }
}
