/*
 * Fragment base that waits once for native ads to be cached. registerNativeAd adds this fragment
 * as the AdsSDK callback under the given class name, but only while ads are not yet cached. The
 * first onNativeAdsCache call removes that callback and calls onAdsCallBackRefresh, and onDestroy
 * removes the callback if it never fired.
 */
package com.dordalor.updates;

import androidx.fragment.app.Fragment;

import com.midanix.AdsSDK;
import com.midanix.nativead.NativeAdManager;
import com.midanix.util.AdsCallBack;

public abstract class BaseNativeAdsFragment extends Fragment implements AdsCallBack {

    private boolean isNativeAdsCache = false;
    private Class adsClass;

    @Override
    public void onNativeAdsCache() {
        // The flag lets the refresh run at most once and stops later registerNativeAd calls from
        // subscribing again.
        if (!isNativeAdsCache) {
            isNativeAdsCache = true;
            if (adsClass != null && AdsSDK.getInstance() != null)
                AdsSDK.getInstance().removeAdsCallBack(adsClass.getName());

            onAdsCallBackRefresh();
        }
    }

    public void registerNativeAd(Class adsClass) {
        if (adsClass != null
                && AdsSDK.getInstance() != null
                && NativeAdManager.getInstance() != null
                && !NativeAdManager.getInstance().isNativeAdCache()
                && !isNativeAdsCache) {
            this.adsClass = adsClass;
            AdsSDK.getInstance().setAdsCallBack(adsClass.getName(), this);
        }
    }

    @Override
    public void onDestroy() {
        if (!isNativeAdsCache && adsClass != null && AdsSDK.getInstance() != null)
            AdsSDK.getInstance().removeAdsCallBack(adsClass.getName());
        super.onDestroy();
    }

    public abstract void onAdsCallBackRefresh();
}
