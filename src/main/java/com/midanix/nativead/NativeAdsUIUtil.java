package com.midanix.nativead;

import android.app.Activity;
import android.view.View;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.util.AdsUtil;

/**
 * Binds the native ad NativeAdManager holds for an activity into an ad row, and drops it when the
 * activity is destroyed.
 */
public class NativeAdsUIUtil {

    /**
     * Shows the media view as the layout sets it.
     */
    public static void bindUnifiedNativeAd(Activity activity, NativeUnifiedAdsViewHolder viewHolder, boolean isSmallNative) {
        bindUnifiedNativeAd(activity, viewHolder, isSmallNative, true);
    }

    /**
     * Without an SDK instance, a manager or an ad for this activity the row is hidden, so an empty
     * slot takes no space. isNativeLoaded tells whether the row now shows an ad. With
     * isVideoViewShow false the media view stays hidden.
     */
    public static void bindUnifiedNativeAd(Activity activity, NativeUnifiedAdsViewHolder viewHolder, boolean isSmallNative, boolean isVideoViewShow) {
        if (viewHolder == null) {
            return;
        }
        NativeAdData nativeAdData = null;
        if (activity != null && AdsSDK.getInstance() != null && NativeAdManager.getInstance() != null) {
            nativeAdData = NativeAdManager.getInstance().getNativeAdData(activity);
        }
        if (nativeAdData == null) {
            viewHolder.isNativeLoaded = false;
            viewHolder.parent.setVisibility(View.GONE);
            return;
        }
        AdsUtil.bindUnifiedNativeAd(nativeAdData, viewHolder, isSmallNative);
        viewHolder.isNativeLoaded = viewHolder.parent.getVisibility() == View.VISIBLE;
        if (!isVideoViewShow && viewHolder.unifiedNativeAdView != null
                && viewHolder.unifiedNativeAdView.getMediaView() != null) {
            viewHolder.unifiedNativeAdView.getMediaView().setVisibility(View.GONE);
        }
    }

    public static void invalidateNativeAds(Activity activity) {
        if (NativeAdManager.getInstance() != null) {
            NativeAdManager.getInstance().invalidateNativeAdData(activity);
        }
    }
}
