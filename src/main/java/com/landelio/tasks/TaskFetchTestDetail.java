/*
 * Loads the questions of one mock test for the test screen and hands them to the presenter.
 * execute shows a progress dialog first. The background callable may then recover a saved,
 * unfinished attempt, loads the questions, and deletes the stored result when none come back.
 * onComplete hides the dialog and either passes the questions and the prior result state to the
 * presenter, or deletes the result again and shows an error toast that finishes the activity. The
 * fields data and preResultDataBean carry the state from the background step to onComplete.
 */
package com.landelio.tasks;

import android.app.Activity;

import com.google.gson.Gson;
import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQTest;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TaskFetchTestDetail {

    private final int mockTestId;
    private final int catId;
    private MCQTestProperty testProperty;
    private final MCQDbHelper dbHelper;
    private ArrayList<MCQBaseMockTestBean> data;
    private boolean isPlay, isResultMaintain;
    private final MCQTest.Presenter listener;
    /**
     * The activity is held weakly, so get() may return null once the activity has been collected.
     */
    private WeakReference<Activity> weakContext;
    private boolean isSolution;
    /**
     * A raw condition string, used to select the resume row, the questions and the result to
     * delete.
     */
    private String query;
    private String random;
    /**
     * A result supplied by the constructor is kept. Otherwise it may be filled from the saved
     * resume row.
     */
    private MCQResultDataBean preResultDataBean;

    public TaskFetchTestDetail(MCQDbHelper dbHelper, Activity context, int mockTestId, int catId, boolean isSolution,
                               boolean isPlay, boolean isResultMaintain, String query, String random,
                               MCQResultDataBean preResultDataBean, MCQTestProperty testProperty, MCQTest.Presenter listener) {
        this.weakContext = new WeakReference<>(context);
        this.isSolution = isSolution;
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.listener = listener;
        this.dbHelper = dbHelper;
        this.isPlay = isPlay;
        this.isResultMaintain = isResultMaintain;
        this.query = query;
        this.random = random;
        this.preResultDataBean = preResultDataBean;
        this.testProperty = testProperty;

    }

    public void execute() {
        if (weakContext != null) {
            MCQUtil.showDialog(weakContext.get(), "Progressing...");
        }
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            // Resume state is read only for a normal attempt, that is not a
                            // solution view and not play mode, and only when results are being
                            // kept.
                            if (!isSolution && !isPlay && isResultMaintain) {
                                MCQResultBean mcqResultBean = dbHelper.fetchTestResume(query);
                                // Only an unfinished attempt with stored data is restored. A
                                // completed attempt starts fresh.
                                if (mcqResultBean.getData() != null && !mcqResultBean.isCompleted()) {
                                    // The saved data is a JSON string that Gson turns into a
                                    // result bean.
                                    MCQResultDataBean resultDataBean = new Gson().fromJson(mcqResultBean.getData(), MCQResultDataBean.class);
                                    // A result passed in by the caller takes precedence over the saved resume state
                                    if (preResultDataBean == null) {
                                        preResultDataBean = resultDataBean;
                                    }
                                }
                            }

                            data = dbHelper.fetchMockTestByTestId(query, random, testProperty);

                            // With no questions, the stored result for this query, test and
                            // category is removed, so no orphaned progress stays behind.
                            if (data == null || data.size() == 0)
                                dbHelper.deleteResult(query, mockTestId, catId);
                        } catch (Exception e) {
                            Logger.d(Logger.getClassPath(TaskFetchTestDetail.this.getClass(), "fetchTestResume"), e.toString());
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                try {
                    MCQUtil.hideDialog();
                } catch (Exception e) {
                    Logger.d(Logger.getClassPath(TaskFetchTestDetail.this.getClass(), "MCQUtil.hideDialog()"), e.toString());
                }
                // The presenter is called only with a non-empty question list. The prior result
                // may still be null.
                if (data != null && data.size() > 0) {
                    if (listener != null)
                        listener.onDownloadDataFromDb(data, preResultDataBean);
                } else {
                    // This deletion runs through its own database call from onComplete, separate
                    // from the background step.
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            dbHelper.deleteResult(query, mockTestId, catId);
                            return null;
                        }
                    });
                    if (weakContext != null) {
                        // Here getClass() is the class of the anonymous callback, not
                        // TaskFetchTestDetail.
                        MCQUtil.showErrorToastAndFinish(weakContext.get(), Logger.getClassPath(getClass(), "onPostExecute"), Logger.leak("data == null or data.size() == 0"));
                    }
                }
            }
        });
    }
}
