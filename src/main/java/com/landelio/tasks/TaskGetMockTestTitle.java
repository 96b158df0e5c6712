/*
 * Asks the database, on a background thread, for a mock-test title check on a query and passes the
 * boolean to a callback. The inner database callable writes the answer into isMockTestAvailable,
 * and the outer TaskRunner callable returns that field once callDBFunction returns.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskGetMockTestTitle {

    private final MCQDbHelper dbHelper;
    private final String mQuery;
    /**
     * Defaults to false, which is what is reported if getMockTestTitle has not stored a value
     * first.
     */
    private boolean isMockTestAvailable = false;
    private final MCQCallback<Boolean> result;

    public TaskGetMockTestTitle(MCQDbHelper dbHelper, String query, MCQCallback<Boolean> result) {
        this.dbHelper = dbHelper;
        this.mQuery = query;
        this.result = result;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        isMockTestAvailable = dbHelper.getMockTestTitle(mQuery);
                        return null;
                    }
                });
                return isMockTestAvailable;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result2) {
                // The boolean from the outer callable goes to the caller as it is.
                result.onCallback(result2);
            }
        });
    }
}
