/*
 * Answers an ad request without any network call: request logs every param, then draws a random
 * int from 0 to 9 and posts the result through a new Handler. An even draw (0, 2, 4, 6 or 8, half
 * of the ten values) calls onSuccess with a fixed image URL after 1000 ms. An odd draw calls
 * onError with two empty strings after 3000 ms.
 */
package com.galratix.u_world.ad;

import android.content.Context;
import android.os.Handler;

import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.framelibrary.business.callback.DataCallback;
import com.galratix.u_world.framelibrary.business.model.BaseModel;

import java.util.Random;

public class AdLoader extends BaseModel<String> {

    private static final String TAG = AdLoader.class.getSimpleName();

    @Override
    public void request(Context context, final DataCallback<String> callback) {
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                Logger.info(TAG, "===》Key：" + key + "||Value：" + params.get(key));
            }
        }

        Random random = new Random();
        // The same draw feeds both the log line and the branch below, so the logged outcome always
        // matches the callback that fires.
        int draw = random.nextInt(10);
        Logger.info(TAG, "================================>" + ((draw % 2 == 0) ? "广告获取成功" : "广告获取失败"));
        //true 成功 false 失败
        if (draw % 2 == 0) {
            // new Handler() binds to the Looper of the thread that called request, so request must
            // run on a Looper thread such as the main thread, and the callback later runs on that
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=778903855,1249416188&fm=27&gp=0.jpg");
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError("", "");
                }
            }, 3000);
        }
    }

}
