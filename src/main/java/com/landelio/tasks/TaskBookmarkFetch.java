/*
 * Loads all bookmarked questions on a TaskRunner worker, labels each with a category name, and
 * passes the list to the callback on completion. Within one callDBFunction call it first maps each
 * category id to its name. It then fetches the bookmarks and fills their names from that map.
 */
package com.landelio.tasks;

import android.util.SparseArray;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TaskBookmarkFetch {
    private ArrayList<MCQBaseMockTestBean> bookmarkList;

    private MCQCallback<ArrayList<MCQBaseMockTestBean>> callback;

    private MCQDbHelper dbHelper;

    public TaskBookmarkFetch(MCQDbHelper dbHelper, MCQCallback<ArrayList<MCQBaseMockTestBean>> callback) {
        this.dbHelper = dbHelper;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        SparseArray<String> categories = new SparseArray<>();
                        // Null filters and 0 go straight to mockFetchCategoryData. A null or empty
                        // result leaves the map empty.
                        ArrayList<MCQCategoryBean> list = dbHelper.mockFetchCategoryData(null, null, 0);
                        if (list != null && list.size() > 0) {
                            for (MCQCategoryBean category : list) {
                                categories.put(category.getCategoryId(), category.getCategoryName());
                            }
                        }

                        // Fetch Bookmark List
                        bookmarkList = dbHelper.fetchBookmarkList();

                        for (MCQBaseMockTestBean bookmark : bookmarkList) {
                            // The map is keyed by category id but looked up with each bookmark's
                            // sub-category id. A missing key makes SparseArray.get return null, so
                            // that bookmark's name becomes null.
                            bookmark.setCatName(categories.get(bookmark.getSubCatId()));
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                callback.onCallback(bookmarkList);
            }
        });
    }
}
