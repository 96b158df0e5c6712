/*
 * Base activity that shows an interstitial ad when the user presses back. onCreate preloads the
 * Facebook interstitial when that network is selected. It also registers a back callback that
 * routes every press to OnBackPressedCustom. onDestroy clears native ads held for this activity.
 */
package com.midanix;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.midanix.fbads.FBAdUtil;
import com.midanix.nativead.NativeAdsUIUtil;

public class AdsAppCompactActivity extends AppCompatActivity {

    /**
     * Finishes directly whenever no ad can be shown: ads are disabled, there is no SDK instance,
     * or no interstitial is ready or present. Otherwise it leaves the activity open and hands
     * control to the ad call.
     */
    public void OnBackPressedCustom() {
        if (!AdsSDK.isAdsEnable(this)) {
            finish();
            return;
        }
        if (AdsSDK.getInstance() != null) {
            if (AdsSDK.getInstance().isFBAds(AdsAppCompactActivity.this)) {
                if (FBAdUtil.getInstance() != null && FBAdUtil.getInstance().isInterstitialAd()) {
                    FBAdUtil.getInstance().showInterstitialAd();
                } else {
                    finish();
                }
            } else {
                if (AdsSDK.getInstance().getAdsInterstitial() != null) {
                    AdsSDK.getInstance().getAdsInterstitial().showInterstitial(AdsAppCompactActivity.this, "back_press");
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdsSDK.getInstance() != null) {
            if (AdsSDK.getInstance().isFBAds(AdsAppCompactActivity.this)) {
                if (FBAdUtil.getInstance() != null) {
                    FBAdUtil.getInstance().loadInterstitialAdOnCreate();
                }
            }
        }
        // The callback is enabled from the start, so each back press goes to OnBackPressedCustom
        // instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AdsAppCompactActivity.this.OnBackPressedCustom();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeAdsUIUtil.invalidateNativeAds(AdsAppCompactActivity.this);
    }
}
