/*
 * Activity base that, after the normal destroy step, has NativeAdsUIUtil invalidate the native ads
 * tied to this activity.
 */
package com.dordalor.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.midanix.nativead.NativeAdsUIUtil;

public class BaseNativeAdsActivity extends AppCompatActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeAdsUIUtil.invalidateNativeAds(this);
    }
}
