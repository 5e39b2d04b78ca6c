/*
 * Settings screen that shows the app version and leads to the password, feedback and about pages
 * or logs out. initData fills the version label. The about handler asks GameUrlLoader for a URL by
 * title and opens it in WebViewActivity only if it starts with "http". Logout calls LogoutHelper
 * and then finishes this page.
 */
package com.galratix.u_world.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.DeviceUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.cache.GameUrlLoader;
import com.galratix.u_world.framelibrary.common.LogoutHelper;

public class SettingsActivity extends AppBaseActivity {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    @BindView(R.id.tv_settings_version)
    public TextView mVersionTv;
    @BindView(R.id.tv_logout)
    public TextView mLogoutTv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_settings_title;
    }

    @Override
    protected void initData() {
        // A null or empty version name is shown as "v" alone.
        String versionName = DeviceUtils.getVersionName(context);
        if (StringUtils.isEmptyOrNull(versionName)) {
            versionName = "";
        }
        mVersionTv.setText("v"+versionName);
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.layout_modify_psw)
    public void clickModifyPsw(View view){
        openActivity(ModifyPswActivity.class);
    }

    @OnClick(R.id.tv_item_feedback)
    public void clickFeedback(View view){
        openActivity(FeedbackActivity.class);
    }

    @OnClick(R.id.tv_about)
    public void clickAbout(View view){
        // The same text serves as the lookup key for the URL and as the web page's title.
        new GameUrlLoader(context).requestUrl("关于由我", new GameUrlLoader.ResultCallback() {
            @Override
            public void onResult(String gameUrl) {
                // The result can arrive after the views are unbound; a null mUnbinder drops it.
                if (mUnbinder == null) {
                    return;
                }
                // Any other value, including an empty one, is ignored without showing anything to
                // the user.
                if (!StringUtils.isEmptyOrNull(gameUrl) && gameUrl.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(WebViewActivity.SHOW_URL_KEY, gameUrl);
                    bundle.putString(WebViewActivity.PAGE_TITLE_KEY, "关于由我");
                    openActivity(WebViewActivity.class, bundle);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failure is only logged, so the tap has no visible effect.
                Logger.log(TAG, "获取关于由我的链接失败"+errorMessage);
            }
        });
    }

    @OnClick(R.id.tv_logout)
    public void clickLogout(View view){
        // This page closes right after the logout call returns.
        new LogoutHelper().logout(context);
        finish();
    }
}
