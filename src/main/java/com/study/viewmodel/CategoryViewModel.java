/*
 * Loads study categories for the parent exam id read at construction and publishes them both to a
 * Response.Callback and to a LiveData list. loadData creates the LiveData once and starts a server
 * request. A successful response runs through StudyTaskStudyCategories with the activity, category
 * id and image host, and a non-empty task result becomes the published list. The isFirstHit flag
 * is shared by the server callback and the task callback, and it decides whether an empty result
 * is reported as a failure.
 */
package com.study.viewmodel;

import notifier.NoDataNotifier;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.study.Listeners.Study;
import com.study.StudySdk;
import com.study.database.ExamModel;
import com.study.model.SelectionEntity;
import com.study.network.StudyNetworkManager;
import com.study.task.StudyTaskStudyCategories;
import com.study.util.StudyUtil;
import com.study.util.UserSelectionUtil;

import java.util.HashMap;
import java.util.List;

public class CategoryViewModel {


     /**
      * Parent category id sent with the category request, set from StudyUtil.getExamParentId in
      * initialize; it is public, so a caller can change it before loadData.
      */
     public int mCategoryId;


    /**
     * Depth of children requested, passed unchanged to getStudyCategories.
     */
    public int mChildrenLevel = 3;

    private Activity activity;

    private StudyNetworkManager networkHandler;
    private MutableLiveData<List<ExamModel>> mList;

    private Response.Callback<ExamModel> callback;


    private boolean mIsLoginEnable = false;

    private int isMappingCategory = 0;
    /**
     * While true, an empty task result is not reported and a new server fetch is started instead.
     */
    private boolean isFirstHit = true;


    public CategoryViewModel(Activity activity, Response.Callback<ExamModel> callback) {
        initialize(activity, callback);
    }

    private void fetchDataFromServer(boolean saveLatestUpdatesId) {

        networkHandler.getStudyCategories(activity, mCategoryId, mChildrenLevel, isMappingCategory, new Study.CallbackWithImage<List<ExamModel>>() {
            @Override
            public void onSuccess(List<ExamModel> data, String imageHost, String examLastUpdateIds) {

                // Cleared first, so the task callback treats this response as final: an empty
                // result becomes a failure rather than another fetch.
                isFirstHit = false;
                fetchFromCache(imageHost, data, saveLatestUpdatesId);

            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                callback.onRetry(retry);
            }
        });

    }

    private void fetchFromCache(String imageHost, List<ExamModel> data, boolean saveLatestUpdatesId) {

        StudyTaskStudyCategories task = new StudyTaskStudyCategories(activity, mCategoryId, imageHost, data, saveLatestUpdatesId);
        task.execute(activity, new TaskRunner.Callback<List<ExamModel>>() {
            @Override
            public void onComplete(List<ExamModel> result) {
                if (result != null && result.size() > 0) {
                    updateLiveData(result);

                } else if (!isFirstHit) {
                    // The LiveData keeps its previous value here; only the callback hears about
                    // the empty result.
                    NoDataNotifier.notifyFailure("No data", callback);
                }

                // A server response has already cleared the flag by this point, so the result of a
                // server fetch does not start another fetch.
                if (isFirstHit) {
                    fetchDataFromServer(saveLatestUpdatesId);
                }
            }
        });

    }


    private StudyNetworkManager getNetworkManager() {
        if (networkHandler == null)
            networkHandler = new StudyNetworkManager();

        return networkHandler;
    }


    private void initialize(Activity context, Response.Callback<ExamModel> callback) {

        this.activity = context;
        this.callback = callback;
        this.networkHandler = getNetworkManager();
        this.mCategoryId = StudyUtil.getExamParentId(context);

    }

    /**
     * Wraps the list as the children of an empty ExamModel for the callback, then sets the
     * LiveData, whose setValue has to run on the main thread.
     */
    private void updateLiveData(List<ExamModel> data)
    {
        ExamModel studyModel = new ExamModel();
        studyModel.setChildren(data);
        callback.onSuccess(studyModel);
        mList.setValue(data);

    }

    public boolean isLoginEnable() {
        return mIsLoginEnable;
    }

    public LiveData<List<ExamModel>> loadData(int isMappingCategory){

        return loadData(isMappingCategory,false);
    }

    /**
     * Serializes the selection map to JSON and sends it with the SDK user id; the outcome goes to
     * the callback passed here, not to the one this object holds.
     */
    public void saveUserPreferences(Activity activity,HashMap<Integer, List<SelectionEntity>> parentMap,
                                    Response.Callback<Boolean> callback)
    {

         String json = UserSelectionUtil.getSelectionJson(parentMap);

         networkHandler.saveUserPreferences(activity, StudySdk.getUserId(),json,callback);

    }


    public LiveData<List<ExamModel>> loadData(int isMappingCategory,boolean saveLatestUpdatesId) {

        this.isMappingCategory = isMappingCategory;
        isFirstHit  = true;

        // Only the first call creates the LiveData and requests the server. Later calls store the
        // new mapping flag and return the same LiveData without fetching, so a changed flag is
        // never sent.
        if (mList == null ) {

            mList = new MutableLiveData<>();
            fetchDataFromServer(saveLatestUpdatesId);
        }
        return mList;
    }





}
