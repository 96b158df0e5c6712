/*
 * Serializes a result bean to JSON with the shared Gson instance and stores it against an existing
 * result id on a background thread, then notifies the presenter. resultId is expected to be a row
 * id such as the one TaskInsertTestResult passes to onInsertResult.
 */
package com.landelio.tasks;

import com.config.config.ConfigManager;
import com.helper.task.TaskRunner;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQTest;
import com.landelio.util.Logger;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskUpdateTestDetail {

    private MCQDbHelper dbHelper;
    private MCQResultDataBean resultDataBean;
    private long resultId;
    private MCQTest.Presenter listener;

    public TaskUpdateTestDetail(MCQDbHelper dbHelper, MCQResultDataBean resultDataBean, long resultId, MCQTest.Presenter listener) {
        this.dbHelper = dbHelper;
        this.resultDataBean = resultDataBean;
        this.resultId = resultId;
        this.listener = listener;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Serialization and the update share one try block, so a Gson failure
                        // skips the write.
                        try {
                            String resultJson = ConfigManager.getGson().toJson(resultDataBean);
                            dbHelper.updateResult(resultId, resultJson);
                        } catch (Exception e) {
                            // Failures are logged under the method tag "updateResult" and
                            // swallowed.
                            Logger.d(Logger.getClassPath(TaskUpdateTestDetail.this.getClass(), "updateResult"), e.toString());
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Unlike the other tasks, this call has no null check, so listener has to be
                // non-null. It fires even when the catch above swallowed an error.
                listener.onUpdateResult();
            }
        });
    }

}
