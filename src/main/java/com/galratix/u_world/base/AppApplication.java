/*
 * Application-wide setup for the main process. initMainProcess installs the global crash handler,
 * builds a DefaultHttpEngine with a login-expiry checker and an HttpClient and hands it to
 * RequestBuilder, then initializes ARouter routing and ShareBuilder statistics. attachBaseContext
 * installs MultiDex.
 */
package com.galratix.u_world.base;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.c.a.a_2;
import com.galratix.u_world.baselibrary.base.CrashHandler;
import com.galratix.u_world.baselibrary.http.RequestBuilder;
import com.galratix.u_world.baselibrary.http.client.HttpClient;
import com.galratix.u_world.baselibrary.http.engine.DefaultHttpEngine;
import com.galratix.u_world.framelibrary.base.FrameBaseApplication;
import com.galratix.u_world.framelibrary.http.check.LoginExpiredChecker;
import com.galratix.u_world.statistics.share.ShareBuilder;

/**
 * 功能：全局初始化区域
 */
public class AppApplication extends FrameBaseApplication {

    @Override
    public void initMainProcess() {
        a_2.a(this);

        //1.全局崩溃捕捉
        CrashHandler.getInstance().init(getApplicationContext());

        //2.网络框架初始化，如登录失效检测
        DefaultHttpEngine httpEngine = new DefaultHttpEngine();

        // The checker and the client are set before RequestBuilder.setEngine receives the engine.
        httpEngine.setLoginExpiredChecker(new LoginExpiredChecker(this));
        httpEngine.setClient(new HttpClient());

        // setEngine is a static call, so the engine is registered for the whole process rather
        // than for one builder instance.
        RequestBuilder.setEngine(httpEngine);

        //3.ARouter路由
        ARouter.init(this);

        //4.统计分享初始化
        ShareBuilder.init(this, null);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super.attachBaseContext, before the application's onCreate, so classes
        // from secondary dex files can load during the rest of startup.
        MultiDex.install(base);
    }
}
