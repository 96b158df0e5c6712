package com.midanix.util;

import com.google.gson.annotations.SerializedName;

/**
 * The ad metadata JSON that the config registers through AdsSDK.setAdsAdsMetadata, e.g.
 * {"ads_type":{"banner":{"status":true,"events":{"default":""}},"interstitial":{"status":false}}}.
 */
public class AdsMetadataProperty {

    @SerializedName("ads_type")
    private AdsTypeProperty adsTypeProperty;

    public AdsTypeProperty getAdsTypeProperty() {
        return adsTypeProperty;
    }
}
