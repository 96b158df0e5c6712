/*
 * Stores a statistics string for a mock test, category and subcategory by calling insertStatistics
 * inside a database call on a background thread. Nothing is returned and no completion callback is
 * registered, so the caller gets no signal when the write finishes.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskUpdateStatisticsDatabase {

    private final MCQDbHelper dbHelper;
    private final int mockTestId;
    private final int catId;
    private final int subCatId;
    private final String statistics;

    public TaskUpdateStatisticsDatabase(MCQDbHelper dbHelper, int mockTestId, int catId, int subCatId, String statistics) {
        this.dbHelper = dbHelper;
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.subCatId = subCatId;
        this.statistics = statistics;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // All four values were fixed in final fields at construction, so each run
                        // of execute writes the same data.
                        dbHelper.insertStatistics(mockTestId, catId, subCatId, statistics);
                        return null;
                    }
                });
                return null;
            }
        });
    }

}
