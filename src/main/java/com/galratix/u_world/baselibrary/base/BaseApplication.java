/*
 * Base Application that saves itself as a static context and looks up the name of the process it
 * runs in. The name goes to the onProcessName hook. Subclass setup in initMainProcess runs only
 * when that name ends with the package name. getProcessName returns an empty string when the
 * service, the process list or a pid match is missing, or on any exception, and an empty name
 * never passes the endsWith check.
 */
package com.galratix.u_world.baselibrary.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.galratix.u_world.baselibrary.utils.Logger;

import java.util.List;

public abstract class BaseApplication extends Application {

    public static Context appContext;
    private static final String TAG = BaseApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext= this;
        String currentProcessName = getProcessName(this, android.os.Process.myPid());
        Logger.log(TAG,"======processName=======>"+currentProcessName);
        onProcessName(currentProcessName);
        // A secondary process named like package:remote does not end with the package name, so
        // main-process setup is skipped there.
        if (currentProcessName.endsWith(this.getPackageName())) {
            initMainProcess();
        }

    }


    protected abstract void initMainProcess();


    protected void onProcessName(String processName) {
    }

    /**
     * 根据Pid获取当前进程的名字
     *
     * @return 返回进程的名字
     */
    public static String getProcessName(Context context, int pid) {
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am == null) {
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
