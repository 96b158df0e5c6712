/*
 * Stand-in for AdMob's AdListener (play-services-ads-api is not served). Only failures are ever
 * reported by the stand-in.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
