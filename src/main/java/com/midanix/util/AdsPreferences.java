package com.midanix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Ad settings in the default shared preferences, where AdsId also keeps the ad unit ids per ad
 * type. Ads are enabled until setAdsEnabled(false), e.g. for a subscribed user; Facebook ads are off
 * until enabled.
 */
public class AdsPreferences {

    public static final String IS_ADS_ENABLED = "is_ads_enabled";
    public static final String IS_ADS_ENABLED_FB = "is_ads_enabled_fb";
    public static final String ADS_METADATA = "ads_metadata";

    public static SharedPreferences getDefaultSharedPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A null context reads as the default, enabled; callers check the context themselves.
     */
    public static boolean isAdsEnabled(Context context) {
        return context == null || getDefaultSharedPref(context).getBoolean(IS_ADS_ENABLED, true);
    }

    public static void setAdsEnabled(Context context, boolean isAdsEnabled) {
        getDefaultSharedPref(context).edit().putBoolean(IS_ADS_ENABLED, isAdsEnabled).apply();
    }

    public static boolean isAdsEnabledFB(Context context) {
        return getDefaultSharedPref(context).getBoolean(IS_ADS_ENABLED_FB, false);
    }

    public static void setAdsEnabledFB(Context context, boolean isAdsEnabledFB) {
        getDefaultSharedPref(context).edit().putBoolean(IS_ADS_ENABLED_FB, isAdsEnabledFB).apply();
    }

    public static String getAdsAdsMetadata(Context context) {
        return getDefaultSharedPref(context).getString(ADS_METADATA, null);
    }

    /**
     * Written with commit, so AdsMetadataUtil.reInit right after it reads the new value.
     */
    public static void setAdsAdsMetadata(Context context, String adsMetadata) {
        getDefaultSharedPref(context).edit().putString(ADS_METADATA, adsMetadata).commit();
    }
}
