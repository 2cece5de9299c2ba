/*
 * Reports whether the default network is connected, and whether it is Wi-Fi, through the
 * ConnectivityManager of the application context.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

public class NetUtil {

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager =
                (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, and both checks turn that into false.
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetActive() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWiFiActive() {
        NetworkInfo info = getActiveNetwork();
        // A connected mobile network gives false here but true from isNetActive.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
