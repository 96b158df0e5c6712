/*
 * Checks on a background thread whether the database holds valid mock-test data for a query and a
 * question count, then passes that boolean to a callback. TaskRunner runs the outer callable, and
 * dbHelper.callDBFunction runs the inner one. The inner result reaches the outer callable only
 * through the isMockTestAvailable field, which the outer callable returns once callDBFunction
 * returns.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskGetMockTestCatId {

    private final MCQDbHelper dbHelper;
    private final String mQuery;
    private int queCount;
    /**
     * Starts false, so false is reported if the inner callable has not set it by the time the
     * outer callable returns.
     */
    private boolean isMockTestAvailable = false;
    private final MCQCallback<Boolean> result;

    public TaskGetMockTestCatId(MCQDbHelper dbHelper, String query, MCQCallback<Boolean> result, int queCount) {
        this.dbHelper = dbHelper;
        this.mQuery = query;
        this.result = result;
        this.queCount = queCount;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // This assignment is the only way the query result reaches the outer
                        // callable's return value.
                        isMockTestAvailable = dbHelper.isMockTestDataValid(mQuery, queCount);
                        return null;
                    }
                });
                return isMockTestAvailable;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result2) {
                // result2 is the outer callable's return value, passed on unchanged to the
                // caller's callback.
                result.onCallback(result2);
            }
        });
    }
}
