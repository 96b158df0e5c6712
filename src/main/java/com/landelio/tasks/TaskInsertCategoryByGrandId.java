/*
 * Writes a list of mock-test beans into the database on a background thread, under a mock-test id
 * and two category ids, then signals completion. The inner callable passed to
 * dbHelper.callDBFunction does the insert. The outer TaskRunner callable returns null, and the
 * completion callback then reports to the caller.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

import java.util.List;
import java.util.concurrent.Callable;

public class TaskInsertCategoryByGrandId {

    private final MCQDbHelper dbHelper;
    private final List<MCQBaseMockTestBean> been;
    private final MCQCallback.OnMcqDownload callback;
    private final int mockTestId;
    private final int superGrandCatId;
    private final int grandCatId;

    public TaskInsertCategoryByGrandId(MCQDbHelper dbHelper, List<MCQBaseMockTestBean> been, int mockTestId, int superGrandCatId, int grandCatId, MCQCallback.OnMcqDownload callback) {
        this.dbHelper = dbHelper;
        this.been = been;
        this.mockTestId = mockTestId;
        this.superGrandCatId = superGrandCatId;
        this.grandCatId = grandCatId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // All three ids are passed exactly as given to the constructor, and the
                        // bean list is used as the caller's own reference.
                        dbHelper.insertMockTest(been, mockTestId, superGrandCatId, grandCatId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The arguments are the constants true, an empty string and 0, so nothing from
                // insertMockTest shapes the report. A null callback is skipped.
                if (callback != null) callback.onResult(true, "", 0);
            }
        });
    }
}
