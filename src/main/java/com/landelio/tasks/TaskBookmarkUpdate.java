/*
 * Updates a question's bookmark on a TaskRunner worker, but only while fewer than 100 questions
 * are bookmarked. It then reports the outcome to the callback together with a fixed limit message.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQResponseCallback;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskBookmarkUpdate {
    int queCount = 0;
    private final int catId;

    private MCQResponseCallback<Boolean> callback;

    private MCQDbHelper dbHelper;

    private Boolean isQueBookmark = false;

    private final MCQBaseMockTestBean paidQuestion;

    private final int mockId;

    private final int subCatId;

    public TaskBookmarkUpdate(MCQDbHelper dbHelper, MCQBaseMockTestBean paidQuestion, int mockId, int catId, int subCatId, MCQResponseCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.paidQuestion = paidQuestion;
        this.mockId = mockId;
        this.catId = catId;
        this.subCatId = subCatId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Maximum 100 Bookmark can be stored;
                        queCount = dbHelper.bookmarkQueCount();
                        // Example: with 99 stored the update runs. With 100 it is skipped and
                        // isQueBookmark keeps its false default.
                        if (queCount < 100) {
                            isQueBookmark = dbHelper.updateBookmark(paidQuestion, mockId, catId, subCatId);
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The same limit text goes with every result. False therefore covers both the
                // skipped case and an updateBookmark call that returned false.
                callback.onResponseCallback(isQueBookmark, "You can Bookmark Maximum 100 Que.For Bookmark New Que after 100, you have to delete some of your old Que");
            }
        });
    }
}
