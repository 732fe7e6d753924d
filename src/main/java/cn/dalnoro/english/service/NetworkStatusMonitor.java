/*
 * Handles connectivity broadcasts by reading the active network from ConnectivityManager and
 * passing changes to an optional NetworkStatusListener. lastConnectType holds the last reported
 * type, so repeated broadcasts for the same mobile or Wi-Fi connection are reported only once.
 * Losing the network resets it.
 */
package cn.dalnoro.english.service;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusMonitor extends BroadcastReceiver {
    /**
     * -1 matches no ConnectivityManager type, so the next mobile or Wi-Fi broadcast after start or
     * after a loss is reported.
     */
    private int lastConnectType = -1;

    private NetworkStatusListener listener;

    public void setListener(NetworkStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null && info.isAvailable()) {
            // Other types are ignored and leave lastConnectType unchanged, so going from mobile to
            // another type and back to mobile reports nothing.
            switch (info.getType()) {
                case TYPE_MOBILE:
                    if(lastConnectType != TYPE_MOBILE) {
                        lastConnectType = TYPE_MOBILE;
                        if (listener != null) {
                            listener.onNetChangeToMobile();
                        }
                    }
                    break;
                case TYPE_WIFI:
                    if(lastConnectType != TYPE_WIFI) {
                        lastConnectType = TYPE_WIFI;
                        if (listener != null) {
                            listener.onNetChangeToWifi();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Unlike the two cases above, unavailability is reported on every such broadcast, not
            // just the first.
            lastConnectType = -1;
            if (listener != null) {
                listener.onNetUnavailable();
            }
        }
    }
}
