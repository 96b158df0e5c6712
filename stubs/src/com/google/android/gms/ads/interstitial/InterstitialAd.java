/*
 * Stand-in for AdMob's InterstitialAd (play-services-ads-api is not served). load never yields an
 * ad: it reports onAdFailedToLoad on the main thread after the call returns, so no instance exists.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        LoadAdError.failLater("interstitial", adUnitId, loadCallback::onAdFailedToLoad);
    }

    /** Not called, but Kotlin's property syntax (ad.fullScreenContentCallback = ..) needs the getter. */
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(Activity activity);
}
