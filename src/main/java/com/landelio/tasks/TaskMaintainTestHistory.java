/*
 * Saves a snapshot of a test on a background thread. It covers the test id and title, the category
 * ids, the state string, the solution flag, the view count and the property's JSON. Values come
 * from testProperty and its category property, with the mock bean filling gaps. No completion
 * callback is registered.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.database.MCQDbHelper;

import java.util.concurrent.Callable;

public class TaskMaintainTestHistory {

    private final MCQDbHelper dbHelper;
    private final String testState;
    private final boolean isSolution;
    private final MCQTestProperty testProperty;

    public TaskMaintainTestHistory(MCQDbHelper dbHelper, String testState, boolean isSolution, MCQTestProperty testProperty) {
        this.dbHelper = dbHelper;
        this.testState = testState;
        this.isSolution = isSolution;
        this.testProperty = testProperty;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        try {
                            int subCatId = testProperty.getCategoryProperty().getSubCatId();
                            // Stays 0 when there is no mock bean.
                            int viewCount = 0;
                            if (testProperty.getMockBean() != null) {
                                // A subcategory id of 0 from the category property counts as unset
                                // and is replaced by the mock bean's id. A nonzero id is kept.
                                if (subCatId == 0) {
                                    subCatId = testProperty.getMockBean().getSubCatId();
                                }
                                viewCount = testProperty.getMockBean().getViewCount();
                            }
                            dbHelper.insertTestProperty(testProperty.getTestId(), testProperty.getTestTitle(), testProperty.getCategoryProperty().getCatId(), subCatId, testState, isSolution, viewCount, testProperty.toJson());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
                return null;
            }
        });
    }

}
