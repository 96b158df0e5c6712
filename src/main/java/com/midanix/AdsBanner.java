/*
 * Builds a banner ad and loads it into a RelativeLayout, either through the Facebook helper or
 * through an AdMob AdView. Remote ad metadata, reached through AdsSDK, can switch banners off
 * entirely or for one event. It can also supply a per-event unit id that replaces the caller's id.
 * getAdSize derives an inline size from the screen's width and height in dp. Load failures are
 * retried a few times, and failCount is shared by every AdView this instance creates.
 */
package com.midanix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import com.midanix.fbads.FBAdUtil;
import com.midanix.util.AdsPreferences;
import com.midanix.util.AdsTypeMetadataProperty;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.helper.util.BaseUtil;

public class AdsBanner {

    public static final String TAG = "AdsTest";

    /**
     * Number of reloads allowed after failures before the banner stops retrying, until the next
     * initAdsAdmob call or a successful load.
     */
    static final int FAILED_MAX_COUNT = 3;

    private int failCount = 0;

    /**
     * Returns true when the banner should be skipped. With no metadata the banner is enabled. A
     * false status disables every event; otherwise only events the metadata enables pass.
     */
    private boolean getAdsDisableTag(String event) {
        AdsTypeMetadataProperty adsTypeMetadataProperty = getBannerProperty();
        if (adsTypeMetadataProperty == null) {
            return false;
        }
        if (!adsTypeMetadataProperty.getStatus()) {
            return true;
        } else {
            return !adsTypeMetadataProperty.isAdEnableEvent(event);
        }
    }

    private AdsTypeMetadataProperty getBannerProperty() {
        if (AdsSDK.getAdsMetadataUtil() != null && AdsSDK.getAdsMetadataUtil().getAdsMetadataProperty() != null && AdsSDK.getAdsMetadataUtil().getAdsMetadataProperty().getAdsTypeProperty() != null && AdsSDK.getAdsMetadataUtil().getAdsMetadataProperty().getAdsTypeProperty().getBannerTypeMetadataProperty() != null) {
            return AdsSDK.getAdsMetadataUtil().getAdsMetadataProperty().getAdsTypeProperty().getBannerTypeMetadataProperty();
        } else {
            return null;
        }
    }

    /**
     * A non-empty id from metadata for this event wins. Otherwise the caller's id is kept,
     * including when metadata is absent.
     */
    private String handleAdId(String id, String event) {
        if (getBannerProperty() == null) {
            return id;
        }
        String entryId = getBannerProperty().getIdForEvent(event);
        if (!TextUtils.isEmpty(entryId)) {
            return entryId;
        } else {
            return id;
        }
    }

    /**
     * Worked example: a screen 1080 px wide and 2340 px high at density 2.625 gives adWidth 411
     * and screenHeight 891. The cap is min(90, round(133.65)) = 90. Since 411 falls in the last
     * branch, round(411 / 320 * 50) = 64. The result is 411 by max(min(64, 90), 50) = 64 dp.
     */
    public AdSize getAdSize(Activity activity) {
        Context context = activity;
        if (activity == null) {
            return AdSize.BANNER;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated toward zero; it becomes the banner width unchanged.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize;
        AdSize defaultSize = AdSize.BANNER;

        Context applicationContext = activity.getApplicationContext();
        if (applicationContext != null) {
            context = activity.getApplicationContext();
        }
        Resources resources = context.getResources();
        int screenHeight = -1;
        if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null && resources.getConfiguration() != null) {
                screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            }
        }
        // -1 means the screen height could not be read, so the fixed BANNER size is used.
        if (screenHeight == -1) {
            adSize = defaultSize;
        } else {
            int MAX_HEIGHT = 90;
            // Height is capped at 90 dp or 15% of the screen height, whichever is smaller, and is
            // floored at 50 further down.
            int height = Math.min(MAX_HEIGHT, Math.round(0.15f * screenHeight));
            int width;
            if (adWidth > 655) {
                width = Math.round(adWidth / 728f * MAX_HEIGHT);
            } else if (adWidth > 632) {
                width = 81;
            } else if (adWidth > 526) {
                width = Math.round(adWidth / 468f * 60);
            } else if (adWidth > 432) {
                width = 68;
            } else {
                width = Math.round(adWidth / 320f * 50);
            }
            int minHeight = 50;
            adSize = new AdSize(adWidth, Math.max(Math.min(width, height), minHeight));
        }

        return adSize;
    }

    /**
     * A null context skips the enabled check and still goes on to one of the load paths.
     */
    public void initAds(RelativeLayout view, String adUnitId, AdSize adSize, Context context, String event) {
        if (context != null && !AdsSDK.isAdsEnable(context)) {
            return;
        }
        if (AdsSDK.getInstance() != null && AdsSDK.getInstance().isFBAds(context) && FBAdUtil.getInstance() != null) {
            FBAdUtil.getInstance().loadBannerAd(view, context);
        } else {
            initAdsAdmob(view, adUnitId, adSize, context, event);
        }
    }

    public void initAdsAdmob(RelativeLayout view, String adUnitId, AdSize adSize, Context context, String event) {
        Log.e(TAG, "AdsBanner : event : " + event);

        Log.e(TAG, "AdsBanner : ID default: " + adUnitId);

        if (!AdsPreferences.isAdsEnabled(context) || getAdsDisableTag(event)) {
            return;
        }


        adUnitId = handleAdId(adUnitId, event);

        Log.e(TAG, "AdsBanner : ID for event : " + adUnitId);

        if (AdsId.isEmptyOrNull(adUnitId) || context == null || view == null) {
            return;
        }

        // Reset on each call, so each new banner gets its full retry budget.
        failCount = 0;

        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        AdRequest adRequestBanner = AdsSDK.getAdRequest();
        adView.loadAd(adRequestBanner);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Retries only under the limit and while connected. Uses the context passed to
                // initAdsAdmob, which is non-null here.
                if (failCount < FAILED_MAX_COUNT && BaseUtil.isConnected(context)) {
                    failCount++;
                    adView.loadAd(AdsSDK.getAdRequest());
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                failCount = 0;
                if (view != null) {
                    // removeAllViews detaches adView first, because adding a view that still has a
                    // parent would throw.
                    view.removeAllViews();
                    view.addView(adView);
                }
            }
        });

        // The AdView is attached right away and attached again once it loads.
        view.removeAllViews();
        view.addView(adView);

    }
}
