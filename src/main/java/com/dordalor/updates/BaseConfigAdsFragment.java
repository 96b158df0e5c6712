/*
 * Fragment base that watches connectivity while the SDK config or the fragment's data is not
 * loaded, on top of the native ad handling in BaseNativeAdsFragment. onCreate decides once whether
 * to register the network monitor and a listener keyed by this fragment's hashCode. The listener
 * forwards each change to onNetworkStateChanged and removes itself on the first connected event,
 * and onDestroy removes it again under the same condition. isDataLoaded starts true here, so only
 * a missing config starts watching unless a subclass sets it false before onCreate.
 */
package com.dordalor.updates;

import android.app.Activity;
import android.os.Bundle;

import com.dordalor.BooksSdk;
import com.config.network.ConnectivityListener;

public abstract class BaseConfigAdsFragment  extends BaseNativeAdsFragment {

    private boolean isConfigNotLoaded;
    private Activity activity;

    protected boolean isDataLoaded = true;

    private void detectConnectivityChange() {
        try {
            BooksSdk.getInstance().getConfigManager().getNetworkMonitor().setConnectivityListener(hashCode(), new ConnectivityListener() {
                @Override
                public void onNetworkStateChanged(boolean connected, boolean isWifi) {
                    BaseConfigAdsFragment.this.onNetworkStateChanged(connected, isWifi);
                    if (connected)
                        removeListener();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onNetworkStateChanged(boolean connected, boolean isWifi);

    /**
     * Treats any failure in reaching the config manager as not loaded, so the fragment still
     * listens for the network.
     */
    private boolean isConfigNotLoaded() {
        try {
            return !BooksSdk.getInstance().getConfigManager().isConfigLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Uses isDataLoaded as it is now, so calling setDataLoaded(true) after onCreate skips this
        // removal unless the config was missing at creation.
        if (!this.isDataLoaded || this.isConfigNotLoaded)
            removeListener();
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.isDataLoaded = dataLoaded;
    }

}
