package com.config.network;

/**
 * Told of every connectivity change while registered with the network monitor, and once more when
 * the config has loaded.
 */
public interface ConnectivityListener {
    void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected);
}
