/*
 * Pager adapter that mixes caller pages with native ad pages. Items whose model id differs from
 * NATIVE_ADS_MODEL_ID are built by the subclass in customInstantiateItem; items carrying that id,
 * or null items, reuse one ad view holder built once from the given layout and bound through
 * NativeAdsUIUtil. The page view is detached from any old parent before being added, and
 * destroyItem removes it again.
 */
package com.midanix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.midanix.nativead.NativeAdsUIUtil;
import com.helper.model.base.BaseHelperAdModelClass;

import java.util.List;

public abstract class NativePagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<?> list;
    /**
     * One holder shared by all ad positions; since it owns one view, that view moves to whichever
     * ad page was instantiated last.
     */
    NativeUnifiedAdsFullViewHolder adsViewHolder;
    private final int layoutInstall;

    public NativePagerAdapter(List<?> list, int layoutInstall, Activity mContext) {
        this.list = list;
        this.layoutInstall = layoutInstall;
        this.activity = mContext;
        // Without an AdsSDK instance no holder is built, and ad positions then yield null views.
        if (AdsSDK.getInstance() != null) initAdsView(mContext);
    }

    public void initAdsView(Activity activity) {
        // Wrapped in a new RelativeLayout because the holder casts its root view to
        // RelativeLayout.
        RelativeLayout parent = new RelativeLayout(activity);
        View unifiedNativeLayoutView = LayoutInflater.from(activity)
                .inflate(layoutInstall, null, false);
        parent.removeAllViews();
        parent.addView(unifiedNativeLayoutView);
        adsViewHolder = new NativeUnifiedAdsFullViewHolder(parent);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every list element must be a BaseHelperAdModelClass; other types throw
        // ClassCastException here, outside the try.
        BaseHelperAdModelClass model = (BaseHelperAdModelClass) list.get(position);
        View view = null;
        try {
            // A null model takes the ad branch.
            if (model != null
                    && model.getModelId() != AdsSDK.NATIVE_ADS_MODEL_ID) {
                view = customInstantiateItem(container, position);
            } else {
                try {
                    if (AdsSDK.getInstance() != null) {
                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, adsViewHolder, false);
                        view = adsViewHolder.parent;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (view != null) {
                try {
                    // The shared ad view may still sit in another page's container, and addView
                    // throws if a view already has a parent.
                    if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                container.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // May be null when building failed; isViewFromObject then compares against null.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public abstract View customInstantiateItem(ViewGroup parent, final int position);
}
