/*
 * Fills a caller-supplied list of saved test results from the database, using a raw query
 * condition. The background callable passes the list to getResultList, and onComplete returns that
 * same list object to the callback. The caller therefore gets back the instance it passed in, not
 * a new list.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQResultBean;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TaskFetchTestResult {

    private final MCQDbHelper dbHelper;
    private final MCQDbUtil.ResultCallback callback;
    private ArrayList<MCQResultBean> resultBeen;
    private String query;

    public TaskFetchTestResult(MCQDbHelper dbHelper, ArrayList<MCQResultBean> resultBeen, String query, MCQDbUtil.ResultCallback callback) {
        this.dbHelper = dbHelper;
        this.resultBeen = resultBeen;
        this.query = query;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The list is filled in place rather than returned.
                        dbHelper.getResultList(resultBeen, query);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                if (callback != null) {
                    callback.onResultLoaded(resultBeen);
                }
            }
        });
    }
}
