/*
 * Builds a grouped listing of the selected exams on a TaskRunner background thread. Any exams
 * passed in first replace the stored rows under each of their parent ids. The selected exams are
 * then loaded by mExamSelectedIds and attached to board-level HomeBeans that UserSelectionUtil
 * builds from the stored classes and categories; boards with at least one exam are grouped under
 * their class id. Each class group is sorted, wrapped in a HomeBeanEntity titled with the class
 * name, and returned through the callback.
 */
package com.study.task;

import com.helper.task.TaskRunner;
import com.study.StudySdk;
import com.study.database.ExamModel;
import com.study.model.HomeBean;
import com.study.model.HomeBeanEntity;
import com.study.util.UserSelectionUtil;
import com.alrelor.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class StudyTaskSelfStudyCategories {
    private final List<Integer> mExamSelectedIds;
    private final List<ExamModel> catBeans;

    public StudyTaskSelfStudyCategories(List<Integer> mExamSelectedIds, List<ExamModel> catBeans) {
        this.mExamSelectedIds = mExamSelectedIds;
        this.catBeans = catBeans;
    }

    public void execute(TaskRunner.Callback<List<HomeBeanEntity>> callback) {
        TaskRunner.getInstance().executeAsync(new Callable<List<HomeBeanEntity>>() {
            @Override
            public List<HomeBeanEntity> call() throws Exception {
                if (catBeans != null && catBeans.size() > 0) {
                    // Collects distinct parent ids in first-seen order, e.g. parents 3, 3, 5 give
                    // [3, 5], so each group is deleted once before the insert.
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (ExamModel model : catBeans) {
                        if (!ids.contains(model.getParentId())) {
                            ids.add(model.getParentId());
                        }
                    }
                    insertList(catBeans, ids);
                }

                HashMap<Integer, List<HomeBean>> homeBeanList = new HashMap<>();
                List<HomeBeanEntity> entities = new ArrayList<>();
                // fetch the selected exams
                List<ExamModel> mainCategories = StudySdk.getInstance().getStudyDatabase().examDao().fetchAllDataByMultipleIds(mExamSelectedIds);

                if (mainCategories != null && mainCategories.size() > 0) {
                    // Every selected class id gets a list up front, so boards whose parent is not
                    // among them are dropped below, and a class without boards still yields an
                    // entity with an empty list.
                    for (Integer classId : UserSelectionUtil.getClassIdsArray()) {
                        homeBeanList.put(classId, new ArrayList<>());
                    }

                    // fetch all classes
                    HashMap<Integer, ExamModel> examHashMap = UserSelectionUtil.getHashMap(StudySdk.getInstance().getStudyDatabase().examDao().fetchAllClassesByMultipleIds(UserSelectionUtil.getClassIdsArray()));

                    // fetch all categories
                    HashMap<Integer, ExamModel> subjectHashMap = UserSelectionUtil.getHashMap(StudySdk.getInstance().getStudyDatabase().examDao().fetchAllCategoriesByMultipleIds(UserSelectionUtil.getCategoryIdsArray()));
                    List<HomeBean> homeBeans = UserSelectionUtil.getHomeBean(examHashMap, subjectHashMap);
                    for (HomeBean homeBean : homeBeans) {
                        for (ExamModel examModel : mainCategories) {
                            // An exam joins a board when its parent id equals the board id; a
                            // board with a null subCategory skips it.
                            if (homeBean.getId() == examModel.getParentId()) {
                                if (homeBean.getSubCategory() != null) {
                                    homeBean.getSubCategory().add(examModel);
                                }
                            }
                        }
                        // Only boards that received exams are kept, which also guarantees a
                        // non-null subCategory for isWebsiteRankingAvailable and sortCategoryList.
                        if (homeBean.getSubCategory() != null && homeBean.getSubCategory().size() > 0) {
                            List<HomeBean> beans = homeBeanList.get(homeBean.getParentId());
                            if (beans != null) {
                                beans.add(homeBean);
                            }
                        }
                    }

                    // HashMap iteration order is unspecified, so the order of the returned
                    // entities need not follow getClassIdsArray.
                    for (Map.Entry<Integer, List<HomeBean>> entry : homeBeanList.entrySet()) {
                        ExamModel finalModel = examHashMap.get(entry.getKey());
                        // Boards are ordered by rank, then each board's exams by ranking, and then
                        // by website ranking if any exam in this class has one; the sort is
                        // stable, so ranking breaks ties.
                        sortBoardList(entry.getValue());
                        sortCategoryList(entry.getValue(), false);
                        if (isWebsiteRankingAvailable(entry.getValue())) {
                            sortCategoryList(entry.getValue(), true);
                        }

                        // A class id with no stored class model produces no entity.
                        if (finalModel != null) {
                            HomeBeanEntity entity = new HomeBeanEntity();
                            entity.setId(finalModel.getId());
                            entity.setTitle(finalModel.getName());
                            entity.setSubCategory(entry.getValue());
                            entities.add(entity);
                        }
                    }

                }
                return entities;
            }
        }, callback);
    }

    /**
     * Delete and insert sit in separate try blocks, so a failed delete still attempts the insert;
     * failures are only printed and the task carries on.
     */
    private void insertList(List<ExamModel> catBeans, List<Integer> ids) {
        try {
            StudySdk.getInstance().getStudyDatabase().examDao().deleteByParentId(ids);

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

    /**
     * Returns true at the first exam with a positive website ranking among all boards of one
     * class.
     */
    private boolean isWebsiteRankingAvailable(List<HomeBean> subCategory) {
        for (HomeBean homeBean : subCategory) {
            for (ExamModel examModel : homeBean.getSubCategory()) {
                if (examModel.getRankingWebsite() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void sortBoardList(List<HomeBean> subCategory) {
        Collections.sort(subCategory, new HomeBeanRankComparator());
    }

    private void sortCategoryList(List<HomeBean> subCategory, boolean isByWebsite) {
        for (HomeBean homeBean : subCategory) {
            // Both modes sort ascending; e.g. website ranks 4 and 1 place the rank-1 exam first.
            Collections.sort(homeBean.getSubCategory(), (o1, o2) -> Integer.valueOf(isByWebsite ? o1.getRankingWebsite() : o1.getRanking()).compareTo(isByWebsite ? o2.getRankingWebsite() : o2.getRanking()));
        }
    }
    /**
     * HomeBeanRankComparator uses this; it orders ascending by rank, e.g. ranks 2 and 7 give a
     * negative result.
     */
    public static int compareByRank(HomeBean o1, HomeBean o2) {
        return Integer.valueOf(o1.getRank()).compareTo(Integer.valueOf(o2.getRank()));
    }
}
