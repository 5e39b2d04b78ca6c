/*
 * Turns system connectivity-change broadcasts into a NetStateEvent on EventBus, flagging whether a
 * network is available and whether it is Wi-Fi.
 */
package com.galratix.u_world.framelibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.framelibrary.entity.event.NetStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 网络状态监听
 */

public class NetStateReceiver extends BroadcastReceiver {
    private static final String TAG = NetStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored and post nothing.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            NetStateEvent netStateEvent = new NetStateEvent();
            // Wi-Fi starts false, so every posted event states it, including the offline case.
            netStateEvent.setWIFI(false);
            // No active network, or one that reports itself not available, counts as offline.
            boolean isNetAvailable = networkInfo != null && networkInfo.isAvailable();
            if (isNetAvailable) {
                netStateEvent.setNetState(true);
                String name = networkInfo.getTypeName();
                Logger.log(TAG, "========" + name + "网络可用=======>");
                // Only Wi-Fi sets a flag; ethernet and mobile are matched but change nothing, so
                // they report as not Wi-Fi.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netStateEvent.setWIFI(true);
                } else if (networkInfo.getType() ==ConnectivityManager.TYPE_ETHERNET) {
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                }
            } else {
                Logger.log(TAG, "========网络不可用=======》");
                netStateEvent.setNetState(false);
            }
            // One event is posted for each connectivity broadcast, whether the device is online or
            // offline.
            EventBus.getDefault().post(netStateEvent);
        }
    }
}
