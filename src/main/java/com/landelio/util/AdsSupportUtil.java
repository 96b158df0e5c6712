/*
 * Puts a ready native ad into the given container using the given layout, and hides the container
 * when ads are off or no ad is available.
 */
package com.landelio.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.nativead.NativeAdData;
import com.midanix.nativead.NativeAdManager;
import com.midanix.util.AdsUtil;

/**
 * A native ad in a slot of a screen; the slot is hidden while no ad is ready.
 */
public class AdsSupportUtil {

    public static void loadNativeAds(Activity activity, RelativeLayout adContainer, int layoutRes, boolean isSmallNative) {
        if (adContainer == null) {
            return;
        }
        NativeAdData nativeAdData = null;
        // Each SDK object is checked in turn; a null activity also ends up here as "no ad".
        if (activity != null && AdsSDK.getInstance() != null && AdsSDK.isAdsEnable(activity) && NativeAdManager.getInstance() != null) {
            nativeAdData = NativeAdManager.getInstance().getNativeAdData(activity);
        }
        if (nativeAdData == null) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        // Inflated without attaching, then swapped in for whatever the container held, so repeated
        // calls keep a single ad view.
        View view = LayoutInflater.from(activity).inflate(layoutRes, adContainer, false);
        adContainer.removeAllViews();
        adContainer.addView(view);
        adContainer.setVisibility(View.VISIBLE);
        AdsUtil.bindUnifiedNativeAd(nativeAdData, new NativeUnifiedAdsViewHolder(view), isSmallNative);
    }
}
