/*
 * Stand-in for AdMob's FullScreenContentCallback (play-services-ads-api is not served). Never
 * called by the stand-in, which loads no full-screen ad to show.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
