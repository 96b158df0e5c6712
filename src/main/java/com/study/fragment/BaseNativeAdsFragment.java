/*
 * Base fragment that registers itself with the ads SDK as a callback under an ad class name, and
 * on the first cached-ads notice unregisters and asks the subclass to refresh. isNativeAdsCache
 * limits that refresh to once per instance and keeps onDestroy from unregistering a second time.
 */
package com.study.fragment;

import androidx.fragment.app.Fragment;

import com.midanix.AdsSDK;
import com.midanix.nativead.NativeAdManager;
import com.midanix.util.AdsCallBack;

public abstract class BaseNativeAdsFragment extends Fragment implements AdsCallBack {

    private boolean isNativeAdsCache = false;
    private Class adClass;

    @Override
    public void onNativeAdsCache() {
        if (!isNativeAdsCache) {
            isNativeAdsCache = true;
            if (adClass != null && AdsSDK.getInstance() != null)
                AdsSDK.getInstance().removeAdsCallBack(adClass.getName());
            onAdsCallBackRefresh();
        }
    }

    @Override
    public void onDestroy() {
        if (!isNativeAdsCache && adClass != null && AdsSDK.getInstance() != null)
            AdsSDK.getInstance().removeAdsCallBack(adClass.getName());
        super.onDestroy();
    }

    public abstract void onAdsCallBackRefresh();

    public void registerNativeAd(Class adClass){
        // Nothing is registered when the ad manager already reports cached ads.
        if(adClass != null && AdsSDK.getInstance() != null && NativeAdManager.getInstance() != null && !NativeAdManager.getInstance().isNativeAdCache() && !isNativeAdsCache) {
            this.adClass = adClass;
            AdsSDK.getInstance().setAdsCallBack(adClass.getName(), this);
        }
    }
}
