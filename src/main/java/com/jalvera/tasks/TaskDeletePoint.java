/*
 * Deletes one ETEditorialBean from the local database in the background, then reports the
 * caller-supplied list position back through the listener. execute hands TaskRunner a Callable
 * that gets the ETDbHelper from EditorialSdk and runs deletePoint through callDBFunction. The
 * completion callback then passes the stored position to onSuccess. No failure branch is wired, so
 * the listener only ever hears onSuccess.
 */
package com.jalvera.tasks;

import android.content.Context;

import com.jalvera.EditorialSdk;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.util.database.ETDbHelper;
import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

public class TaskDeletePoint {

    private final ETEditorialBean item;
    private final EditorialCallback.Response<Integer> listener;
    /**
     * Not used by the delete itself; it is echoed back so the caller knows which displayed entry
     * to drop.
     */
    private final int position;
    private Context context;
    private ETDbHelper dbHelper;

    public TaskDeletePoint(Context context, int position, ETEditorialBean item, EditorialCallback.Response<Integer> listener) {
        this.context = context;
        this.position = position;
        this.item = item;
        this.listener = listener;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The helper is stored in a field so the nested Callable below can reach it when
                // callDBFunction runs.
                dbHelper = EditorialSdk.getInstance().getDBObject(context);
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.deletePoint(item);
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
