/*
 * On a background thread, checks whether the database reports a resumable test for one mock test
 * id. Only when it does not does the completion callback save that test's entry through
 * MCQStatsCreator.saveStatsData.
 */
package com.landelio.stats;

import android.content.Context;

import com.helper.task.TaskRunner;
import com.landelio.MCQSdk;

import java.util.concurrent.Callable;

/**
 * @noinspection Convert2Lambda
 */
public class TaskSaveStatistics {
    private final Context activity;
    private final int catId;
    /**
     * Written by the worker and read in onComplete; stays false if the lookup never runs.
     */
    private boolean isResumeAvailable;
    private final int mockTestId;
    private final int subCatId;

    public TaskSaveStatistics(Context activity, int mockTestId, int catId, int subCatId) {
        this.activity = activity;
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.subCatId = subCatId;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                MCQSdk.getInstance().getDBObject(activity).callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Filter built from the int id, for example mock_test_id = 42.
                        String where = "mock_test_id = " + mockTestId;
                        isResumeAvailable = MCQSdk.getInstance().getDBObject(activity).isTestResume(where);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (!isResumeAvailable)
                    MCQStatsCreator.saveStatsData(activity, mockTestId, catId, subCatId);
            }
        });
    }
}
