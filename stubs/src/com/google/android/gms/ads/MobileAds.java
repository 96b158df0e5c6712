/*
 * Stand-in for AdMob's MobileAds (play-services-ads-api is not served). Initialization completes
 * at once, on the main thread, with no mediation adapters; no ad is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, AdapterStatus> adapters = Collections.emptyMap();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> adapters));
    }

    /**
     * The stand-in serves no ads (test ads neither), so the configuration changes nothing.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
