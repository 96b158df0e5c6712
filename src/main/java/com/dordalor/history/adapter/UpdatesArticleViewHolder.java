/*
 * Row holder for type-5 article history entries: it binds an optional preview image and passes an
 * "Article" label and a formatted view-count string to the shared history holder base. Delete and
 * click go through HistoryManager, and afterwards the list listener is told, so the adapter can
 * remove or update the row. The statistics flag is read from ConfigManager once per holder and
 * reported through isEnableViewCount.
 */
package com.dordalor.history.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dordalor.R;
import com.dordalor.activity.DailyUpdateFullDesActivity;
import com.dordalor.history.HistoryManager;
import com.config.config.ConfigManager;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.model.base.BaseHistoryViewHolder;
import com.landelio.listeners.MCQCallback;
import com.squareup.picasso.Picasso;

public class UpdatesArticleViewHolder extends BaseHistoryViewHolder {

    /**
     * Captured when the holder is constructed, so a config change affects only holders created
     * afterwards.
     */
    private final boolean isEnableViewCount = ConfigManager.getInstance().isEnableStatistics();
    public ImageView ivPreview;

    public UpdatesArticleViewHolder(View itemView, Response.OnListUpdateListener<HistoryModelResponse> onUpdateListener) {
        super(itemView, onUpdateListener);
    }

    public static int getLayout() {
        return R.layout.updates_article_item_history;
    }

    @Override
    public void initViews(View v) {
        ivPreview = v.findViewById(R.id.iv_preview);
    }

    @Override
    public boolean isEnableViewCount() {
        return isEnableViewCount;
    }

    @Override
    public void onDeleteClicked(final View v, final int position, final HistoryModelResponse item) {
        // Deletes the holder's bound mItem, not the item argument. The row is removed from the
        // list only inside the callback, after HistoryManager reports back, and the Boolean result
        // is ignored.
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
        // The detail screen is opened first, and then the listener is told about the row at this
        // position.
        HistoryManager.openActivity(view.getContext(), mItem);
        if (onUpdateUiListener != null)
            onUpdateUiListener.onUpdateListItem(view, position, item);

    }

    @Override
    public void onUpdateUi(HistoryModelResponse item) {
        // An empty image value hides the preview instead of leaving a blank image area in the row.
        if (!TextUtils.isEmpty(item.getImage())) {
            // The stored image value is turned into a loadable path by the detail activity's
            // helper before Picasso loads it, and the same drawable shows while loading and on
            // failure.
            String imagePath = DailyUpdateFullDesActivity.getImagePath(itemView.getContext(), item.getImage());

            Picasso.get().load(imagePath)
                    .placeholder(R.drawable.test_img)
                    .error(R.drawable.test_img)
                    .into(ivPreview);

            ivPreview.setVisibility(View.VISIBLE);
        } else ivPreview.setVisibility(View.GONE);
    }

    public void setData(HistoryModelResponse item) {
        // The model formats the view count, and the result fills the R.string.views template.
        super.setData(item, "Article", itemView.getContext().getString(R.string.views, item.getViewCountFormatted()));
    }
}
