/*
 * Inserts a test-result row stamped with the current time on a background thread, then hands the
 * new row id to the presenter. The id travels from the inner database callable to the completion
 * callback through the resultId field.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskInsertTestResult {

    private final MCQDbHelper dbHelper;
    /**
     * Stays 0 if insertResult has not stored an id before onComplete runs, so a listener receiving
     * 0 got no row id.
     */
    private long resultId = 0;
    private final MCQTest.Presenter listener;
    private String title;
    private String query;
    private int catId;
    private int subCatId;
    private int mockTestId;

    public TaskInsertTestResult(MCQDbHelper dbHelper, String title, String query, int catId, int subCatId, int mockTestId, MCQTest.Presenter listener) {
        this.dbHelper = dbHelper;
        this.listener = listener;
        this.title = title;
        this.query = query;
        this.catId = catId;
        this.subCatId = subCatId;
        this.mockTestId = mockTestId;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The timestamp is taken when the inner callable runs, in milliseconds
                        // since the epoch, not when the task was built.
                        resultId = dbHelper.insertResult(title, query, catId, subCatId, System.currentTimeMillis(), mockTestId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The presenter is skipped when null, so passing no listener makes this a plain
                // insert.
                if (listener != null) listener.onInsertResult(resultId);
            }
        });
    }
}
