/*
 * Writes changes to an existing PaidResult through dbHelper.updatePaidResult on a background task.
 * It then reports the caller-supplied status through the callback. This mirrors the insert task,
 * differing only in the database call. Callers get onSuccess with their own status once the task
 * completes, and the callback's onError is never called.
 */
package gk.mokerlib.paid.util.database.tasks;

import com.helper.task.TaskRunner;

import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.util.DbHelper;

import java.util.concurrent.Callable;

public class PaidTaskResultUpdate {

    private DbHelper dbHelper;
    /**
     * Passed through unchanged to onSuccess. Nothing in this class reads or alters it.
     */
    private int status;
    private PaidResult result;
    private PaidResponse.Callback<Integer> callback;

    public PaidTaskResultUpdate(DbHelper dbHelper, int status, PaidResult result, PaidResponse.Callback<Integer> callback) {
        this.dbHelper = dbHelper;
        this.status = status;
        this.result = result;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.updatePaidResult(result);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The Void parameter named "result" shadows the field. Only the stored status is
                // reported, not any outcome of the update.
                callback.onSuccess(status);


            }
        });
    }
}
