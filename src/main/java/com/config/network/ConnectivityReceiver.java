/*
 * Passes each connectivity broadcast on to the listener given at construction, with whether
 * ConfigUtil currently reports the device as connected.
 */
package com.config.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.config.util.ConfigUtil;

public class ConnectivityReceiver extends BroadcastReceiver
{
    private static Boolean mLastState=false;

    private ConnectivityListener mConnectivityReceiverListener;

    public ConnectivityReceiver(ConnectivityListener connectivityListener)
    {
        mConnectivityReceiverListener = connectivityListener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean isConnected = ConfigUtil.isConnected(context);
        // The first argument is always false here; only the second carries the state checked just
        // now.
        mConnectivityReceiverListener.onNetworkStateChanged(false,isConnected);
    }


}
