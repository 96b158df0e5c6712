/*
 * Stand-in for AdMob's LoadAdError (play-services-ads-api is not served). Every load of the
 * stand-in ends in one of these: no ad is served.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }

    /**
     * Stand-in only: logs the request (tag "AdMobStandIn") and reports "failed to load" on the main
     * thread after the calling load has returned, as the real SDK answers asynchronously.
     */
    public static void failLater(String format, String adUnitId, OnFailed onFailed) {
        Log.i("AdMobStandIn", "load " + format + " " + adUnitId + ": failed to load (no ads are served)");
        LoadAdError error = new LoadAdError("No fill: the AdMob stand-in serves no ads.");
        new Handler(Looper.getMainLooper()).post(() -> onFailed.onFailed(error));
    }

    /** Stand-in only: receives the failure posted by {@link #failLater}. */
    public interface OnFailed {
        void onFailed(LoadAdError error);
    }
}
