/*
 * Runs the history delete for one item on PDFTaskRunner and reports to an optional Response.Status
 * callback.
 */
package com.pelvivik.task;

import android.content.Context;

import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.util.PDFTaskRunner;

/**
 * Removes every history row of the item's PDF (by its id); the stored file stays.
 */
public class TaskDeleteHistory {

    private final Context context;
    private final HistoryModelResponse item;
    private final Response.Status<Boolean> callback;

    public TaskDeleteHistory(Context context, HistoryModelResponse item, Response.Status<Boolean> callback) {
        this.context = context;
        this.item = item;
        this.callback = callback;
    }

    public void execute() {
        PDFTaskRunner.getInstance().executeAsync(() -> {
            // Deletes by item.getId(); the result is true whenever the call returns, whether or
            // not any row matched.
            PDFDatabase.getInstance(context).pdfHistoryDAO().delete(item.getId());
            return true;
        }, new PDFTaskRunner.CallbackWithError<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // Any exception thrown by the delete arrives here and goes to onFailure; with a null
            // callback both outcomes are dropped.
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
