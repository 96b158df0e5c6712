/*
 * Writes the page position off the calling thread through PDFTaskRunner and hands a Boolean to an
 * optional TaskRunner.Callback.
 */
package com.pelvivik.task;

import android.content.Context;

import com.helper.task.TaskRunner;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFTaskRunner;

/**
 * Saves the model's openPagePosition on its stored PDF; the callback gets whether a row took it.
 */
public class UpdatePagePosition {

    private final PDFModel pdfModel;
    private final TaskRunner.Callback<Boolean> callback;

    public UpdatePagePosition(PDFModel pdfModel, TaskRunner.Callback<Boolean> callback) {
        this.pdfModel = pdfModel;
        this.callback = callback;
    }

    public void execute(Context context) {
        // The DAO returns the number of updated rows, so true means at least one row matched
        // pdfModel.getPdf(); 0 rows gives false.
        PDFTaskRunner.getInstance().executeAsync(
                () -> PDFDatabase.getInstance(context).pdfViewerDAO().updatePagePosition(pdfModel.getPdf(), pdfModel.getOpenPagePosition()) > 0,
                new PDFTaskRunner.CallbackWithError<Boolean>() {
                    @Override
                    public void onComplete(Boolean result) {
                        if (callback != null) {
                            callback.onComplete(result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors are turned into a false result, so the callback cannot tell a
                        // failed update from one that matched no row.
                        onComplete(false);
                    }
                });
    }
}
