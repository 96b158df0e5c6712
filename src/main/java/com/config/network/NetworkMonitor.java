package com.config.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches connectivity for the screens that register with it, loads the config when the network
 * comes back before the config is loaded, and tells every listener, keyed by an int, of each
 * change as (isConfigLoaded, isConnected). Listeners are also told once the config has loaded.
 */
public class NetworkMonitor {

    private final ConfigManager configManager;
    private final ConcurrentHashMap<Integer, ConnectivityListener> listeners = new ConcurrentHashMap<>();
    private final HashMap<Context, ConnectivityReceiver> receivers = new HashMap<>();

    public NetworkMonitor(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Registers a connectivity receiver on the context; a second call for the same context does
     * nothing. Pair with unregister.
     */
    @SuppressWarnings("deprecation")
    public void register(Context context) {
        if (context == null || receivers.containsKey(context)) return;
        ConnectivityReceiver receiver = new ConnectivityReceiver((isConfigLoaded, isConnected) -> onNetworkChanged(isConnected));
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receivers.put(context, receiver);
    }

    public void unregister(Context context) {
        ConnectivityReceiver receiver = context == null ? null : receivers.remove(context);
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A second listener under the same key replaces the first.
     */
    public void setConnectivityListener(int key, ConnectivityListener listener) {
        if (listener != null) {
            listeners.put(key, listener);
        }
    }

    public void removeConnectivityListener(int key) {
        listeners.remove(key);
    }

    private void onNetworkChanged(boolean isConnected) {
        if (isConnected && !configManager.isConfigLoaded()) {
            configManager.loadConfig();
        }
        notifyListeners(configManager.isConfigLoaded(), isConnected);
    }

    /**
     * Listeners may remove themselves while being told.
     */
    public void notifyListeners(boolean isConfigLoaded, boolean isConnected) {
        for (ConnectivityListener listener : new ArrayList<>(listeners.values())) {
            listener.onNetworkStateChanged(isConfigLoaded, isConnected);
        }
    }

    public void notifyConfigLoaded(Context context) {
        notifyListeners(configManager.isConfigLoaded(), ConfigUtil.isConnected(context));
    }
}
