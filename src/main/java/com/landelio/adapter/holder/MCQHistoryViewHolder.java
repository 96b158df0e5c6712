/*
 * Binds one history entry to a list row and handles its two actions. A click opens the stored test
 * through the SDK's test handler, as a solution when the item type is 4, then asks the listener to
 * update the row. The delete icon runs TaskDeleteHistory and, when the task calls back, asks the
 * listener to remove the row. The listener may be null: then the delete icon is hidden and no list
 * update is sent.
 */
package com.landelio.adapter.holder;

import android.view.View;

import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.model.base.BaseHistoryViewHolder;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.tasks.TaskDeleteHistory;

/**
 * A test of the history list: a click opens it again (its solution for a solution row), the
 * delete icon removes its rows.
 */
public class MCQHistoryViewHolder extends BaseHistoryViewHolder {

    /**
     * Passed to TaskDeleteHistory on each delete; it stays false until setUniqueMcqIdsInList is
     * called.
     */
    private boolean isUniqueMcqIdsInList = false;

    public MCQHistoryViewHolder(View itemView, Response.OnListUpdateListener<HistoryModelResponse> onUpdateUiListener) {
        super(itemView, onUpdateUiListener);
        if (ivDelete != null) {
            // With no listener the icon is hidden, since nothing would receive the removal. The
            // null check guards a layout without the icon.
            ivDelete.setVisibility(onUpdateUiListener == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With unique ids a delete removes every row of the test, else only this one.
     */
    public void setUniqueMcqIdsInList(boolean uniqueMcqIdsInList) {
        isUniqueMcqIdsInList = uniqueMcqIdsInList;
    }

    public void setData(HistoryModelResponse item) {
        // Type 4 labels the row "Solution" and any other type "MCQ". The attempts text is built
        // from the formatted view count.
        super.setData(item, item.getItemType() == 4 ? "Solution" : "MCQ",
                itemView.getContext().getString(R.string.mcq_attempts, item.getViewCountFormatted()));
    }

    @Override
    public boolean isEnableViewCount() {
        return MCQSdk.getInstance().isViewsCountEnabled();
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void onDeleteClicked(View view, int position, HistoryModelResponse item) {
        new TaskDeleteHistory(view.getContext(), item, isUniqueMcqIdsInList, isDeleted -> {
            if (onUpdateUiListener != null) {
                onUpdateUiListener.onRemovedListItem(view, position, item);
            }
        }).execute();
    }

    @Override
    public void onItemClicked(View view, int position, HistoryModelResponse item) {
        // The item type decides the mode again here: 4 opens the solution, any other value opens
        // the test.
        MCQSdk.getInstance().getMcqTestHandler(view.getContext()).openMockTestDownloaded(item.getId(), item.getItemType() == 4, false);
        if (onUpdateUiListener != null) {
            onUpdateUiListener.onUpdateListItem(view, position, item);
        }
    }

    @Override
    public void onUpdateUi(HistoryModelResponse item) {
    }
}
