/*
 * Stores a category's sub-categories in the database and reads them back off the main thread, then
 * reports through SubCatCallback. execute passes a Callable to TaskRunner, which runs the insert
 * and fetch inside dbHelper.callDBFunction. The background step fills the categoryBeen and
 * practiceModel fields, and the completion callback reads them. These two fields are the only way
 * results pass between the steps.
 */
package com.dordalor.tasks;

import com.dordalor.model.ClassModel;
import com.dordalor.util.BooksCallback;
import com.dordalor.util.BooksDBHelper;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskGetSubCatTree {


    /*This class saves sub category data to db and fetches it back, keeping the practice test
    entry apart from the list*/
    private final BooksDBHelper dbHelper;
    private final String imagePath;
    private final BooksCallback.SubCatCallback listener;
    private final int catId;
    private final boolean isFirstHitCategory;
    private List<ClassModel> catBeans;
    private ClassModel practiceModel;
    private ArrayList<ClassModel> categoryBeen;

    /**
     * catBeans may be null or empty, which skips the insert so the task only reloads what the
     * database already holds for catId.
     */
    public TaskGetSubCatTree(boolean isFirstHitCategory, BooksDBHelper dbHelper, String imagePath, List<ClassModel> catBeans, int catId, BooksCallback.SubCatCallback listener) {
        this.isFirstHitCategory = isFirstHitCategory;
        this.dbHelper = dbHelper;
        this.imagePath = imagePath;
        this.catBeans = catBeans;
        this.catId = catId;
        this.listener = listener;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (catBeans != null && catBeans.size() > 0) {
                            for (ClassModel classBean : catBeans) {
                                // Prefixes imagePath onto each non-empty image URL, changing the
                                // caller's ClassModel objects in place before they are inserted.
                                if (classBean.getImageUrl() != null && !classBean.getImageUrl().equals(""))
                                    classBean.setImageUrl(imagePath + classBean.getImageUrl());
                            }
                            dbHelper.insertSubCategory(catId, catBeans);
                        }

                        ArrayList<ClassModel> list = dbHelper.fetchSubCategoryData(catId);
                        // With no stored rows the fields stay null, so onComplete finds no data.
                        if (list == null || list.size() <= 0) {
                            return null;
                        }
                        categoryBeen = list;

                        // Moves only the first entry that is a practice test or has type 1006 out
                        // of the list and into practiceModel; later matches stay. The break also
                        // keeps the index loop valid after remove.
                        for (int i = 0; i < categoryBeen.size(); i++) {
                            if ((categoryBeen.get(i).getProperty() != null && categoryBeen.get(i).getProperty().isPracticeTest()) ||
                                    categoryBeen.get(i).getType() == 1006) {
                                practiceModel = categoryBeen.get(i);
                                categoryBeen.remove(i);
                                break;
                            }
                        }

                        return null;
                    }
                });

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // onFailure fires only when nothing was found and this is not the first hit.
                // onDataRefreshFromServer is called in every case, after onSuccess, onFailure or
                // neither.
                if (categoryBeen != null && categoryBeen.size() > 0) {
                    listener.onSuccess(categoryBeen, practiceModel);
                } else if (!isFirstHitCategory) {
                    listener.onFailure(new Exception("No data"));
                }

                listener.onDataRefreshFromServer(isFirstHitCategory);
            }
        });

    }

}
