/*
 * Runs on a TaskRunner background thread: it stores the supplied category list under categoryId,
 * then reads every category for that id back from the database and hands it to the callback.
 * Before insertion, each model with a non-empty image gets imagePath prefixed to it, and every
 * model gets its parent id set to categoryId. For apps passing BooksUtil.isAppSelfStudyOrNcert,
 * the result is ordered by ranking, then re-ordered by website ranking when any model has one.
 */
package com.study.task;

import android.content.Context;

import com.dordalor.util.BooksUtil;
import com.helper.task.TaskRunner;
import com.study.StudySdk;
import com.study.database.StudyCategoryModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class StudyTaskCategoryData {
    private final Context context;
    private final int categoryId;
    private final String imagePath;
    private final List<StudyCategoryModel> catBeans;

    public StudyTaskCategoryData(Context context, int categoryId, String imagePath, List<StudyCategoryModel> catBeans) {
        this.context = context;
        this.categoryId = categoryId;
        this.imagePath = imagePath;
        this.catBeans = catBeans;
    }

    public void execute(TaskRunner.Callback<List<StudyCategoryModel>> callback) {
        TaskRunner.getInstance().executeAsync(new Callable<List<StudyCategoryModel>>() {
            @Override
            public List<StudyCategoryModel> call() throws Exception {
                if (catBeans != null && catBeans.size() > 0) {
                    for (StudyCategoryModel model : catBeans) {
                        // Null or empty images are skipped so they never become the bare
                        // imagePath.
                        if (model.getImage() != null && !model.getImage().equals("")) {
                            model.setImage(imagePath + model.getImage());
                        }
                        model.setParentId(categoryId);
                    }
                    StudySdk.getInstance().getStudyDatabase().categoryDAO().insertListRecords(catBeans);

                }

                // This local shadows the field, so the callback gets the fresh database rows
                // rather than the input list.
                List<StudyCategoryModel> catBeans = StudySdk.getInstance().getStudyDatabase().categoryDAO().fetchAllData(categoryId);

                if (BooksUtil.isAppSelfStudyOrNcert(context)){
                    // Collections.sort is stable, so this ranking pass settles ties in the later
                    // website pass; e.g. website ranks 5, 5, 9 with rankings 1, 2, 3 end as 9,
                    // then the 5 with ranking 1, then the 5 with ranking 2.
                    sortCategoryList(catBeans, false);
                    if (isWebsiteRankingAvailable(catBeans)) {
                        sortCategoryList(catBeans, true);
                    }
                }
                return catBeans;
            }
        }, callback);
    }

    private boolean isWebsiteRankingAvailable(List<StudyCategoryModel> catBeans) {
        boolean isAvailable = false;
        for (StudyCategoryModel model : catBeans) {
            if (model.getRankingWebsite() > 0) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    private void sortCategoryList(List<StudyCategoryModel> catBeans, boolean isSortByWebsiteRank) {
        Collections.sort(catBeans, (o1, o2) -> {
            if (isSortByWebsiteRank) {
                Integer int1 = o1.getRankingWebsite();
                Integer int2 = o2.getRankingWebsite();
                // The arguments are swapped here, so website ranking sorts descending while plain
                // ranking sorts ascending.
                return int2.compareTo(int1);
            } else {
                return Integer.valueOf(o1.getRanking()).compareTo(Integer.valueOf(o2.getRanking()));
            }
        });
    }
}
