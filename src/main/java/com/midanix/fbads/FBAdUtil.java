package com.midanix.fbads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * Facebook ads, used instead of AdMob when AdsPreferences.isAdsEnabledFB is set. The Facebook
 * Audience Network SDK is not part of this build, so no Facebook ad ever loads: every load
 * reports "failed to load" and leaves no ad space, and no interstitial is ever available.
 */
public class FBAdUtil {

    private static final String TAG = "FBAdUtil";

    private static FBAdUtil fbAdUtil;

    private FBAdUtil() {
    }

    /**
     * Null until getInstance(Activity) has created it.
     */
    public static FBAdUtil getInstance() {
        return fbAdUtil;
    }

    public static FBAdUtil getInstance(Activity activity) {
        if (fbAdUtil == null) {
            fbAdUtil = new FBAdUtil();
        }
        return fbAdUtil;
    }

    public boolean isInterstitialAd() {
        return false;
    }

    /**
     * Nothing to show: isInterstitialAd is always false.
     */
    public void showInterstitialAd() {
    }

    public void loadInterstitialAdOnCreate() {
        Log.d(TAG, "Interstitial: failed to load (Facebook ads are not available)");
    }

    public void loadBannerAd(RelativeLayout view, Context context) {
        Log.d(TAG, "Banner: failed to load (Facebook ads are not available)");
        if (view != null) {
            view.removeAllViews();
        }
    }
}
