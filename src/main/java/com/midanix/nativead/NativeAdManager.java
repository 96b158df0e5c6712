/*
 * Keeps one preloaded AdMob native ad ready and hands it out to activities. init replaces the
 * static instance and starts a load. A successful load stores the ad as the pending nativeAdData
 * and asks AdsSDK to refresh its callbacks, while a failure retries up to the SDK's retry limit.
 * getNativeAdData moves the pending ad into a SparseArray keyed by the activity's hashCode,
 * destroying any ad that activity already held, and then requests the next ad. isNativeAdRequested
 * allows only one request in flight at a time.
 */
package com.midanix.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.midanix.AdsSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdManager {

    public static final String TAG = "NativeAdManager";

    private String adId;

    private AdLoader adLoader;

    /**
     * Set to true after a successful load; nothing in this class sets it back to false.
     */
    private boolean isNativeAdCache = false;

    /**
     * Blocks overlapping requests and is cleared on both success and failure.
     */
    private boolean isNativeAdRequested = false;

    /**
     * The loaded ad not yet given to an activity; it is null after a handoff until the next load
     * completes.
     */
    private NativeAdData nativeAdData;

    /**
     * Null until init is called.
     */
    private static NativeAdManager nativeAdManager;

    private Context context;

    /**
     * Counts consecutive failures and is reset to 0 on any success.
     */
    private int failCount = 0;

    /**
     * Holds the ad given to each activity, keyed by the activity's hashCode.
     */
    private SparseArray<NativeAdData> nativeAdDataSparseArray;

    private NativeAdManager(Context context, String adId) {
        this.context = context;
        this.adId = adId;
        nativeAdDataSparseArray = new SparseArray<>();
    }

    /**
     * Each call builds a new manager that replaces the static instance and starts loading right
     * away.
     */
    public static NativeAdManager init(Context context, String adId) {
        nativeAdManager = new NativeAdManager(context, adId);
        nativeAdManager.loadNativeAd();
        return nativeAdManager;
    }

    public static NativeAdManager getInstance() {
        return nativeAdManager;
    }

    /**
     * The load is asynchronous, so with nothing pending this returns whatever the activity already
     * holds, which may be null. For example, if the activity holds ad A and B is pending, A is
     * destroyed, B is stored and returned, and a new load starts; a second call before that load
     * finishes returns B again.
     */
    public NativeAdData getNativeAdData(Activity activity) {
        try {
            if (nativeAdData == null) {
                loadNativeAd();
            }
            if (activity != null) {
                int code = activity.hashCode();
                if (nativeAdData != null) {
                    nativeAdData.setAdUIBind(true);
                    nativeAdData.setAdBindActivityHashCode(code);
                    // Destroys the ad being replaced so it is released before its slot is
                    // overwritten.
                    if (getNativeAdDataSparseArray().get(code) != null && getNativeAdDataSparseArray().get(code).getCachedUNA() != null) {
                        getNativeAdDataSparseArray().get(code).getCachedUNA().destroy();
                        getNativeAdDataSparseArray().remove(code);
                    }
                    getNativeAdDataSparseArray().put(code, nativeAdData);
                    // Requests the next ad before clearing the pending field; the load callback
                    // runs later, so the new ad is not wiped by this assignment.
                    loadNativeAd();
                    nativeAdData = null;
                }
                return getNativeAdDataSparseArray().get(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recreates the map lazily if it is null.
     */
    public SparseArray<NativeAdData> getNativeAdDataSparseArray() {
        if (nativeAdDataSparseArray == null) {
            nativeAdDataSparseArray = new SparseArray<>();
        }
        return nativeAdDataSparseArray;
    }

    public void invalidateNativeAdData(Activity activity) {
        try {
            if (activity != null) {
                int code = activity.hashCode();
                // An entry is removed only when it holds an ad, which is destroyed first; entries
                // with no cached ad stay in the map.
                if (getNativeAdDataSparseArray().get(code) != null && getNativeAdDataSparseArray().get(code).getCachedUNA() != null) {
                    getNativeAdDataSparseArray().get(code).getCachedUNA().destroy();
                    getNativeAdDataSparseArray().remove(code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNativeAdCache() {
        return isNativeAdCache;
    }

    /**
     * Returns without a request when there is no ad id or context, when ads are disabled, or when
     * a request is already in flight.
     */
    public void loadNativeAd() {
        if (adId == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!AdsSDK.isAdsEnable(context)) {
            return;
        }
        if (!isNativeAdRequested) {
            Log.d(TAG, "loadNativeAd");
            isNativeAdRequested = true;
            AdLoader.Builder builder = new AdLoader.Builder(context, adId);
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build());
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Clear any prior-existing native ad.
                    failCount = 0;
                    // Destroys a previous pending ad that was never handed out before replacing
                    // it.
                    if (nativeAdData != null && nativeAdData.getCachedUNA() != null) {
                        nativeAdData.getCachedUNA().destroy();
                    }
                    nativeAdData = null;
                    nativeAdData = new NativeAdData();
                    nativeAdData.setCachedUNA(nativeAd);
                    nativeAdData.setCachedUNATime(System.currentTimeMillis());
                    isNativeAdCache = true;
                    // Lets registered callbacks, such as the list adapter, rebind now that an ad
                    // is cached.
                    AdsSDK.getInstance().refreshAdsCallBack();
                    isNativeAdRequested = false;
                }
            }).withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    isNativeAdRequested = false;
                    if (AdsSDK.getInstance() != null) {
                        // With a limit of 3, one failing load leads to 3 retries and then stops,
                        // making 4 requests in total. failCount is reset only on success, so loads
                        // made after the limit is reached get no retries.
                        if (failCount < AdsSDK.getInstance().getADS_REQUEST_RETRY_LIMIT()) {
                            failCount++;
                            loadNativeAd();
                        }
                    }
                }
            });

            // The loader is a local variable, so the adLoader field is not assigned.
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

}
