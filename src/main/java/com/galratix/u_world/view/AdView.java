/*
 * Callbacks for the ad presenter: onAdLoaded receives the ad URL, and onAdFailed signals that no
 * ad was loaded.
 */
package com.galratix.u_world.view;

import com.galratix.u_world.framelibrary.business.view.MvpView;

public interface AdView extends MvpView {

    void onAdLoaded(String adUrl);

    void onAdFailed();
}
