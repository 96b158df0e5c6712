/*
 * Deletes one history item through MCQTestHandler on a TaskRunner worker and then reports true to
 * the callback.
 */
package com.landelio.tasks;

import android.content.Context;

import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.landelio.MCQTestHandler;
import com.landelio.listeners.MCQCallback;

import java.util.concurrent.Callable;

/**
 * @noinspection Convert2Lambda
 */
public class TaskDeleteHistory {
    private final MCQCallback<Boolean> callback;
    private final HistoryModelResponse mItem;
    private final boolean isUniqueMcqIdsInList;
    private final MCQTestHandler testHandler;

    public TaskDeleteHistory(Context context, HistoryModelResponse mItem, boolean isUniqueMcqIdsInList, MCQCallback<Boolean> callback) {
        // The handler is created once from the context at construction and reused by execute.
        testHandler = new MCQTestHandler(context);
        this.mItem = mItem;
        this.isUniqueMcqIdsInList = isUniqueMcqIdsInList;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Passes the item's auto id and id along with the isUniqueMcqIdsInList flag given
                // to the constructor.
                testHandler.deleteHistory(mItem.getAutoId(), mItem.getId(), isUniqueMcqIdsInList);
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // True is sent whenever onComplete runs, and no result of deleteHistory is used,
                // so the callback carries no success detail.
                callback.onCallback(true);
            }
        });
    }
}
