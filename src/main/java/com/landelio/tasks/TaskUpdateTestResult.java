/*
 * Saves a finished test's counts, time and question data through the database helper on a
 * background task, then reports the stored total time and its formatted text to the result
 * presenter. The background callable runs the update inside callDBFunction and writes
 * totalTimeLong and timeTaken into fields. The TaskRunner completion callback then reads those
 * fields, so the fields are the hand-off between the two steps. A failed update is only logged,
 * which on a first run leaves the fields at 0 and null for the callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.listeners.MCQResult;
import com.landelio.util.Logger;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskUpdateTestResult {

    private final MCQDbHelper dbHelper;
    private long resultId;
    private int numberQue;
    private int remainingAns;
    private int correctAns;
    private int wrongAns;
    private long time;
    private String queData;
    private final MCQResult.Presenter resultCallback;

    /**
     * Not set by the constructor; execute fills them on the background side, and the completion
     * callback reads them.
     */
    private long totalTimeLong;
    private String timeTaken;

    public TaskUpdateTestResult(MCQDbHelper dbHelper, long resultId, int numberQue, int remainingAns, int correctAns, int wrongAns, long time, String queData, MCQResult.Presenter resultCallback) {
        this.dbHelper = dbHelper;
        this.resultId = resultId;
        this.numberQue = numberQue;
        this.remainingAns = remainingAns;
        this.correctAns = correctAns;
        this.wrongAns = wrongAns;
        this.time = time;
        this.queData = queData;
        this.resultCallback = resultCallback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            // updateResult returns the total time as a long, and timeTaken turns
                            // it into the text that is passed on to the presenter.
                            totalTimeLong = dbHelper.updateResult(resultId, numberQue, remainingAns, correctAns, wrongAns, time, queData);
                            timeTaken = dbHelper.timeTaken(totalTimeLong);
                        } catch (Exception e) {
                            Logger.d(Logger.getClassPath(TaskUpdateTestResult.this.getClass(), "updateResult"), e.toString());
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The presenter is optional; with null the update still runs, but no one is told
                // of the result.
                if(resultCallback != null) {
                    resultCallback.onUpdateResult(totalTimeLong, timeTaken);
                }
            }
        });
    }
}
