/*
 * Writes a bookmark change for one question, identified by mock id, section id and section name,
 * on a background thread. It then signals completion through the callback. The database write runs
 * inside DbHelper.callDBFunction, submitted through TaskRunner, and onComplete fires only after
 * that call returns.
 */
package gk.mokerlib.paid.tasks;

import com.helper.task.TaskRunner;

import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.util.DbHelper;

import java.util.concurrent.Callable;

public class TaskBookmarkUpdate {
    private PaidResponse.Callback<Boolean> callback;
    private DbHelper dbHelper;
    private final PaidQuestion paidQuestion;
    private final int mockId;
    private final int secId;
    private final String secName;
    /**
     * Only ever false here, since nothing in this class assigns it. The value passed to onSuccess
     * therefore carries no result of the update.
     */
    private Boolean isQueBookmark = false;

    public TaskBookmarkUpdate(DbHelper dbHelper, PaidQuestion paidQuestion, int mockId, int secId, String secName, PaidResponse.Callback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.paidQuestion = paidQuestion;
        this.mockId = mockId;
        this.secId = secId;
        this.secName = secName;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.updateMockQueBookmark(paidQuestion, mockId, secId, secName);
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
