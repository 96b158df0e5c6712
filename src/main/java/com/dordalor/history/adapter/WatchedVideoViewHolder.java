/*
 * Row holder for video history entries, used for type 6 and for any other type the app adapter
 * does not map to articles. It binds a thumbnail and a watch-progress bar, and passes a "Video"
 * label and a formatted view count to the shared history holder base. Delete and click go through
 * HistoryManager and then notify the list listener, so the adapter can drop or update the row.
 */
package com.dordalor.history.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dordalor.R;
import com.dordalor.history.HistoryManager;
import com.config.config.ConfigManager;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.model.base.BaseHistoryViewHolder;
import com.landelio.listeners.MCQCallback;
import com.squareup.picasso.Picasso;

public class WatchedVideoViewHolder extends BaseHistoryViewHolder {

    /**
     * Read once per holder; it is a boxed Boolean, so it is unboxed when isEnableViewCount returns
     * it.
     */
    private final Boolean isEnableViewCount = ConfigManager.getInstance().isEnableStatistics();
    private ImageView ivPreview;
    private ProgressBar progressBar;

    public WatchedVideoViewHolder(View itemView, Response.OnListUpdateListener<HistoryModelResponse> onUpdateListener) {
        super(itemView, onUpdateListener);
    }

    public static int getLayout() {
        return R.layout.videos_item_history;
    }

    @Override
    public void initViews(View v) {
        ivPreview = v.findViewById(R.id.iv_preview);
        progressBar = v.findViewById(R.id.progress_bar);
    }

    @Override
    public boolean isEnableViewCount() {
        return isEnableViewCount;
    }

    @Override
    public void onDeleteClicked(final View v, final int position, final HistoryModelResponse item) {
        // Deletes the bound mItem. The listener removes the row only once HistoryManager calls
        // back, and the Boolean passed there is not used.
        HistoryManager.getInstance(v.getContext()).deleteAppHistory(mItem, new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean hasPinned) {
                if (onUpdateUiListener != null)
                    onUpdateUiListener.onRemovedListItem(v, position, item);
            }
        });
    }

    @Override
    public void onItemClicked(View view, int position, HistoryModelResponse item) {
        // The screen for the bound item opens first, and then the listener is told about this row.
        HistoryManager.openActivity(view.getContext(), mItem);
        if (onUpdateUiListener != null)
            onUpdateUiListener.onUpdateListItem(view, position, item);
    }

    @Override
    public void onUpdateUi(HistoryModelResponse item) {
        if (!TextUtils.isEmpty(item.getImage())) {
            // Unlike the article row, the image value is loaded as it is, with a YouTube-style
            // placeholder while loading and test_img on error.
            Picasso.get().load(item.getImage())
                    .placeholder(R.drawable.ic_yt_placeholder)
                    .error(R.drawable.test_img)
                    .into(ivPreview);
            ivPreview.setVisibility(View.VISIBLE);
        } else ivPreview.setVisibility(View.GONE);


        // Watch progress: extraInteger1 is the total, extraInteger2 the watched part
        if (item.getExtraInteger1() > 0) {
            // The max is set before the progress because setProgress clamps to the current max.
            // For example, a total of 300 with 120 watched fills the bar to 40 percent.
            progressBar.setMax(item.getExtraInteger1());
            progressBar.setProgress(item.getExtraInteger2());
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // A total of zero or less means no length is known, so the bar is hidden rather than
            // shown empty.
            progressBar.setVisibility(View.GONE);
        }

    }

    public void setData(HistoryModelResponse item) {
        // The "Video" label and the filled views template go to the base setData together with the
        // item.
        super.setData(item, "Video", itemView.getContext().getString(R.string.views, item.getViewCountFormatted()));
    }
}
