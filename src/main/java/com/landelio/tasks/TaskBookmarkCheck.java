/*
 * Asks the database on a TaskRunner worker whether a question is bookmarked for a given mock test
 * and category. It keeps the answer in a field and passes it to the callback once the task
 * completes.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskBookmarkCheck {
    private final int catId;

    private MCQCallback<Boolean> callback;

    private MCQDbHelper dbHelper;

    /**
     * Defaults to false, which is what the callback receives if checkBookmark is never reached.
     */
    private Boolean isQueBookmark = false;

    private final MCQBaseMockTestBean paidQuestion;

    private final int mockId;


    public TaskBookmarkCheck(MCQDbHelper dbHelper, MCQBaseMockTestBean paidQuestion, int mockId, int catId, MCQCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.paidQuestion = paidQuestion;
        this.mockId = mockId;
        this.catId = catId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The question id, mock id and category id together select the bookmark
                        // being checked.
                        isQueBookmark = dbHelper.checkBookmark(paidQuestion.getId(), mockId, catId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                callback.onCallback(isQueBookmark);
            }
        });
    }
}
