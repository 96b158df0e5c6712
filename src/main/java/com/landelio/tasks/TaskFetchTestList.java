/*
 * Saves a downloaded mock-test list for a category and then reads the home list of tests back. The
 * background callable first inserts the given list when it is non-empty. It then collects the ids
 * of resumable tests in the category and lets getMockTestList fill homeBeen. onComplete passes
 * homeBeen to the callback.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class TaskFetchTestList {

    private final MCQDbHelper dbHelper;
    /**
     * Created once and never reassigned, so the callback never gets a null list from this class.
     */
    private ArrayList<MCQMockHomeBean> homeBeen = new ArrayList<>();
    private final MCQDbUtil.MockTestCallback mockTestCallback;
    private List<MCQMockBean> list;
    private final boolean isTestCategory;
    private int catId;
    private String query;

    public TaskFetchTestList(MCQDbHelper dbHelper, List<MCQMockBean> list, int catId, String query, boolean isTestCategory, MCQDbUtil.MockTestCallback mockTestCallback) {
        this.dbHelper = dbHelper;
        this.list = list;
        this.catId = catId;
        this.query = query;
        this.isTestCategory = isTestCategory;
        this.mockTestCallback = mockTestCallback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        // Inserting before reading means newly downloaded tests show up in the
                        // list built below.
                        if (list != null && list.size() > 0) {
                            dbHelper.insertMockTestList(list, catId);
                        }

                        // The category filter for the resume lookup, for example "cat_id=3". The
                        // separate query field is used for the list itself.
                        String queryStr = "cat_id=" + catId;

                        // The ids of tests with saved progress, so the list builder can mark which
                        // tests can be resumed.
                        Set<Integer> set = dbHelper.fetchTestResumeList(queryStr);
                        dbHelper.getMockTestList(set, homeBeen, query);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                if (mockTestCallback != null) {
                    mockTestCallback.onLoadMockTestList(homeBeen);
                }

            }
        });
    }
}
