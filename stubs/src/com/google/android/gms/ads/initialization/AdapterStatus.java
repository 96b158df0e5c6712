/*
 * Stand-in for AdMob's AdapterStatus (play-services-ads-api is not served).
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    State getInitializationState();

    int getLatency();

    enum State {
    }
}
