/*
 * Checks on a background thread whether one question of a given mock test and section is
 * bookmarked, then hands the answer to the callback. execute() submits work to TaskRunner that
 * runs the query inside DbHelper.callDBFunction and stores the answer in isQueBookmark. onComplete
 * reads that field afterwards.
 */
package gk.mokerlib.paid.tasks;

import com.helper.task.TaskRunner;

import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.util.DbHelper;

import java.util.concurrent.Callable;

public class TaskBookmarkCheck {
    private PaidResponse.Callback<Boolean> callback;
    private DbHelper dbHelper;
    private final PaidQuestion paidQuestion;
    private final int mockId;
    private final int secId;
    /**
     * Written by the worker and read in onComplete. It defaults to false, which is what the
     * callback receives if the database call does not assign it.
     */
    private Boolean isQueBookmark = false;

    public TaskBookmarkCheck(DbHelper dbHelper, PaidQuestion paidQuestion, int mockId, int secId, PaidResponse.Callback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.paidQuestion = paidQuestion;
        this.mockId = mockId;
        this.secId = secId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        isQueBookmark = dbHelper.isMockQueBookmark(paidQuestion, mockId, secId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                callback.onSuccess(isQueBookmark);
            }
        });
    }
}
