package com.midanix;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * A listener for Google Mobile Ads SDK initialization complete callback.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    /**
     * Only logs each adapter's state and latency. No ad loading waits on this callback.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        AdsSDK.logInitializationStatus(initializationStatus);
    }
}
