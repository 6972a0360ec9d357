/*
 * Turns system connectivity broadcasts into calls on the ConnectivityChangeListener given at
 * construction. On each broadcast with the connectivity-change action it reads the active network
 * from ConnectivityManager. It calls onConnected when that network is connected and is Wi-Fi or
 * mobile, and onDisconnected otherwise. Every matching broadcast produces a call, even when the
 * state has not changed since the last one.
 */
package no.priteria.routeplanner.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import no.priteria.routeplanner.common.listener.ConnectivityChangeListener;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    public static final String TAG = ConnectivityChangeReceiver.class.getName();
    /**
     * onReceive compares the incoming action with this string, so any other action is logged and
     * then ignored.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    ConnectivityChangeListener listener;

    public ConnectivityChangeReceiver(ConnectivityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "INTENT ACTION [" + intent.getAction() + "]");
        if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
            Log.i(TAG, "Received connectivity change action");
            // A connected active network of any type other than Wi-Fi or mobile, such as Ethernet,
            // takes the disconnected branch.
            if (isConnected(context)) {
                Log.i(TAG, "Connected");
                listener.onConnected();
            } else {
                Log.i(TAG, "Disconnected");
                listener.onDisconnected();
            }
        }
    }

    @SuppressWarnings("unused")
    private boolean isConnectedOrConnecting(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private boolean isConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // All three conditions must hold: a network exists, it is connected, and it is Wi-Fi or
        // mobile.
        return networkInfo != null && networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @SuppressWarnings("unused")
    private boolean isWifiOrMobileNetworkType(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    private NetworkInfo getNetworkInfo(Context context) {
        // getActiveNetworkInfo returns null when there is no default network. The callers treat
        // null as not connected.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
