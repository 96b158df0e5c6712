/*
 * Marks one article as read in the local database in the background, then tells the listener which
 * list position changed. execute gets the ETDbHelper from EditorialSdk inside a TaskRunner
 * Callable. Through callDBFunction it sets COLUMN_READ to 1 for the row matched by articleId and
 * catId. The completion callback passes the stored position to the Status listener's onSuccess; no
 * failure branch is wired here.
 */
package com.jalvera.tasks;

import android.content.Context;

import com.jalvera.EditorialSdk;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.util.database.ETDbHelper;
import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

public class TaskReadArticle {

    private final EditorialCallback.Status<Integer> listener;
    /**
     * Carried only for the callback; the database update is keyed by articleId and catId.
     */
    private final int position;
    private final int articleId;
    private final int catId;
    private Context context;
    private ETDbHelper dbHelper;

    public TaskReadArticle(Context context, int position, int catId, int articleId, EditorialCallback.Status<Integer> listener) {
        this.context = context;
        this.position = position;
        this.catId = catId;
        this.articleId = articleId;
        this.listener = listener;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper = EditorialSdk.getInstance().getDBObject(context);
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Writes the value 1 into the read column, so running this again on the
                        // same article leaves it unchanged.
                        dbHelper.updateArticle(articleId, ETDbHelper.COLUMN_READ, 1, catId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                listener.onSuccess(position);
            }
        });
    }

}
