/*
 * Keeps at most one loaded interstitial at a time and moves it through load, show and close. The
 * constructor starts a load. The load callback stores the ad and attaches a content callback.
 * showInterstitial then either shows the ad or, when no ad can be shown, finishes the activity or
 * reports failure. Closing and failed shows both go through one handler, which notifies the
 * caller, optionally finishes the activity and starts the next load. All state lives in mutable
 * fields shared by these callbacks, and isAdLoading and hasAdClosed stop duplicate loads and
 * duplicate close handling.
 */
package com.midanix

import android.app.Activity
import android.content.Context
import android.util.Log
import com.midanix.util.AdsPreferences
import com.midanix.util.AdsTypeMetadataProperty
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference

/**
 * Loads and shows an interstitial ad.
 *
 * - Holds the context and the showing activity through WeakReferences
 * - Retries a failed load up to the retry limit of AdsSDK
 * - Preloads the next ad once the shown one is closed or fails to show
 * - Optionally finishes the activity when the ad is closed or cannot be shown
 */
class AdsInterstitial(
    context: Context,
    private val adId: String?,
) {

    /**
     * Weak, so the loader does not keep the context alive; once the context is cleared, loads and
     * shows are skipped with a warning.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    /**
     * Set on every show call and read later in the close handler to decide which activity, if any,
     * to finish.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Guards initFullAds so that overlapping calls start only one request; it is cleared in both
     * load callbacks and on the disabled path.
     */
    private var isAdLoading = false
    /**
     * Reset at each load and set on the first close or show failure, so handleAdClosedOrFailed
     * runs once per ad even if both content callbacks fire.
     */
    private var hasAdClosed = false
    private var isActivityFinish = false
    /**
     * Counts consecutive load failures; it is compared against the SDK retry limit and reset to
     * zero on a successful load.
     */
    private var failCount = 0

    /**
     * True from a show call that had a loaded ad until the matching close or show failure.
     */
    var isInterstitialAdShown: Boolean = false
        private set

    /**
     * Replaced on every showInterstitial call, and set to null by the overloads that take no
     * callback.
     */
    var onFullScreenAdsCallback: OnFullScreenAdsCallback? = null

    companion object {
        private const val TAG = "AdsInterstitial"
    }

    /** Callback interface for InterstitialAd lifecycle events */
    interface OnFullScreenAdsCallback {
        fun onAdClose()
        fun onAdLoaded() {} // Optional
        fun onAdRequestFail()
    }

    /**
     * Preloading starts at construction, so an ad can be ready before the first show.
     */
    init {
        if (!AdsSDK.isEmptyOrNull(adId)) {
            initFullAds()
        }
    }

    // region --- ADS (un)loading ---

    /** Initialize and preload a new interstitial ad */
    private fun initFullAds() {
        val context = contextRef.get() ?: run {
            Log.w(TAG, "Context is null, cannot load ad.")
            return
        }

        if (isAdLoading) {
            Log.d(TAG, "Ad is already loading, skipping initFullAds.")
            return
        }

        // Drops any ad still held and detaches its callback, so a stale ad cannot reach the close
        // handler meant for the next one.
        disposeInterstitialAd()
        isAdLoading = true
        hasAdClosed = false

        Log.d(TAG, "initFullAds: Loading interstitial ad.")

        // The isNullOrEmpty check also smart-casts adId to a non-null String for the load call
        // below.
        if (AdsSDK.getInstance() == null || !AdsSDK.isAdsEnable(context) || adId.isNullOrEmpty()) {
            isAdLoading = false
            Log.d(TAG, "Ads are disabled in AdsSDK.")
            return
        }

        InterstitialAd.load(
            context,
            adId,
            AdsSDK.getAdRequest(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // isAdLoading must be cleared before the retry below; otherwise the guard in
                    // initFullAds would skip it.
                    isAdLoading = false
                    mInterstitialAd = null
                    Log.w(TAG, "Failed to load interstitial ad: ${loadAdError.message}")
                    onFullScreenAdsCallback?.onAdRequestFail()

                    // Example with a limit of 3: failures at counts 0, 1 and 2 each retry, and the
                    // fourth failure sees 3 and stops. That gives at most four requests until
                    // resetFailCount or a successful load clears the count. The caller hears
                    // onAdRequestFail for every failed attempt.
                    if (AdsSDK.getInstance() != null &&
                        failCount < AdsSDK.getInstance().getADS_REQUEST_RETRY_LIMIT()
                    ) {
                        failCount++
                        initFullAds()
                    }
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    isAdLoading = false
                    failCount = 0
                    mInterstitialAd = interstitialAd

                    // Dismissal and failure to show end in the same handler, which clears the ad
                    // and preloads a replacement.
                    mInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d(TAG, "onAdDismissedFullScreenContent called.")
                            handleAdClosedOrFailed()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Log.d(TAG, "onAdFailedToShowFullScreenContent called.")
                            handleAdClosedOrFailed()
                        }
                    })

                    onFullScreenAdsCallback?.onAdLoaded()
                    Log.d(TAG, "Interstitial ad loaded successfully.")
                }
            }
        )
    }

    /** Unified handler for ad close or fail */
    private fun handleAdClosedOrFailed() {
        if (hasAdClosed) return
        hasAdClosed = true
        mInterstitialAd = null
        isInterstitialAdShown = false

        // The caller is notified before the activity is finished, and only then is the next ad
        // requested.
        onFullScreenAdsCallback?.onAdClose()

        val activity = activityRef?.get()
        if (activity != null && isActivityFinish) {
            activity.finish()
        }

        // Preload next ad
        initFullAds()
    }

    /** Detach the content callback and drop the loaded ad */
    private fun disposeInterstitialAd() {
        mInterstitialAd?.fullScreenContentCallback = null
        mInterstitialAd = null
    }

    // endregion

    val isInterstitialAd: Boolean
        get() = mInterstitialAd != null

    /**
     * Lets a caller permit fresh retries after the limit is reached; it does not start a load
     * itself.
     */
    fun resetFailCount() {
        failCount = 0
    }

    // region --- Ad Show Methods ---

    fun showInterstitial(activity: Activity) {
        // Defaults: finish the activity afterwards, use the event "default", and clear any
        // callback.
        showInterstitial(activity, true, "default", null)
    }

    fun showInterstitial(activity: Activity, event: String) {
        showInterstitial(activity, true, event, null)
    }

    fun showInterstitial(activity: Activity, isFinish: Boolean, callback: OnFullScreenAdsCallback?) {
        showInterstitial(activity, isFinish, "default", callback)
    }

    fun showInterstitial(
        activity: Activity,
        isActivityFinish: Boolean,
        event: String,
        callback: OnFullScreenAdsCallback?
    ) {
        // These fields are stored before any early return, so the activity, finish flag and
        // callback apply even when nothing is shown.
        activityRef = WeakReference(activity)
        this.isActivityFinish = isActivityFinish
        this.onFullScreenAdsCallback = callback

        Log.d(TAG, "Attempting to show interstitial ad.")

        val context = contextRef.get() ?: run {
            Log.w(TAG, "Context is null, cannot show ad.")
            return
        }

        // When ads are off globally or for this event, the activity is finished at once if
        // requested; otherwise the callback hears a request failure. No close callback fires on
        // this path.
        if (!AdsPreferences.isAdsEnabled(context) || isAdDisabledForEvent(event)) {
            Log.d(TAG, "Ads are disabled or not enabled for event: $event")
            if (isActivityFinish) activity.finish() else onFullScreenAdsCallback?.onAdRequestFail()
            return
        }

        // A local copy keeps the smart cast valid for the show call.
        val ad = mInterstitialAd
        if (ad != null) {
            isInterstitialAdShown = true
            ad.show(activity)
            Log.d(TAG, "Interstitial ad is shown.")
        } else {
            Log.d(TAG, "Interstitial ad is not loaded yet.")
            // No load is started on this path, so the ad stays missing until a load is triggered
            // elsewhere.
            if (isActivityFinish) activity.finish() else onFullScreenAdsCallback?.onAdRequestFail()
        }
    }

    // endregion

    // region --- Helpers ---

    private val interstitialProperty: AdsTypeMetadataProperty?
        get() = AdsSDK.getAdsMetadataUtil()
            ?.adsMetadataProperty
            ?.adsTypeProperty
            ?.interstitialTypeMetadataProperty

    /**
     * Missing metadata means no restriction, and a property with status false disables every
     * event; otherwise the per-event check decides.
     */
    private fun isAdDisabledForEvent(eventName: String): Boolean {
        val property = interstitialProperty ?: return false
        if (!property.status) return true
        return !property.isAdEnableEvent(eventName)
    }

    // endregion
}
