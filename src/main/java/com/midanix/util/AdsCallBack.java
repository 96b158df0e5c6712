package com.midanix.util;

/**
 * Registered with AdsSDK.setAdsCallBack; called by AdsSDK.refreshAdsCallBack when a native ad has
 * been loaded into the cache.
 */
public interface AdsCallBack {
    void onNativeAdsCache();
}
