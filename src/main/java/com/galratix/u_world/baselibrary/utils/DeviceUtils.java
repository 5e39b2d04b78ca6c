/*
 * Static queries about the running app and the device: package version, label and signature,
 * device id, model, IP address, foreground state, ringtones, memory, storage and cache paths, plus
 * launching another app's component. The methods share no state; each call asks the platform
 * afresh through the given Context, a system service or the file system. The version and signature
 * lookups catch a failed package lookup, print it, and return a fallback of -1, an empty string or
 * null instead of throwing.
 */
package com.galratix.u_world.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import permissions.dispatcher.PermissionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 获取设备状态属性信息的工具类
 *
 */

public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    private DeviceUtils() {

    }

    /**
     * 获取应用版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            // Flags 0 request only the basic package info, which is enough for versionCode. The
            // value stays -1 if the lookup throws.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 获取设备App的名称
     *
     * @param context
     * @return
     */
    public static  String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            applicationInfo =
                    pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getApplicationLabel returns a CharSequence, which is cast to String here.
        return (String) pm.getApplicationLabel(applicationInfo);
    }

    /**
     * 获取设备App版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // versionName comes from the package info; the empty string is kept if the lookup
            // throws.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * 获取设备id（无读取手机状态权限时返回空字符串）
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        String id = "";

       boolean hasPermission = PermissionUtils.hasSelfPermissions(context, Manifest.permission.READ_PHONE_STATE);
       // Without READ_PHONE_STATE the TelephonyManager is never queried.
       if (hasPermission) {
           TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
           id = telephonyManager.getDeviceId();
       }

        return id;
    }

    /**
     * 获取设备的型号
     *
     * @return
     */
    public static String getModel() {


        // Build.MODEL is a static field, so no Context is needed.
        return Build.MODEL;

    }


    /**
     * 获取IP地址
     *
     * @param context
     * @return
     */
    public static String getIpAddress(Context context) {
        String netIp = null;

        // Wi-Fi is used only when it is enabled and connected with a nonzero address. Its int
        // address is then unpacked by intToIp.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        // With Wi-Fi off or not connected (address 0), all interfaces are scanned. The last
        // non-loopback address seen wins, which may be IPv6. The result is null if none is found.
        if (!wifiEnabled || wifiManager.getConnectionInfo().getIpAddress() == 0) {
            try {
                Enumeration<NetworkInterface> enNetworks = NetworkInterface
                        .getNetworkInterfaces();
                InetAddress netAddress = null;
                while (enNetworks.hasMoreElements()) { // 是否还有元素
                    NetworkInterface netWork = enNetworks.nextElement(); // 得到下一个元素
                    Enumeration<InetAddress> net = netWork.getInetAddresses(); // 得到一个ip地址的列举
                    while (net.hasMoreElements()) {
                        netAddress = net.nextElement();
                        // 取最后一个非回环地址
                        if (!netAddress.isLoopbackAddress()) {
                            netIp = netAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) {
                Logger.log(TAG, "WifiPreference IpAddress" + ex.toString());
            }
        } else {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            netIp = intToIp(wifiinfo.getIpAddress());
        }

        return netIp;
    }


    private static String intToIp(int ip) {
        // Wi-Fi reports the address lowest byte first, so the low byte is printed first:
        // 0x0101A8C0 gives 192.168.1.1. Masking with 0xFF after each shift discards the sign bits
        // that >> copies in, so bytes over 127 stay positive.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);

    }

    /**
     * APP是否在前台运行中
     * @param context
     * @return
     */
    public static boolean isAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // True only while this app's process has an activity in front. The running tasks would
        // list the app's own tasks even when it is in the background.
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningApp : runningApps) {
            // The process is matched by pid, and importance must equal IMPORTANCE_FOREGROUND
            // exactly. A process that is only visible, or only running a foreground service,
            // therefore counts as not on top.
            if (runningApp.pid == android.os.Process.myPid() && runningApp.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;

    }


    /**
     * Get ringtones by type from phone.
     *
     * @param
     * @return
     */
    public static List<Ringtone> getRingtones(int type, Context context) {
        List<Ringtone> ringtones = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(context);
        // type is one of RingtoneManager's TYPE_ constants. getRingtone(i) takes a cursor
        // position, so the loop loads one Ringtone for each row from 0 to count - 1.
        manager.setType(type);
        Cursor cursor = manager.getCursor();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            ringtones.add(manager.getRingtone(i));
        }
        return ringtones;
    }

    /**
     * Get the default ringtone by type .
     *
     * @param
     * @return
     */
    public static Ringtone getDefaultRingtone(int type, Context context) {
        // Looks up the user's current default URI for the given type, then builds a Ringtone from
        // it.
        return RingtoneManager.getRingtone(context, RingtoneManager.getActualDefaultRingtoneUri(context, type));
    }


    /**
     * Get the default notification ringtone URI.
     *
     * @param
     * @return
     */
    public static Uri getDefaultRingtoneUri(Context context) {
        // The type is fixed to notifications, whereas getDefaultRingtone accepts any type.
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * 获取系统可用内存
     *
     * @return
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // availMem is in bytes. Integer division by 1024 returns whole kilobytes, so 3,000,000
        // bytes gives 2929.
        return info.availMem / 1024;
    }

    /**
     * 获取系统总内存
     *
     * @return
     */
    public static long getTotalMemory() {
        // /proc/meminfo holds the total memory on its first line, and only that line is read.
        String path = "/proc/meminfo";
        String firstLine = null;
        BufferedReader reader = null;
        try {
            FileReader fileReader = new FileReader(path);
            // The 8 is only the reader's buffer size in chars; readLine still returns the whole
            // first line.
            reader = new BufferedReader(fileReader, 8);
            String line = reader.readLine();
            if (line != null) {
                firstLine = line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Uses only the first line, taking the text between ':' and the first 'k'. "MemTotal:
        // 3801124 kB" gives 3801124 (kB). If reading failed, firstLine is null and this throws.
        return Integer.parseInt(firstLine.substring(firstLine.indexOf(':') + 1, firstLine.indexOf('k')).trim());
    }


    /**
     * 获取“/data”文件夹的可用内存空间容量
     *
     * @return
     */
    public static long getDataAvailableSize() {
        // The value is in bytes, unlike the kilobyte results of the two memory methods.
        return DeviceUtils.getAvailableBytes("/data"); // 获取data的存储容量

    }


    private static long getAvailableBytes(String path) {
        StatFs fs = new StatFs(path);
        // restat reloads the statistics for the path before the counts are read.
        fs.restat(path);
        long availableBlock = fs.getAvailableBlocks();
        long blockSize = fs.getBlockSize();
        // Both counts are held as long before multiplying, so the product can exceed the int
        // range: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
        return availableBlock * blockSize;
    }

    private static long getTotalBytes(String path) {
        StatFs fs = new StatFs(path);
        fs.restat(path);
        long totalBlocks = fs.getBlockCount();
        long blockSize = fs.getBlockSize();
        // Same block arithmetic over every block of the file system, giving its total size in
        // bytes.
        return blockSize * totalBlocks;
    }



    /**
     * 判断SdCard是否存在
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED passes. A read-only mount, MEDIA_MOUNTED_READ_ONLY, counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取磁盘高速缓存路径
     *
     * @param context
     * @return
     */
    public static String getCachePath(Context context) {
        String cachePath;

        // The external cache is preferred when storage is mounted, but getExternalCacheDir can
        // still return null, so the internal cache dir is the fallback in both branches.
        if (DeviceUtils.isSdCardMounted()) {
            File externalCachePath = context.getExternalCacheDir();
            if (externalCachePath != null) {
                cachePath = externalCachePath.getAbsolutePath();
            } else {
                cachePath = context.getCacheDir().getAbsolutePath();
            }

        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;
    }


    /**
     * 启动别的应用中某个Activity
     *
     * @param activity
     * @param packageName 包名
     * @param className   启动界面的全类名
     */

    public static void launchComponent(Activity activity, String packageName, String className) {
        // ACTION_MAIN with CATEGORY_LAUNCHER plus the explicit component names the target, and
        // FLAG_ACTIVITY_NEW_TASK starts it in a task of its own. If the component can't be found,
        // startActivity throws ActivityNotFoundException, which this method does not catch.
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(packageName, className);
        intent.setAction(Intent.ACTION_MAIN);    // 设置为Action
        intent.addCategory(Intent.CATEGORY_LAUNCHER);  // 添加Category  "android.intent.category.LAUNCHER"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 添加Flags
        intent.setComponent(componentName);
        activity.startActivity(intent);

    }

    /**
     * 获取当前的应用签名
     *
     * @param context
     * @return
     */
    public static String getSignature(Context context) {
        String signature = null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature in the array is used, converted to text by toCharsString. A
            // failed lookup leaves null.
            signature = packageInfo.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return signature;
    }

    /**
     * 判断手机是否有安装微信
     * @param context
     * @return
     */
    public static boolean isWeChatInstalled(Context context){
        PackageManager pm = context.getPackageManager();

        // Lists installed packages and compares each name with a fixed package name, returning
        // true at the first exact match.
        List<PackageInfo> packInfos = pm.getInstalledPackages(0);
        if (packInfos != null) {
            for (int i = 0; i < packInfos.size(); i++) {
                String packName = packInfos.get(i).packageName;
                if (packName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
}
