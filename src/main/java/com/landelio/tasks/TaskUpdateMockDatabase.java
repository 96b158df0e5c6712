/*
 * Calls upDateMockDb once per column name for a given mock test and category, all inside one
 * database call on a background thread. No callback is given, so the caller is not told when the
 * updates finish.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskUpdateMockDatabase {

    private final MCQDbHelper dbHelper;
    private String[] columns;
    private int mockTestId;
    private int catId;

    public TaskUpdateMockDatabase(MCQDbHelper dbHelper, String[] columns, int mockTestId, int catId) {
        this.dbHelper = dbHelper;
        this.columns = columns;
        this.mockTestId = mockTestId;
        this.catId = catId;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Columns are handled in array order with the same mockTestId and catId.
                        // An empty array makes no calls.
                        for (String s : columns) {
                            dbHelper.upDateMockDb(s, mockTestId, catId);
                        }
                        return null;
                    }
                });
                return null;
            }
        });
    }
}
