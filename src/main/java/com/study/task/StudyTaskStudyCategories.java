/*
 * Stores and reloads a three-level exam tree on a TaskRunner background thread: top-level entries
 * under categoryId, then their children and grandchildren. Supplied data is first given parent ids
 * and prefixed image paths, then written level by level, with each level replacing the rows under
 * its parent. The tree is then rebuilt from the database and sorted. For apps passing
 * BooksUtil.isAppSelfStudyOrNcert, the user's selected category ids mark grandchildren and their
 * top-level entry as selected. When isSaveLatestUpdatesId is set, update ids of the selected
 * grandchildren are saved through the books SDK as JSON keyed by top-level name.
 */
package com.study.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dordalor.util.BooksUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.helper.util.GsonParser;
import com.study.StudySdk;
import com.study.adapter.ClassSelectionHolder;
import com.study.database.ExamModel;
import com.study.util.UserSelectionUtil;
import com.alrelor.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class StudyTaskStudyCategories {

    private final int categoryId;
    private final String imagePath;
    private final List<ExamModel> catBeans;
    private final ClassSelectionHolder viewHolder;
    private final boolean isSaveLatestUpdatesId;

    public StudyTaskStudyCategories(Context context,int categoryId,  String imagePath, List<ExamModel> catBeans,boolean isSaveLatestUpdatesId) {
        this.categoryId = categoryId;
        this.imagePath = imagePath;
        this.catBeans = catBeans;
        // The holder wraps a bare View and is used here only for its getColorScheme call.
        viewHolder=new ClassSelectionHolder(new View(context));
        this.isSaveLatestUpdatesId=isSaveLatestUpdatesId;
    }

    public void execute(Context context, TaskRunner.Callback<List<ExamModel>> callback) {
        TaskRunner.getInstance().executeAsync(new Callable<List<ExamModel>>() {
            @Override
            public List<ExamModel> call() throws Exception {

                if (catBeans != null && catBeans.size() > 0) {
                    for (ExamModel model : catBeans) {
                        // Parent ids link each level to the one above, and fetchAllData later
                        // rebuilds the tree from these ids.
                        model.setParentId(categoryId);
                        if (model.getImage() != null && !model.getImage().equals("")) {
                            model.setImage(imagePath + model.getImage());
                        }
                        if (model.getChildren() != null) {
                            for (ExamModel model1 : model.getChildren()) {
                                model1.setParentId(model.getId());
                                if (model1.getImage() != null && !model1.getImage().equals("")) {
                                    model1.setImage(imagePath + model1.getImage());

                                }
                                if (model1.getChildren() != null) {
                                    for (ExamModel model2 : model1.getChildren()) {
                                        if (model2.getImage() != null && !model2.getImage().equals("")) {
                                            model2.setImage(imagePath + model2.getImage());
                                        }
                                        // Grandchildren also copy getActualUniqueId into their
                                        // actual id before storage.
                                        model2.setActualId(model2.getActualUniqueId());
                                        model2.setParentId(model1.getId());
                                    }
                                    // The deepest level is written first, and each insertList call
                                    // clears the rows under the given parent before inserting.
                                    insertList(model1.getChildren(), model1.getId());
                                }
                            }
                            insertList(model.getChildren(), model.getId());
                        }
                    }
                    insertList(catBeans, categoryId);
                }

                // This local shadows the field, so the returned list and everything below come
                // from the database, not the input.
                List<ExamModel> catBeans = StudySdk.getInstance().getStudyDatabase().examDao().fetchAllData(categoryId);

                List<Integer> userSelectedCategoryIds = null;
                // Outside self-study or NCERT apps this stays null, so selection flags keep their
                // stored values and no update ids are saved.
                if (BooksUtil.isAppSelfStudyOrNcert(context)) {
                    userSelectedCategoryIds = UserSelectionUtil.getCategoryIdsArray();
                }
                if (catBeans != null && catBeans.size() > 0) {

                    // LinkedHashMap keeps insertion order, which is the database order because
                    // catBeans is sorted only after this loop.
                    Map<String, String> latestUpdateMap = new LinkedHashMap<>();
                    for (ExamModel model : catBeans) {
                        model.setChildren(StudySdk.getInstance().getStudyDatabase().examDao().fetchAllData(model.getId()));
                        List<String> idsArrayList = new ArrayList<>();

                        for (ExamModel model1 : model.getChildren()) {
                            model1.setChildren(StudySdk.getInstance().getStudyDatabase().examDao().fetchAllData(model1.getId()));
                            // Grandchildren are sorted before the selection pass and children
                            // after it, both with ExamModelComparator.
                            sortArrayList(model1.getChildren());
                            if (userSelectedCategoryIds != null) {
                                for (ExamModel model2 : model1.getChildren()) {
                                    if (userSelectedCategoryIds.contains(model2.getId())) {
                                        model.setSelected(true);
                                        // A colour scheme is assigned only when the entry has none
                                        // yet.
                                        if (model.getColorScheme() == 0) {
                                            model.setColorScheme(viewHolder.getColorScheme(catBeans));
                                        }
                                        model2.setSelected(true);
                                        // Update ids are collected only for selected grandchildren
                                        // whose property has a non-empty update id.
                                        if (isSaveLatestUpdatesId &&model2.getProperty()!=null&& !TextUtils.isEmpty(model2.getProperty().getUpdateId())) {
                                            idsArrayList.add(model2.getProperty().getUpdateId());
                                        }
                                    } else {
                                        model2.setSelected(false);
                                    }
                                }
                            }
                        }
                        // A selected entry with no update ids still gets a key with an empty
                        // string; otherwise ids such as 12 and 15 join to "12,15". Entries sharing
                        // a name overwrite each other.
                        if (model.isSelected()) {
                            if (idsArrayList.size() > 0) {
                                String id = TextUtils.join(",", idsArrayList);

                                        latestUpdateMap.put(model.getName(), id);

                            }else {
                                latestUpdateMap.put(model.getName(), "");
                            }
                        }
                            sortArrayList(model.getChildren());
                    }
                    sortArrayList(catBeans);
                    // An empty map saves an empty string rather than an empty JSON object.
                    if (isSaveLatestUpdatesId && userSelectedCategoryIds != null){
                        if (latestUpdateMap.size() > 0) {
                            String userValuesInJson= GsonParser.toJson(latestUpdateMap, new TypeToken<LinkedHashMap<String, String>>() {
                            });
                                    StudySdk.getInstance().getBooksSdk().setUpdatesIds(userValuesInJson);

                        }else {
                            StudySdk.getInstance().getBooksSdk().setUpdatesIds("");
                        }
                    }

                }

                return catBeans;
            }
        }, callback);
    }

    /**
     * Deletes every row under the parent id, then inserts the list; each step catches and prints
     * its own exception, so a failed delete does not stop the insert.
     */
    private void insertList(List<ExamModel> catBeans, int id) {
        try {
            StudySdk.getInstance().getStudyDatabase().examDao().deleteByParentId(id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<Long> longs = StudySdk.getInstance().getStudyDatabase().examDao().insertListRecords(catBeans);
            if (longs != null && longs.size() > 0) {
                Logger.log("longs : " + longs.size());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sortArrayList(List<ExamModel> children) {
        Collections.sort(children, new ExamModelComparator());
    }

    /**
     * Orders ascending by ranking; e.g. rankings 3 and 1 give a positive result.
     */
    public static int compareByRanking(ExamModel o1, ExamModel o2) {
        return Integer.valueOf(o1.getRanking()).compareTo(Integer.valueOf(o2.getRanking()));
    }
}
