/*
 * Listens for connectivity broadcasts on the Application and, when the active network is
 * connected, asks ReconnectManager for an immediate connect.
 */
package com.appsflyer.socket;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Opens the connection again as soon as the network comes back. */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Application app) {
        // Constructing the receiver is what registers it.
        app.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // A null info means no active network; then, and while a network is not yet connected,
        // nothing happens and any delayed retry stays scheduled.
        if (null != info && info.isConnected()) {
            ReconnectManager.getInstance().reconnectNow();
        }
    }
}
