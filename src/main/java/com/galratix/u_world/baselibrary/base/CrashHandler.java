/*
 * Process-wide uncaught exception handler that shows a toast and builds a report from app and
 * device details plus stack traces. It writes the report to a file when storage permission is
 * held, schedules a restart of the splash activity and kills the process. init must run before any
 * crash: it stores the application context, saves the previous default handler and installs this
 * singleton. The previous handler is used only when handleException returns false, which happens
 * only for a null throwable, and only if a previous handler exists. deviceInfo is rebuilt on each
 * handled crash and read by buildCrashReport.
 */
package com.galratix.u_world.baselibrary.base;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.galratix.u_world.baselibrary.config.AppConfig;
import com.galratix.u_world.baselibrary.utils.AppManager;
import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.NetworkUtils;
import com.galratix.u_world.baselibrary.utils.ToastUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.PermissionUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();

    /**
     * Eagerly created; context stays null until init is called.
     */
    private static final CrashHandler instance = new CrashHandler();
    /**
     * Default handler that was installed before init, or null if there was none.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private Map<String, String> deviceInfo;


    /** 获取CrashHandler单例 **/
    public static CrashHandler getInstance() {

        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so a passed Activity is not held by the static singleton.
        this.context = context.getApplicationContext();
        // 替换默认异常处理类
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The restart path also runs when the throwable is null and no previous handler exists.
        if (!handleException(ex) && defaultHandler != null) { // 默认异常处理类
            defaultHandler.uncaughtException(thread, ex);
        } else { // 自定义异常处理
            // 重启应用
            try {
                // The two-second pause gives the toast thread started in handleException time to
                // show before the process is killed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(context.getApplicationContext(), Class.forName(AppConfig.SPLASH_ACTIVITY_NAME));
                // RTC fires once at wall-clock now plus 1000 ms without waking the device; a
                // missing splash class skips only the restart, not the exit.
                PendingIntent restartIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, restartIntent); // 1s后重启应用
            } catch (ClassNotFoundException e) {
                Logger.log(TAG, "未找到Activity" + e.getMessage());
                e.printStackTrace();
            }
            // 应用退出
            AppManager.getInstance().finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    private boolean handleException(Throwable ex) {
        boolean handled = false;
        if (ex != null) {// 如果未捕获的异常内容不为空
            // A Toast needs a thread with a Looper, so this new thread prepares one and loops;
            // loop does not return, so the thread lasts until the process is killed.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    ToastUtils.show(context, "很抱歉,程序出现异常,即将退出.");
                    Looper.loop();
                }
            }.start();
            // Rebuilt for each crash so entries from an earlier handled crash are not reused.
            deviceInfo = new HashMap<String, String>();
            // 收集设备参数信息
            collectDeviceInfo(context);
            String report = buildCrashReport(ex);
            // Without WRITE_EXTERNAL_STORAGE the report only reaches the log calls in
            // buildCrashReport.
            if (PermissionUtils.hasSelfPermissions(context, PERMISSIONS)) {
                Logger.logToFile(TAG, report);
            }
            handled = true;
        }
        return handled;
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text null.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                deviceInfo.put("model", android.os.Build.MODEL);
                deviceInfo.put("resolution", DimenUtils.getScreenWidth(context) + "x" + DimenUtils.getScreenHeight(context));
                deviceInfo.put("OS", android.os.Build.VERSION.RELEASE);
                deviceInfo.put("net_mode", NetworkUtils.getNetworkType(ctx));
                deviceInfo.put("operator", NetworkUtils.getOperatorName(ctx));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Adds one entry per declared field of Build, keyed by field name; a field that throws,
        // for example a null value, is skipped on its own.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成包含设备信息和异常堆栈的错误报告
     */
    private String buildCrashReport(Throwable ex) {
        // Report layout: two blank lines, then one key = value line per entry in HashMap iteration
        // order, then the traces.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n\n");
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            buffer.append(key + "  =  " + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // printStackTrace already appends Caused by sections, so each cause's trace appears once
        // more here.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        Logger.log(TAG, "--------------------------未捕获异常------------------------------------------------------------------------------------");
        Logger.log(TAG, "\n");
        Logger.log(TAG, "\n" + result);
        Logger.log(TAG, "\n");
        Logger.log(TAG, "------------------------------------------------------------------------------------------------------------------------");
        buffer.append(result);

        return buffer.toString();
    }
}
