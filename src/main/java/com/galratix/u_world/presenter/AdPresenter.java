/*
 * Asks the AdLoader model for an ad and reports the outcome to the AdView: onSuccess passes the ad
 * URL to onAdLoaded, both onError and onFailure call onAdFailed, and onComplete does nothing.
 */
package com.galratix.u_world.presenter;

import com.galratix.u_world.ad.AdLoader;
import com.galratix.u_world.view.AdView;
import com.galratix.u_world.framelibrary.business.callback.DataCallback;
import com.galratix.u_world.framelibrary.business.presenter.BasePresenter;

public class AdPresenter extends BasePresenter<AdView, AdLoader> {
    public void requestAd() {
        //1.发起请求
        model.putParam("", "").request(getView().getContext(), new DataCallback<String>() {

            //2.成功
            @Override
            public void onSuccess(String data) {
                //3.通知view展示广告
                getView().onAdLoaded(data);
            }

            //3.失败
            @Override
            public void onError(String errorMsg, String errorCode) {
                //4.通知view广告获取失败
                getView().onAdFailed();
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                //4.通知view广告获取失败
                getView().onAdFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
