/*
 * Serves as a RecyclerView adapter base that mixes app rows with native ad rows. A list entry that
 * is a BaseHelperAdModelClass with model id 1 gets the ad view type and is bound through a delayed
 * native ad bind, while every other row goes to the subclass's abstract create and bind methods.
 * It also drives paging: binding the last position calls the load-more callback, and a footer view
 * supplied by the caller is shown by isLoadMoreData and hidden by stopLoadMore or
 * onHideLoadMoreUi. The constructor registers the adapter with AdsSDK, and onNativeAdsCache
 * refreshes rows when a cached ad arrives after a bind that found none.
 */
package com.midanix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.OnCustomLoadMore;
import com.midanix.nativead.NativeAdsUIUtil;
import com.midanix.util.AdsCallBack;
import com.helper.model.base.BaseHelperAdModelClass;

import java.util.List;

public abstract class NativeAdsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdsCallBack {

    /**
     * getItemCount treats a null list as empty, but isLoadMoreData and onBindViewHolder call
     * list.size() directly, so those paths need a non-null list.
     */
    private final List<?> list;

    private final Activity activity;
    private final int layoutInstall;
    private final boolean isSmallNative;
    /**
     * Copied from the most recently bound ad holder 100 ms after its bind; onNativeAdsCache reads
     * it to decide whether a refresh is needed.
     */
    private boolean isNativeLoaded = false;
    private final OnCustomLoadMore onLoadMore;
    /**
     * Used as the key to register and remove the AdsSDK callback and as the log tag; it is the
     * base class name, so every subclass instance uses the same key.
     */
    String classTitle = NativeAdsListAdapter.class.getSimpleName();
    /**
     * Stays null until setLoadMoreView is called; while it is null, the show and hide helpers do
     * nothing.
     */
    private View llLoadMore;
    /**
     * Once stopLoadMore sets this to false, isLoadMoreData returns false until the caller sets it
     * back.
     */
    public boolean isLoadMore = true;

    public static final int ITEM_NORMAL = 0;
    /**
     * onCreateViewHolder sends this type to the ad holder, so a subclass that overrides
     * getItemViewType must not use -1 for its own rows.
     */
    public static final int ITEM_NATIVE_AD = -1;

    public void stopLoadMore() {
        if (onLoadMore != null) {
            isLoadMore = false;
            onHideLoadMoreUi();
        }
    }

    public void setLoadMoreView(View llLoadMore) {
        this.llLoadMore = llLoadMore;
    }

    /**
     * layoutInstall is the layout resource inflated for every ad row; callback registration is
     * skipped if AdsSDK has no instance yet.
     */
    public NativeAdsListAdapter(Activity activity, List<?> list, int layoutInstall, boolean isSmallNative, OnCustomLoadMore onLoadMore) {
        this.list = list;
        this.layoutInstall = layoutInstall;
        this.onLoadMore = onLoadMore;
        this.isSmallNative = isSmallNative;
        this.activity = activity;
        if (AdsSDK.getInstance() != null) {
            AdsSDK.getInstance().setAdsCallBack(classTitle, this);
        }
    }

    /**
     * Uses the small native layout handling by default.
     */
    public NativeAdsListAdapter(Activity activity, List<?> list, int layoutInstall, OnCustomLoadMore onLoadMore) {
        this(activity, list, layoutInstall, true, onLoadMore);
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The size check keeps out-of-range positions on the normal type; for example, with 5
        // entries, position 5 returns ITEM_NORMAL.
        if (list != null && list.size() > position && list.get(position) instanceof BaseHelperAdModelClass) {
            BaseHelperAdModelClass bhamc = (BaseHelperAdModelClass) list.get(position);
            if (bhamc != null && bhamc.getModelId() == 1) {
                return ITEM_NATIVE_AD;
            }
        }
        return ITEM_NORMAL;
    }

    public boolean isLoadMoreData(int position) {
        // With the default threshold of 9, a list with fewer than 9 entries never triggers
        // load-more.
        return isLoadMoreData(position, 9);
    }

    public boolean isLoadMoreData(int position, int size) {
        // The visible-footer test stops repeated triggers while a load is showing; for example,
        // size 9 with 10 entries at position 3 and a hidden footer shows the footer and returns
        // true, while 8 entries return false. With no footer view set, this returns true on every
        // qualifying call.
        if (onLoadMore != null && isLoadMore && !isLoadMoreUiVisible() && position != 0 && list.size() >= size) {
            onShowLoadMoreUi();
            return true;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_NATIVE_AD) {
            // Wraps the inflated ad layout in a new RelativeLayout, which becomes the holder's
            // item view.
            RelativeLayout relativeLayout = new RelativeLayout(viewGroup.getContext());
            View nativeView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutInstall, viewGroup, false);
            relativeLayout.removeAllViews();
            relativeLayout.addView(nativeView);
            return new NativeUnifiedAdsFullViewHolder(relativeLayout);
        }
        return onAbstractCreateViewHolder(viewGroup, viewType);
    }

    private boolean isLoadMoreUiVisible() {
        return llLoadMore != null && llLoadMore.getVisibility() == View.VISIBLE;
    }

    private void onShowLoadMoreUi() {
        if (onLoadMore != null && llLoadMore != null) {
            llLoadMore.setVisibility(View.VISIBLE);
        }
    }

    public void onHideLoadMoreUi() {
        if (onLoadMore != null && llLoadMore != null) {
            llLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NativeUnifiedAdsFullViewHolder) {
            NativeUnifiedAdsFullViewHolder nativeUnifiedAdsViewHolder = (NativeUnifiedAdsFullViewHolder) viewHolder;
            // Binds the ad 100 ms later on a Handler for the current thread's looper; the adapter
            // position is not used for ad rows.
            new Handler().postDelayed(() -> NativeAdsListAdapter.this.bindNativeAd(nativeUnifiedAdsViewHolder), 100);
        } else {
            onAbstractBindViewHolder(viewHolder, position);
        }

        // This check ignores isLoadMore, so the callback fires every time the last row is bound,
        // including rebinds after a notify.
        if (onLoadMore != null) {
            if (position == (list.size() - 1)) {
                onLoadMore.onLoadMore();
            }
        }
    }

    public abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    private void bindNativeAd(NativeUnifiedAdsFullViewHolder nativeUnifiedAdsViewHolder) {
        NativeAdsUIUtil.bindUnifiedNativeAd(activity, nativeUnifiedAdsViewHolder, isSmallNative);
        // When several ad rows are bound, the last one to finish decides the flag.
        isNativeLoaded = nativeUnifiedAdsViewHolder.isNativeLoaded;
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onNativeAdsCache() {
        Log.e(classTitle, "onNativeAdsCache");
        // Refreshes only if the last bind found no ad, then unregisters so later cache events no
        // longer reach this adapter.
        if (!isNativeLoaded) {
            notifyDataSetChanged();
        }
        AdsSDK.getInstance().removeAdsCallBack(classTitle);
    }
}
