/*
 * Lays a list of subclass items out in a RecyclerView, with native ad rows mixed in among them.
 * getItemViewType marks each list entry that is a BaseAdModelClass with model id 1 as an ad row.
 * onCreateViewHolder builds an AdsViewHolder for those rows and hands every other view type to the
 * abstract create and bind hooks. An ad holder whose headline is still empty gets a delayed ad
 * bind. Binding the last position calls the load-more callback.
 */
package com.study.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.BaseAdModelClass;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.OnCustomLoadMore;
import com.midanix.nativead.NativeAdsUIUtil;

import java.util.List;

public abstract class BaseNativeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_NORMAL = 0;
    /**
     * View type for ad rows. Subclasses must not return -1 for their own rows, because
     * onCreateViewHolder sends it to the ad layout.
     */
    public static final int ITEM_NATIVE_AD = -1;

    /**
     * Read by position both to detect ad rows and to spot the last position for load-more.
     */
    @Nullable
    private List list;
    /**
     * Layout resource inflated for every ad row.
     */
    private int layoutInstall;
    private OnCustomLoadMore onLoadMore;
    /**
     * Created with no explicit Looper, so it posts to the Looper of the thread that ran the
     * constructor, normally the main thread.
     */
    private final Handler handler;

    /**
     * Only the second constructor changes this. isVideoViewShow is never reassigned here and goes
     * to every bind as false.
     */
    private boolean isSmallNative = true;
    private boolean isVideoViewShow = false;
    private int layoutContent;
    private Activity activity;

    public BaseNativeAdsAdapter(Activity activity, @Nullable List list, int layoutInstall, OnCustomLoadMore onLoadMore) {
        this.list = list;
        this.layoutInstall = layoutInstall;
        this.onLoadMore = onLoadMore;
        this.activity = activity;
        handler = new Handler();
    }


    /**
     * Same as the other constructor, but lets the caller choose whether the ad is bound in its
     * small form.
     */
    public BaseNativeAdsAdapter(Activity activity, @Nullable List list, int layoutInstall, boolean isSmallNative, OnCustomLoadMore onLoadMore) {
        this.list = list;
        this.layoutInstall = layoutInstall;
        this.onLoadMore = onLoadMore;
        this.isSmallNative = isSmallNative;
        this.activity = activity;
        handler = new Handler();
    }


    /**
     * Defers the bind by 100 ms through the handler, so it runs later on that handler's thread,
     * not inside onBindViewHolder.
     */
    private void requestForAdBind(NativeUnifiedAdsFullViewHolder adsViewHolder) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeAdsUIUtil.bindUnifiedNativeAd(activity, adsViewHolder, isSmallNative,isVideoViewShow);
            }
        }, 100);
    }

    /**
     * Receives every row that is not an ad row.
     */
    public abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    public abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType);


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // A position past the end, or an empty list, falls through to ITEM_NORMAL.
        if (list != null && list.size() > position) {
            if (list.get(position) instanceof BaseAdModelClass) {
                BaseAdModelClass bhamc = ((BaseAdModelClass) list.get(position));
                // Only model id 1 marks an ad. Entries with any other id render as normal rows.
                if (bhamc != null && bhamc.getModelId() == 1) {
                    return ITEM_NATIVE_AD;
                }
            }
        }


        return ITEM_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseNativeAdsAdapter.AdsViewHolder) {
            AdsViewHolder viewHolder = ((AdsViewHolder) holder);
            if (viewHolder != null) {
                // A recycled holder whose headline already has text is left as it is. Only holders
                // with an empty headline request a new bind.
                if (!viewHolder.isAdBind()) {
                    requestForAdBind(viewHolder);
                }
            }
        } else {
            onAbstractBindViewHolder(holder, position);
        }


        // This fires on every bind of the last position. For a 10-item list, each time position 9
        // is bound, including scrolling back to it, onLoadMore runs again.
        if (onLoadMore != null) {
            if (position == list.size() - 1) {
                onLoadMore.onLoadMore();
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != ITEM_NATIVE_AD) {
            return onAbstractCreateViewHolder(parent, viewType);
        }
        // The ad layout is inflated without attaching and wrapped in a new RelativeLayout, which
        // becomes the holder's itemView.
        ViewGroup gridview = new RelativeLayout(parent.getContext());
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutInstall, parent, false);
        gridview.removeAllViews();
        gridview.addView(view);
        return new BaseNativeAdsAdapter.AdsViewHolder(gridview);
    }

    public class AdsViewHolder extends NativeUnifiedAdsFullViewHolder {

        private TextView textView;

        public AdsViewHolder(View view) {
            super(view);
            // Searches the whole wrapper for the tagged headline. If the layout has no such tag
            // this is null, isAdBind stays false, and every bind requests the ad again.
            textView = view.findViewWithTag("ad_headline");
        }

        public boolean isAdBind() {
            return !(textView == null || TextUtils.isEmpty(textView.getText()));
        }

    }
}
