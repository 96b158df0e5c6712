/*
 * Deletes a stored test and/or result through TaskRunner.executeAsync, then finishes the given
 * activity when TaskRunner reports completion. Ids of zero or below are skipped, so passing 0 for
 * one id deletes only the other, and passing 0 for both just finishes the activity.
 */
package gk.mokerlib.paid.util;

import android.app.Activity;

import com.helper.task.TaskRunner;

import gk.mokerlib.paid.MockerPaidSdk;

import java.util.concurrent.Callable;

public class TaskTestOrResultDeleteWithFinish {

    private Activity activity;
    private DbHelper dbHelper;
    private int testId, resultId;

    public TaskTestOrResultDeleteWithFinish(Activity activity, int testId, int resultId) {
        this.activity = activity;
        this.testId = testId;
        this.resultId = resultId;
        // The helper is taken from the SDK singleton when the object is constructed.
        this.dbHelper = MockerPaidSdk.getInstance().getDbHelper();
    }


    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Both deletes run inside a single callDBFunction call.
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (testId > 0)
                            dbHelper.deletePaidMock(testId);
                        if (resultId > 0)
                            dbHelper.deletePaidResult(resultId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if(activity != null)
                    activity.finish();
            }
        });

    }
}
