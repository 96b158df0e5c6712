/*
 * Loads all bookmarked questions off the main thread and reports them through a success or error
 * callback. The nested callable runs fetchBookmark inside DbHelper.callDBFunction and leaves the
 * list in a field. TaskRunner's onComplete then inspects that field.
 */
package gk.mokerlib.paid.tasks;

import com.helper.task.TaskRunner;

import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.util.DbHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TaskBookmarkFetch {
    private DbHelper dbHelper;
    private PaidResponse.Callback<ArrayList<PaidQuestion>> callback;
    private ArrayList<PaidQuestion> bookmarkList;

    public TaskBookmarkFetch(DbHelper dbHelper,  PaidResponse.Callback<ArrayList<PaidQuestion>> callback) {
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    public void execute(){
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        bookmarkList = dbHelper.fetchBookmark();
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // A null result and an empty list are treated alike: both go to onError with a "No
                // data" exception, so onSuccess always receives at least one question.
                if(bookmarkList != null && bookmarkList.size() > 0) {
                    callback.onSuccess(bookmarkList);
                }else{
                    callback.onError(new Exception("No data"));
                }
            }
        });

    }

}
