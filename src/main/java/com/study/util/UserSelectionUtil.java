/*
 * Stores the user's class and category selections as a JSON list of SelectionEntity in
 * StudySharedPrefUtil and derives id strings, home-page beans and API groupings from it. Every
 * reader goes through getSavedJsonArray, so each call parses the stored JSON again. saveApi groups
 * selections by their property's apiFunctionSubCat into HomePageApiModel entries saved under
 * "home_page_api_list". It also records the grouped category ids under "HOME_PAGE_APIS_IDS", the
 * key name that getCategoryUniqueIds reads to leave those ids out.
 */
package com.study.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BasePrefUtil;
import com.helper.util.ListMaintainer;
import com.study.StudySdk;
import com.study.database.ExamModel;
import com.study.model.HomeBean;
import com.study.model.HomePageApiModel;
import com.study.model.PropertyModel;
import com.study.model.SelectionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class UserSelectionUtil {

    /**
     * Joins with commas and no spaces: selections with category ids 3 and 7 give "3,7".
     */
    public static String getCategoryIds() {
        return TextUtils.join(",", UserSelectionUtil.getCategoryIdsArray());
    }

    /**
     * Never returns null, because a missing or empty saved list yields an empty list. Order and
     * duplicates follow the saved list.
     */
    public static List<Integer> getCategoryIdsArray() {
        List<Integer> ids = new ArrayList<>();
        List<SelectionEntity> data = UserSelectionUtil.getSavedJsonArray();
        if (data != null && data.size() > 0) {
            for (SelectionEntity model : data) {
                ids.add(model.getCategoryId());
            }
        }
        return ids;
    }

    /**
     * Returns null when nothing is selected; otherwise it drops the ids found in the posted list.
     * For selections 3, 7 and 9 with 7 already posted, the result is "3,9". If every id was
     * posted, the joined result holds no ids rather than being null.
     */
    public static String getCategoryUniqueIds() {
        List<Integer> list = getCategoryIdsArray();

        List<Integer> postedList = ListMaintainer.getList(StudySdk.getInstance().getContext(), "HOME_PAGE_APIS_IDS", new TypeToken<List<Integer>>() {});

        if(list.size()==0){
            return null;
        }else if(postedList!=null&&postedList.size()>0){
            ArrayList<Integer> uniqueList = new ArrayList<>();
            for (Integer item : list) {
                if (!postedList.contains(item)) {
                    uniqueList.add(item);
                }
            }

            return TextUtils.join(",", uniqueList);
        }else{
            return TextUtils.join(",", list);
        }
    }

    public static String getClassIds() {
        return TextUtils.join(",", UserSelectionUtil.getClassIdsArray());
    }

    public static List<Integer> getClassIdsArray() {
        List<Integer> ids = new ArrayList<>();
        List<SelectionEntity> data = UserSelectionUtil.getSavedJsonArray();
        if (data != null && data.size() > 0) {
            for (SelectionEntity model : data) {
                ids.add(model.getClassId());
            }
        }
        return ids;
    }

    /**
     * When two models share an id, the later one replaces the earlier one.
     */
    public static HashMap<Integer, ExamModel> getHashMap(List<ExamModel> list) {
        HashMap<Integer, ExamModel> map = new HashMap<>();
        for (ExamModel model : list) {
            map.put(model.getId(), model);
        }
        return map;
    }

    /**
     * Builds one bean per distinct category id, and the first saved selection for a category wins.
     * Selections whose category or class is missing from the maps are skipped. The title joins
     * both names, for example "Physics - 11", and the rank is the category id itself.
     */
    public static List<HomeBean> getHomeBean(HashMap<Integer, ExamModel> hashMap, HashMap<Integer, ExamModel> hashCategory) {
        List<HomeBean> list = new ArrayList<>();
        List<SelectionEntity> saveList = UserSelectionUtil.getSavedJsonArray();
        if (saveList != null && saveList.size() > 0) {
            for (SelectionEntity model : saveList) {
                HomeBean bean = new HomeBean();
                HomeBean b1 = isExistsInList(list, model.getCategoryId());
                ExamModel category = hashCategory.get(model.getCategoryId());
                ExamModel classModel = hashMap.get(model.getClassId());
                if (b1 == null) {
                    if (category != null && classModel != null) {
                        bean.setId(model.getCategoryId());
                        bean.setParentId(classModel.getId());
                        bean.setRank(model.getCategoryId());
                        bean.setName(category.getName());
                        bean.setItemType(category.getItemType());
                        bean.setTitle(category.getName() + " - " + classModel.getName());
                        bean.setSubCategory(new ArrayList<>());
                        list.add(bean);
                    }
                }
            }
        }
        return list;
    }

    public static List<SelectionEntity> getSavedJsonArray() {
        return GsonParser.fromJson(StudySharedPrefUtil.getUserPreference(), new TypeToken<List<SelectionEntity>>() {
        });
    }

    public static List<SelectionEntity> getSelection(HashMap<Integer, List<SelectionEntity>> result) {
        List<SelectionEntity> list = new ArrayList<>();
        if (result != null) {
            for (Map.Entry<Integer, List<SelectionEntity>> entry : result.entrySet()) {
                list.addAll(entry.getValue());
            }
        }
        return list;
    }

    /**
     * The database query and the join run off the calling thread through TaskRunner. The callback
     * receives the class names joined with ", ".
     */
    public static void getSelectionClasses(Response.Status<String> callback) {
        TaskRunner.getInstance().executeAsync(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<String> ids = new ArrayList<>();
                List<ExamModel> list = StudySdk.getInstance().getStudyDatabase().examDao().fetchAllClassesByMultipleIds(UserSelectionUtil.getClassIdsArray());

                for (ExamModel model : list) {
                    ids.add(model.getName());
                }

                return TextUtils.join(", ", ids);
            }
        }, new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Returns the class id of the first saved selection, or 0 when nothing is saved.
     */
    public static int getSelectionInitialId() {
        List<Integer> classIds = getClassIdsArray();
        return classIds.size() == 0 ? 0 : classIds.get(0);
    }

    public static String getSelectionJson(HashMap<Integer, List<SelectionEntity>> result) {
        List<SelectionEntity> list = getSelection(result);
        return GsonParser.toJson(list, new TypeToken<List<SelectionEntity>>() {
        });
    }

    public static boolean isChangedSelection() {
        return StudySharedPrefUtil.isChangedSelection();
    }

    /**
     * Skips a selection that has no apiFunctionSubCat. Otherwise the raw category id goes into
     * postedIds, while the id stored in the group is the property's catId when that is positive.
     * Example: categories 5 and 9 sharing one function with catId 0 give one model with ids [5, 9]
     * and catId 5. The host and catId of a group come from the first selection seen.
     */
    private static void isCollectHomepageApis(List<Integer> postedIds, HashMap<String, HomePageApiModel> hashMap, int categoryId, PropertyModel model) {
        if (model == null || TextUtils.isEmpty(model.getApiFunctionSubCat())) {
            return;
        }

        postedIds.add(categoryId);

        HomePageApiModel m = hashMap.get(model.getApiFunctionSubCat());
        if (m != null) {
            int catId = model.getCatId() > 0 ? model.getCatId() : categoryId;
            hashMap.get(model.getApiFunctionSubCat()).getIds().add(catId);
        } else {
            m = new HomePageApiModel();
            m.setApiFunctionSubCat(model.getApiFunctionSubCat());
            m.setHost(model.getHost());
            int catId = model.getCatId() > 0 ? model.getCatId() : categoryId;
            m.setCatId(catId);
            m.getIds().add(catId);
            hashMap.put(model.getApiFunctionSubCat(), m);
        }
    }

    /**
     * Matches on the bean's id, which getHomeBean sets to the category id.
     */
    private static HomeBean isExistsInList(List<HomeBean> list, int classId) {
        for (HomeBean model : list) {
            if (model.getId() == classId) {
                return model;
            }
        }
        return null;
    }

    /**
     * Refreshes each saved entity's name and property from the category rows in the database
     * before grouping, so the API map uses the current properties. The refreshed list is not
     * written back to the user preference here, and the database query runs on the calling thread.
     */
    public static void saveApi(Context context) {
        List<SelectionEntity> data = UserSelectionUtil.getSavedJsonArray();
        if (data == null) data = new ArrayList<>();
        List<ExamModel> treeList = StudySdk.getInstance().getStudyDatabase().examDao().fetchAllCategoriesByMultipleIds(UserSelectionUtil.getCategoryIdsArray());
        HashMap<Integer, ExamModel> hashMap = getHashMap(treeList);
        for (SelectionEntity e : data) {
            ExamModel model = hashMap.get(e.getCategoryId());
            if (model != null) {
                e.setCategoryName(model.getName());
                e.setProperty(model.getProperty());
            }
        }
        UserSelectionUtil.saveApi(context, data);
    }

    public static void saveJson(String json) {
        StudySharedPrefUtil.setUserPreference(json);
    }

    /**
     * Serializes using the runtime class as the type token. A null context, a null list or an
     * empty JSON result writes nothing.
     */
    public static <T> void saveList(Context context, String key, T list) {
        if (context != null && list != null) {
            String json = com.helper.util.GsonParser.toJson(list, TypeToken.get(list.getClass()));
            if (!TextUtils.isEmpty(json)) {
                BasePrefUtil.setRecentFeatureData(context, key, json);
            }
        }
    }

    public static void saveSelection(HashMap<Integer, List<SelectionEntity>> result) {
        UserSelectionUtil.saveJson(getSelectionJson(result));
    }

    /**
     * Skips null or empty lists in the map while flattening, then groups the result through the
     * private saveApi.
     */
    public static void saveApi(Context context, HashMap<Integer, List<SelectionEntity>> result) {
        List<SelectionEntity> list = new ArrayList<>();
        for (Map.Entry<Integer, List<SelectionEntity>> entry : result.entrySet()) {
            List<SelectionEntity> items = entry.getValue();
            if (items != null && items.size() > 0)
                list.addAll(items);
        }
        saveApi(context, list);
    }

    /**
     * Builds the groupings fresh from the given list on each call, then stores the map and the
     * posted id list under their two keys.
     */
    private static void saveApi(Context context, List<SelectionEntity> list) {
        List<Integer> n_ids = new ArrayList<>();
        HashMap<String, HomePageApiModel> map = new HashMap<>();
        for (SelectionEntity entity : list) {
            isCollectHomepageApis(n_ids, map, entity.getCategoryId(), entity.getProperty());
        }

        saveList(context, "home_page_api_list", map);

        saveList(context, "HOME_PAGE_APIS_IDS", n_ids);
    }
}
