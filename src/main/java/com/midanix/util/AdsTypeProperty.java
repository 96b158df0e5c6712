package com.midanix.util;

import com.google.gson.annotations.SerializedName;

/**
 * The "ads_type" object of the ad metadata: one AdsTypeMetadataProperty per ad type. A missing type
 * has no restrictions.
 */
public class AdsTypeProperty {

    @SerializedName("banner")
    private AdsTypeMetadataProperty bannerTypeMetadataProperty;

    @SerializedName("interstitial")
    private AdsTypeMetadataProperty interstitialTypeMetadataProperty;

    public AdsTypeMetadataProperty getBannerTypeMetadataProperty() {
        return bannerTypeMetadataProperty;
    }

    public AdsTypeMetadataProperty getInterstitialTypeMetadataProperty() {
        return interstitialTypeMetadataProperty;
    }
}
