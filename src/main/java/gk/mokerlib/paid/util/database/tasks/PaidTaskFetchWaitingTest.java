/*
 * Loads the results still waiting for submission on a background task and reports them to a
 * callback. The database read fills waitingTestList in place inside dbHelper.callDBFunction.
 * onComplete then reports the list through onSuccess, or an error when nothing was found.
 */
package gk.mokerlib.paid.util.database.tasks;

import com.helper.task.TaskRunner;

import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.util.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PaidTaskFetchWaitingTest {

    private DbHelper dbHelper;
    private PaidResponse.Callback<List<PaidResult>> callback;
    /**
     * Filled by fetchPaidResultWaitForSubmit and read in onComplete. This list is the only channel
     * between the two callables and the callback.
     */
    private List<PaidResult> waitingTestList = new ArrayList<>();

    public PaidTaskFetchWaitingTest(DbHelper dbHelper, PaidResponse.Callback<List<PaidResult>> callback) {
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.fetchPaidResultWaitForSubmit(waitingTestList);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // An empty list is reported as an error, not as success with no items.
                if(waitingTestList.size()>0)
                callback.onSuccess(waitingTestList);
                else callback.onError(new Exception("No pending result exists."));


            }
        });
    }
}
