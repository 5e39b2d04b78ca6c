/*
 * Operations a presenter may call on its screen: waiting dialog, toast and context.
 */
package com.galratix.u_world.framelibrary.business.view;

import android.content.Context;

public interface MvpView {
    void showLoading(String msg);
    void dismissLoading();
    void showToast(String msg);
    Context getContext();
}
