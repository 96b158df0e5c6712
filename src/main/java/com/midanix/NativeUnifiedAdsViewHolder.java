/*
 * Wires a native ad layout to its NativeAdView through view tags. The root must be a
 * RelativeLayout, and inside the view tagged unifiedNativeAdView the media, headline and
 * call-to-action views are registered when views with those tags exist; a missing tag leaves that
 * asset unregistered.
 */
package com.midanix;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeUnifiedAdsViewHolder extends RecyclerView.ViewHolder {

    public NativeAdView unifiedNativeAdView;
    public RelativeLayout parent;
    public boolean isNativeLoaded = false;

    public NativeUnifiedAdsViewHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException if the item view is not a RelativeLayout.
        parent = (RelativeLayout) itemView;
        // Without this tag no assets are registered and the field stays null.
        unifiedNativeAdView = itemView.findViewWithTag("unifiedNativeAdView");
        if (unifiedNativeAdView != null) {
            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            if (itemView.findViewWithTag("ad_media") != null) {
                // The tagged view must be a MediaView, otherwise this assignment throws
                // ClassCastException.
                MediaView mediaView = itemView.findViewWithTag("ad_media");
                unifiedNativeAdView.setMediaView(mediaView);
            } else if (itemView.findViewWithTag("ad_media") != null) {
                unifiedNativeAdView.setMediaView(itemView.findViewWithTag("ad_media"));
            }

            // Register the view used for each individual asset.
            if (itemView.findViewWithTag("ad_headline") != null) {
                unifiedNativeAdView.setHeadlineView(itemView.findViewWithTag("ad_headline"));
            }

            if (itemView.findViewWithTag("ad_call_to_action") != null) {
                unifiedNativeAdView.setCallToActionView(itemView.findViewWithTag("ad_call_to_action"));
            }
        }
    }

}
