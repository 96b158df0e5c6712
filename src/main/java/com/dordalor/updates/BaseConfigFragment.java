/*
 * Plain Fragment base that listens for network changes until a connection appears, for as long as
 * the fragment's data or the SDK config is not loaded. onCreate registers the network monitor for
 * the host activity and a listener keyed by hashCode. The listener forwards every change to the
 * subclass's onNetworkStateChanged, and on the first connected event it unregisters both.
 * isDataLoaded starts false, so each instance registers in onCreate unless a subclass sets it true
 * before super.onCreate runs.
 */
package com.dordalor.updates;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dordalor.BooksSdk;
import com.config.network.ConnectivityListener;

public abstract class BaseConfigFragment extends Fragment {

    private boolean isConfigNotLoaded;
    private Activity activity;

    protected boolean isDataLoaded = false;

    private void detectConnectivityChange() {
        try {
            // Keying by hashCode gives each fragment instance its own listener slot, so removal
            // affects just that one.
            BooksSdk.getInstance().getConfigManager().getNetworkMonitor().setConnectivityListener(hashCode(), new ConnectivityListener() {
                @Override
                public void onNetworkStateChanged(boolean connected, boolean isWifi) {
                    BaseConfigFragment.this.onNetworkStateChanged(connected, isWifi);
                    // Disconnect events before the first connection are all forwarded; after it,
                    // nothing more reaches this fragment.
                    if (connected)
                        removeListener();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onNetworkStateChanged(boolean connected, boolean isWifi);

    private boolean isConfigNotLoaded() {
        try {
            return !BooksSdk.getInstance().getConfigManager().isConfigLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the config check throws, and counts that as not loaded so watching
        // still starts.
        return true;
    }

    private void registerReceiverCallBacks() {
        try {
            BooksSdk.getInstance().getConfigManager().getNetworkMonitor().register(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeListener() {
        try {
            BooksSdk.getInstance().getConfigManager().getNetworkMonitor().unregister(activity);
            BooksSdk.getInstance().getConfigManager().getNetworkMonitor().removeConnectivityListener(hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        this.isConfigNotLoaded = isConfigNotLoaded();
        if (!this.isDataLoaded || this.isConfigNotLoaded) {
            registerReceiverCallBacks();
            detectConnectivityChange();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-reads isDataLoaded, so a setDataLoaded(true) after creation skips removal unless the
        // config was missing in onCreate.
        if (!this.isDataLoaded || this.isConfigNotLoaded)
            removeListener();
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.isDataLoaded = dataLoaded;
    }
}
