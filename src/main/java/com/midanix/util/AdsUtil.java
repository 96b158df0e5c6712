/*
 * Fills an AdMob NativeAdView from cached ads and decides whether the ad slot is shown.
 * bindUnifiedNativeAd uses the cached video ad if it is valid, otherwise the cached regular ad if
 * it is valid. It hides the holder's parent when ads are disabled, when there is no ad view, or
 * when neither ad is usable. populateUnifiedNativeAdView copies each asset into the asset views
 * the layout registered, hides views whose data is missing, and finally attaches the ad to the
 * view.
 */
package com.midanix.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdsUtil {

    /**
     * nativeAdData is read without a null check whenever the holder has an ad view, so callers
     * must pass a non-null cache in that case.
     */
    public static void bindUnifiedNativeAd(NativeAdCache nativeAdData, NativeUnifiedAdsViewHolder nativeUnifiedAdsViewHolder, boolean isSmallNative) {

        // When ads are disabled for this context, the whole slot is collapsed and no ad is
        // populated.
        if (nativeUnifiedAdsViewHolder.itemView == null || !AdsSDK.getInstance().isAdsEnable(nativeUnifiedAdsViewHolder.itemView.getContext())) {
            nativeUnifiedAdsViewHolder.parent.setVisibility(View.GONE);
            return;
        }
        if (nativeUnifiedAdsViewHolder.unifiedNativeAdView != null) {

            // The video ad takes priority: if both cached ads are valid, the video one is shown.
            if (nativeAdData.getCacheVideoUNA() != null && nativeAdData.isCachedVideoUNAValid()) {
                populateUnifiedNativeAdView(nativeAdData.getCacheVideoUNA(), nativeUnifiedAdsViewHolder.unifiedNativeAdView, isSmallNative);
                nativeUnifiedAdsViewHolder.unifiedNativeAdView.setVisibility(View.VISIBLE);
                nativeUnifiedAdsViewHolder.parent.setVisibility(View.VISIBLE);
            } else if (nativeAdData.getCachedUNA() != null && nativeAdData.isCachedUNAValid()) {
                populateUnifiedNativeAdView(nativeAdData.getCachedUNA(), nativeUnifiedAdsViewHolder.unifiedNativeAdView, isSmallNative);
                nativeUnifiedAdsViewHolder.unifiedNativeAdView.setVisibility(View.VISIBLE);
                nativeUnifiedAdsViewHolder.parent.setVisibility(View.VISIBLE);
            } else {
                // If neither cached ad is present and valid, the slot is collapsed instead of
                // showing stale or empty content.
                nativeUnifiedAdsViewHolder.parent.setVisibility(View.GONE);
            }

        } else {
            nativeUnifiedAdsViewHolder.parent.setVisibility(View.GONE);
        }
    }

    public static void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView, boolean isSmallNative) {
        // Does nothing if either the view or the ad is null.
        if (nativeAdView == null || nativeAd == null)
            return;

        // Each asset is written only if the layout registered a view of the expected type;
        // otherwise it is skipped without error.
        if (nativeAdView.getHeadlineView() != null && nativeAdView.getHeadlineView() instanceof TextView) {
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAdView.getBodyView() != null && nativeAdView.getBodyView() instanceof TextView) {
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        // The call-to-action text is set only when that view is a Button; a plain TextView there
        // is left unchanged.
        if (nativeAdView.getCallToActionView() != null && nativeAdView.getCallToActionView() instanceof Button) {
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // A missing icon hides the icon view with GONE, which the small-layout logic below then
        // reads.
        NativeAd.Image icon = nativeAd.getIcon();
        if (nativeAdView.getIconView() != null && nativeAdView.getIconView() instanceof ImageView) {
            if (icon == null) {
                nativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        // Only the small layout switches between media and icon; for the full layout, the media
        // view keeps the visibility set by the layout.
        if (isSmallNative) {
            // If the native ad doesn't have video assets,
            // display the Icon asset instead when it is shown.
            if (nativeAd.getMediaContent().getVideoController() == null || !nativeAd.getMediaContent().getVideoController().hasVideoContent()) {

                // With no video, a still-visible icon view means an icon exists, so the icon is
                // shown and the media view is hidden. If the icon was hidden above, the media view
                // is shown instead. For example, an ad with an icon and no video shows only the
                // icon, while an ad with neither shows the media view.
                if (nativeAdView.getIconView() != null && nativeAdView.getIconView().getVisibility() != View.GONE) {
                    // Hide the unused media view.
                    if (nativeAdView.getMediaView() != null)
                        nativeAdView.getMediaView().setVisibility(View.GONE);
                    if (nativeAdView.getIconView() != null)
                        nativeAdView.getIconView().setVisibility(View.VISIBLE);
                } else {
                    if (nativeAdView.getMediaView() != null)
                        nativeAdView.getMediaView().setVisibility(View.VISIBLE);
                    if (nativeAdView.getIconView() != null)
                        nativeAdView.getIconView().setVisibility(View.GONE);
                }
            } else {
                // With video content, the media view is shown and the icon is hidden, even when an
                // icon exists.
                if (nativeAdView.getMediaView() != null)
                    nativeAdView.getMediaView().setVisibility(View.VISIBLE);
                if (nativeAdView.getIconView() != null)
                    nativeAdView.getIconView().setVisibility(View.GONE);
            }
        }

        if (nativeAdView.getPriceView() != null && nativeAdView.getPriceView() instanceof TextView) {
            if (nativeAd.getPrice() == null) {
                // Uses INVISIBLE rather than GONE, so a missing price keeps its layout space; the
                // store, rating and advertiser views below do the same.
                nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (nativeAdView.getStoreView() != null && nativeAdView.getStoreView() instanceof TextView) {
            if (nativeAd.getStore() == null) {
                nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
            }
        }


        // The SDK rating is a Double and is converted to float for the RatingBar.
        if (nativeAdView.getStarRatingView() != null && nativeAdView.getStarRatingView() instanceof RatingBar) {
            if (nativeAd.getStarRating() == null) {
                nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (nativeAdView.getAdvertiserView() != null && nativeAdView.getAdvertiserView() instanceof TextView) {
            if (nativeAd.getAdvertiser() == null) {
                nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // Attaches the ad after all assets are filled, so the SDK links this view to the ad for
        // impressions and clicks.
        nativeAdView.setNativeAd(nativeAd);
    }
}
