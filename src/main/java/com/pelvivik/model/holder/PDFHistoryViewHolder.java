/*
 * Binds one PDF history entry in a list row and handles its taps. Delete runs a background task
 * that removes the stored entry and then tells the update listener. Open hands the file to the
 * Drive viewer when one is available, otherwise to the in-app viewer. With the Drive viewer, the
 * saved page position is reset and, once stored, the viewer singleton's recent-update listener is
 * told. The constructor used decides whether the delete icon shows and how the view-count flag is
 * derived.
 */
package com.pelvivik.model.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.config.config.ConfigManager;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.model.base.BaseHistoryViewHolder;
import com.helper.util.LoggerCommon;
import com.pelvivik.PDFViewer;
import com.pelvivik.R;
import com.pelvivik.model.PDFModel;
import com.pelvivik.task.TaskDeleteHistory;
import com.pelvivik.task.UpdatePagePosition;
import com.pelvivik.util.PDFFileUtil;

public class PDFHistoryViewHolder extends BaseHistoryViewHolder {
    /**
     * Fixed at construction: the click-override constructor sets it if either the viewer or the
     * statistics config enables it, while the update-listener constructor checks statistics only.
     */
    private final boolean isEnableViewCount;

    @Override
    public boolean isEnableViewCount() {
        return isEnableViewCount;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void onDeleteClicked(final View view, final int position, final HistoryModelResponse historyModel) {
        // The row is removed only from the success callback; the Boolean value itself is not
        // checked, so any reported status removes it.
        new TaskDeleteHistory(view.getContext(), mItem, new Response.Status<Boolean>() {
            @Override
            public void onSuccess(Boolean status) {
                if (onUpdateUiListener != null) {
                    onUpdateUiListener.onRemovedListItem(view, position, historyModel);
                }
            }
        }).execute();
    }

    @Override
    public void onItemClicked(View view, int position, HistoryModelResponse historyModel) {
        // The entry's stored JSON is turned into a fresh PDFModel on each click.
        final PDFModel model = mItem.getJsonModel(new TypeToken<PDFModel>() {
        });
        if (PDFFileUtil.isDriveViewerAvailable(view.getContext())) {
            PDFFileUtil.openExternalViewerDrive(Uri.parse(model.getFilePath()), view.getContext());
            // With the external viewer the stored page position is set to the first page, zero.
            saveCurrentPosition(0, model, view.getContext());
        } else {
            PDFViewer.openPdfViewerFromHistory(view.getContext(), model);
        }
        // The row is refreshed whichever viewer opened the file.
        if (onUpdateUiListener != null) {
            onUpdateUiListener.onUpdateListItem(view, position, historyModel);
        }
    }

    public PDFHistoryViewHolder(View itemView, Response.OnListClickListener<HistoryModelResponse> onClickOverrideListener) {
        super(itemView, onClickOverrideListener);
        this.onClickOverrideListener = onClickOverrideListener;
        this.isEnableViewCount = PDFViewer.getInstance().isEnableViewCount() || ConfigManager.getInstance().isEnableStatistics();
    }

    public PDFHistoryViewHolder(View itemView, Response.OnListUpdateListener<HistoryModelResponse> onUpdateUiListener) {
        super(itemView, onUpdateUiListener);
        this.onUpdateUiListener = onUpdateUiListener;
        // The icon is hidden when the listener is null, since delete needs it to remove the row.
        ivDelete.setVisibility(onUpdateUiListener == null ? View.GONE : View.VISIBLE);
        this.isEnableViewCount = ConfigManager.getInstance().isEnableStatistics();
    }

    @Override
    public void onUpdateUi(HistoryModelResponse position) {
    }

    public void setData(HistoryModelResponse historyModel) {
        // Passes the fixed "PDF" label and the localized views text filled with the formatted
        // count.
        super.setData(historyModel, "PDF", itemView.getContext().getString(R.string.pdf_views, historyModel.getViewCountFormatted()));

    }

    public static int getLayout() {
        return R.layout.pdf_item_history;
    }

    private void saveCurrentPosition(int pos, PDFModel pdfModel, Context context) {
        // A null model skips both the store and the listener notification.
        if (pdfModel != null) {
            pdfModel.setOpenPagePosition(pos);
            new UpdatePagePosition(pdfModel, PDFHistoryViewHolder::onPositionSaved).execute(context);
        }
    }

    /**
     * Runs when UpdatePagePosition finishes; the listener is notified whatever the status.
     */
    public static void onPositionSaved(Boolean status) {
        LoggerCommon.d("UpdatePagePosition", "Status:" + status);
        if (PDFViewer.getInstance().getRecentUpdateListener() != null) {
            PDFViewer.getInstance().getRecentUpdateListener().onRecentPdfViewedUpdated();
        }
    }
}
