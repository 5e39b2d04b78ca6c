/*
 * Opens the collect-materials game page. initData asks GameUrlLoader for the URL and, on success,
 * passes it with this screen's title to GameActivity. On failure it logs the message and toasts it
 * only when errorCode is empty. Both callbacks return early when mActivity is null and otherwise
 * finish this screen.
 */
package com.galratix.u_world.ui.activity;

import android.os.Bundle;

import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;
import com.galratix.u_world.cache.GameUrlLoader;

/**
 * 收集材料: fetches the current game's URL and opens it in GameActivity, then closes itself.
 */
public class CollectStuffActivity extends AppBaseActivity {

    private static final String TAG = CollectStuffActivity.class.getSimpleName();

    private GameUrlLoader gameUrlLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_stuff;
    }

    @Override
    protected int getTitleResId() {
        return R.string.text_collect_stuff_title;
    }

    @Override
    protected void initData() {
        gameUrlLoader = new GameUrlLoader(context);
        gameUrlLoader.fetchGameUrl(new GameUrlLoader.UrlCallback() {
            @Override
            public void onUrlReady(String gameUrl, String fraction) {
                if (mActivity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(GameActivity.SHOW_URL_KEY, gameUrl);
                bundle.putString(GameActivity.PAGE_TITLE_KEY, getString(R.string.text_collect_stuff_title));
                // Finishing right after opening takes this screen off the back stack, so pressing
                // back from the game skips it.
                openActivity(GameActivity.class, bundle);
                finish();
            }

            @Override
            public void onUrlError(String errorCode, String errorMsg) {
                Logger.log(TAG, "获取游戏地址失败" + errorMsg);
                if (mActivity == null) {
                    return;
                }
                // Server failures are already shown by the callback; an empty answer is shown here.
                if (StringUtils.isEmptyOrNull(errorCode)) {
                    ToastUtils.show(context, errorMsg);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the loader's progress before super.onDestroy; the null check covers a destroy
        // before initData created the loader.
        if (gameUrlLoader != null) {
            gameUrlLoader.hideProgress();
        }
        super.onDestroy();
    }
}
