/*
 * Loads and shows app-open ads when the whole app comes back to the foreground. The constructor
 * registers for per-activity callbacks, which track the current activity, and for process
 * lifecycle events, whose onStart shows a cached ad unless ads are disabled or a splash activity
 * was opened with data or extras. A cached ad counts as usable for four hours after loading; after
 * showing, dismissal or failure clears the cache and starts the next load. Failed loads retry up
 * to the limit read from AdsSDK, and the static isShowingAd flag is shared by every instance.
 */
package com.midanix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private static final String LOG_TAG = "AppOpenManager";
    private String AD_UNIT_ID;
    /**
     * Loaded ad and its load time in epoch milliseconds; both are set together in onAdLoaded.
     */
    private AppOpenAd appOpenAdCache = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application myApplication;
    private Activity currentActivity;
    private long loadTime = 0;
    /**
     * Static, so at most one app-open ad is presented at a time across instances; setShowingAd
     * lets outside code reset it.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(Application myApplication, String AD_UNIT_ID) {
        this.myApplication = myApplication;
        this.AD_UNIT_ID = AD_UNIT_ID;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Log.d(LOG_TAG, "init");
    }

    private AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    public void fetchAd() {
        // Returning while a fresh ad is cached keeps the retry loop from loading over a good ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                AppOpenManager.this.appOpenAdCache = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
                // A successful load resets the retry count so later failures get the full limit
                // again.
                requestRetry = 0;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Each failure increments requestRetry and reloads at once; with the default limit
                // of 3 that allows three reloads after the first failure, and none when AdsSDK has
                // no instance.
                if (AdsSDK.getInstance() != null && requestRetry < AdsSDK.getInstance().getADS_REQUEST_RETRY_LIMIT()) {
                    AppOpenManager.this.requestRetry = requestRetry + 1;
                    fetchAd();
                }
            }
        };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                loadCallback);
    }

    private boolean isAppOpenFromNotificationOrLink() {
        // A splash activity, matched by a case-insensitive class-name check, whose intent carries
        // a data URI or extras counts as a launch from a notification or link, so no ad is shown
        // over it.
        if (currentActivity != null && currentActivity.getClass().getSimpleName().toLowerCase().contains("splash") && currentActivity.getIntent() != null) {
            return currentActivity.getIntent().getData() != null || currentActivity.getIntent().getExtras() != null;
        }
        return false;
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Age of the cached ad; for numHours 4 the limit is 14,400,000 ms, and with loadTime still
        // 0 the age is so large the check fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        // Four hours is the freshness window; older ads count as missing.
        return appOpenAdCache != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {
        // A show in progress or no fresh ad falls through to fetchAd, so a foreground event
        // without an ad prepares one for next time.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            // Set before show so another onStart during presentation does not start a second ad.
            isShowingAd = true;
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The cache must be cleared before fetchAd, which returns early while
                            // an ad is available.
                            appOpenAdCache = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAdCache = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAdCache.setFullScreenContentCallback(fullScreenContentCallback);
            // Presents over the activity last reported as started or resumed.
            appOpenAdCache.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and resumed both update the target, so the ad appears over whichever activity
        // came to the front last.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared on every destroy callback, whichever activity is destroyed.
        currentActivity = null;
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStart(lifecycleOwner);
        // Skips only when an activity is known and ads are disabled; with no tracked activity it
        // continues.
        if (currentActivity != null && !AdsSDK.isAdsEnable(currentActivity)) return;
        Log.d(LOG_TAG, "LifecycleObserver onStart");
        if (!isAppOpenFromNotificationOrLink()) {
            showAdIfAvailable();
        }
    }

    /**
     * Count of consecutive failed loads, reset on success.
     */
    private int requestRetry = 0;
    /**
     * Static accessors that let outside code read or set one instance's private state directly.
     */
    public static int getRequestRetry(AppOpenManager appOpenManager) {
        return appOpenManager.requestRetry;
    }
    public static void setAppOpenAdCache(AppOpenManager appOpenManager, AppOpenAd adCache) {
        appOpenManager.appOpenAdCache = adCache;
    }
    public static void setLoadTime(AppOpenManager appOpenManager, long loadTime) {
        appOpenManager.loadTime = loadTime;
    }

    public static void setShowingAd(boolean showingAd) {
        isShowingAd = showingAd;
    }

    public static void setRequestRetry(AppOpenManager appOpenManager, int requestRetry) {
        appOpenManager.requestRetry = requestRetry;
    }
}
