package com.midanix.util;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad with its load time. An ad counts as valid for an hour after loading, the
 * time AdMob allows a native ad to be shown.
 */
public class NativeAdCache {

    public static final long CACHE_VALID_TIME = 60 * 60 * 1000L;

    private NativeAd cachedUNA;
    private long cachedUNATime;
    private NativeAd cacheVideoUNA;
    private long cacheVideoUNATime;

    public NativeAd getCachedUNA() {
        return cachedUNA;
    }

    public void setCachedUNA(NativeAd cachedUNA) {
        this.cachedUNA = cachedUNA;
    }

    public void setCachedUNATime(long cachedUNATime) {
        this.cachedUNATime = cachedUNATime;
    }

    public NativeAd getCacheVideoUNA() {
        return cacheVideoUNA;
    }

    public boolean isCachedUNAValid() {
        return cachedUNA != null && isValid(cachedUNATime);
    }

    public boolean isCachedVideoUNAValid() {
        return cacheVideoUNA != null && isValid(cacheVideoUNATime);
    }

    private boolean isValid(long loadTime) {
        return System.currentTimeMillis() - loadTime < CACHE_VALID_TIME;
    }
}
