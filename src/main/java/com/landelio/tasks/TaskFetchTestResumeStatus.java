/*
 * Checks in the background whether a mock test has saved progress that can be resumed, and reports
 * the answer to the result presenter. The check runs inside a callDBFunction call nested within
 * another callDBFunction call. It stores its answer in isResumeAvailable, which onComplete then
 * reads.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQResult;
import com.landelio.util.Logger;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskFetchTestResumeStatus {
    private final MCQDbHelper dbHelper;
    private final int mockTestId;
    private final MCQResult.Presenter resultCallback;
    /**
     * Stays false unless the lookup succeeds, so a failed check reports that no resume is
     * available.
     */
    private boolean isResumeAvailable = false;

    public TaskFetchTestResumeStatus(MCQDbHelper dbHelper, int mockTestId, MCQResult.Presenter resultCallback) {
        this.dbHelper = dbHelper;
        this.mockTestId = mockTestId;
        this.resultCallback = resultCallback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.callDBFunction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                try {
                                    // The condition is built from the test id, for example
                                    // "mock_test_id = 12".
                                    String query = "mock_test_id = " + mockTestId;
                                    isResumeAvailable = dbHelper.isTestResume(query);
                                } catch (Exception e) {
                                    // The exception is only logged, and the flag keeps its earlier
                                    // value.
                                    Logger.d(Logger.getClassPath(TaskFetchTestResumeStatus.this.getClass(), "isTestResume"), e.toString());
                                }
                                return null;
                            }
                        });
                        return null;
                    }
                });
                return null;

            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                if (resultCallback != null) {
                    // Runs in every case, reporting false when the lookup failed.
                    resultCallback.isResumeAvailable(isResumeAvailable);
                }
            }
        });
    }
}
