package com.midanix;

import android.os.Bundle;

/**
 * Base of the content screens: each screen opened counts as a page in AdsSDK, and back press tries
 * the interstitial only once the count has reached AdsSDK.getPageCountShowAds(), then counts anew.
 * Other back presses just finish. The app starts the count at the limit, so the first back press
 * may show an ad.
 */
public class PageAdsAppCompactActivity extends AdsAppCompactActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdsSDK.getInstance() != null) {
            AdsSDK.getInstance().setPageCount(AdsSDK.getInstance().getPageCount() + 1);
        }
    }

    @Override
    public void OnBackPressedCustom() {
        AdsSDK adsSDK = AdsSDK.getInstance();
        if (adsSDK != null && adsSDK.getPageCount() >= adsSDK.getPageCountShowAds()) {
            adsSDK.setPageCount(0);
            super.OnBackPressedCustom();
        } else {
            finish();
        }
    }
}
