/*
 * Drives two loading flows for a home screen and reports both through OnStudyViewListener.
 * loadData, for the accepted item types, shows cached exam categories from
 * StudyTaskStudyCategories; on a first hit it then refreshes them from the server and runs the
 * response through the same task. loadSelfStudyData, for item type 1043, shows cached home entries
 * from StudyTaskSelfStudyCategories and may sync user preferences. It then sends one request per
 * stored home-page API entry and merges the answers before passing them back through the task.
 * Boolean flags keep each server fetch from overlapping and decide whether an empty result counts
 * as a failure.
 */
package com.study.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.ListMaintainer;
import com.study.Listeners.Study;
import com.study.StudySdk;
import com.study.database.ExamModel;
import com.study.model.HomeBeanEntity;
import com.study.model.HomePageApiModel;
import com.study.network.StudyNetworkManager;
import com.study.task.StudyTaskSelfStudyCategories;
import com.study.task.StudyTaskStudyCategories;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;
import com.study.util.UserSelectionUtil;
import com.study.util.slider.CardSlider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class StudyViewModel {

    private StudyNetworkManager networkHandler;


    private OnStudyViewListener callback;

    private  final Context context;

     /**
      * Parent category id from StudyUtil.getExamParentId, sent with the exam category request.
      */
     public  int mCategoryId;
    private   List<ExamModel> mExamList;
    private List<HomeBeanEntity> mHomeList;

    private CardSlider cardSlider;


    /**
     * While true, the next exam cache load is followed by a server fetch; a server response clears
     * it, and setEnableFetchDataFromServer can set it.
     */
    private boolean isFirstHit = true;
    /**
     * Same role as isFirstHit for the self-study flow; publishResult clears it when merged data
     * exists.
     */
    private boolean isFirstSelfStudyHit = true;
    /**
     * Blocks a second exam request while one is pending; success and failure reset it, a retry
     * does not.
     */
    private boolean isApiCalling = false;
    private boolean isApiSelfStudyCalling = false;


    private int itemType;

    /**
     * Sent as-is with every category request.
     */
    public int userId;

    public String mExamSelectedIds;

    /**
     * Category ids handed to StudyTaskSelfStudyCategories. They are reset to the user's selected
     * ids before each self-study cache load and after a preference sync, and each API entry's ids
     * are appended during the fan-out.
     */
    private final List<Integer> homePageExtraIds = new ArrayList<>();

    /**
     * Counts finished fan-out requests, whether successful, failed or skipped, so results are
     * published once it equals the number of API entries; publishResult sets it back to zero.
     */
    private int networkCounter = 0;


    public StudyViewModel(Activity context, OnStudyViewListener callback) {
        this.context = context;
        initialize(callback);
        this.mCategoryId = StudyUtil.getExamParentId(context);

    }

    private void fetchBoardDataFromServer() {


        if (!isApiCalling) {
            isApiCalling = true;

            callback.onProgressUpdate(true);
            networkHandler.getExamCategories(context, itemType, mCategoryId, null, userId, new Study.CallbackWithImage<List<ExamModel>>() {
                @Override
                public void onSuccess(List<ExamModel> data, String imageHost, String lastUpdateId) {
                    callback.onProgressUpdate(false);
                    isApiCalling = false;
                    isFirstHit = false;

                    // isFirstHit is already false here, so the task callback publishes the server
                    // data without fetching again.
                    fetchBoardFromCache(imageHost, data);
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onProgressUpdate(false);
                    isApiCalling = false;

                    // A failure is reported only when no list has been shown yet, so earlier data
                    // stays visible.
                    if (mExamList == null || mExamList.size() == 0) {

                        callback.onFailure(e);

                    }

                }

                @Override
                public void onRetry(NetworkListener.Retry retry) {
                    callback.onRetry(retry);

                }
            });
        }
    }


    private void fetchBoardFromCache(String imageUrl, List<ExamModel> data) {

        StudyTaskStudyCategories task = new StudyTaskStudyCategories(context, mCategoryId, imageUrl, data, false);

        task.execute(context, new TaskRunner.Callback<List<ExamModel>>() {
            @Override
            public void onComplete(List<ExamModel> result) {

                // Example: on a first hit with five cached rows the listener gets them at once and
                // the server is then asked. With an empty cache nothing is reported yet, and only
                // an empty server answer ends in a failure.
                if (result != null && result.size() > 0) {
                    mExamList = result;
                    callback.onLoadedExamList(mExamList);

                } else if (!isFirstHit) {

                    if (mExamList == null || mExamList.size() == 0) {
                        callback.onFailure(new Exception( "No data"));
                    }
                }


                if (isFirstHit) {
                    fetchBoardDataFromServer();
                }

            }
        });
    }

    private void fetchBoardSelfStudyDataFromServer() {

        if (!isApiSelfStudyCalling) {
            isApiSelfStudyCalling = true;

            callback.onProgressUpdate(true);

            // Joined ids of the selected categories; when empty, no sub-category request is added.
            mExamSelectedIds = UserSelectionUtil.getCategoryUniqueIds();

            ArrayList<ExamModel> concatList = new ArrayList<>();

            HashMap<String, HomePageApiModel> apiList = ListMaintainer.getList(context, "home_page_api_list",
                    new TypeToken<HashMap<String, HomePageApiModel>>() {
                    });

            if (apiList == null)
                apiList = new HashMap<>();

            // With nothing stored and nothing selected, an empty list is published at once, which
            // ends as a failure unless home entries are already shown.
            if (apiList.isEmpty() && TextUtils.isEmpty(mExamSelectedIds)) {
                publishResult(concatList, callback);
            } else {

//                 to manage sub category
                if (!TextUtils.isEmpty(mExamSelectedIds)) {
                    HomePageApiModel homePageApiModel = new HomePageApiModel();
                    homePageApiModel.setApiFunctionSubCat("get-study-mapping-categories-by-parent-ids");
                    homePageApiModel.setJoinedIds(mExamSelectedIds);
                    // Stored under its own key, so it replaces a stored entry with that key rather
                    // than adding a second request.
                    apiList.put("get-study-mapping-categories-by-parent-ids", homePageApiModel);
                }


                for (Map.Entry<String, HomePageApiModel> apiModelEntry : apiList.entrySet()) {

                    HomePageApiModel value = apiModelEntry.getValue();
                    homePageExtraIds.addAll(value.getIds());
                    // Every request gets the same total, so whichever callback finishes last
                    // publishes the merged list, whatever order the responses arrive in.
                    networkCallMultiRequest(concatList, value, apiList.size(),callback);

                }


            }

        }
    }


    private void fetchBoardSelfStudyFromCache(List<ExamModel> data) {

        StudyTaskSelfStudyCategories task = new StudyTaskSelfStudyCategories(homePageExtraIds, data);

        task.execute(new TaskRunner.Callback<List<HomeBeanEntity>>() {
            @Override
            public void onComplete(List<HomeBeanEntity> result) {

                if (result != null && result.size() > 0) {
                    mHomeList = result;
                    callback.onLoadedHomeList(mHomeList);

                } else if (!isFirstSelfStudyHit) {

                    if (mHomeList == null || mHomeList.size() == 0) {
                        callback.onFailure(new Exception( "No data"));
                    }
                }


                if (isFirstSelfStudyHit) {
                    syncUserPreferenceDataFromServer();
                }

            }
        });
    }


    private void getExamListDetails() {
        mExamList = null;
        fetchBoardFromCache(null, null);
    }


    private void getExamListSelfStudyDetails() {

        mHomeList = null;
        fetchBoardSelfStudyFromCache(null);
    }


    private StudyNetworkManager getNetworkManager() {
        if (networkHandler == null)
            networkHandler = new StudyNetworkManager();

        return networkHandler;
    }


    private void initialize(OnStudyViewListener callback) {

        this.callback = callback;
        this.networkHandler = getNetworkManager();

    }

    private void loadHomePageData() {
    }


    public void setSliderView(View root) {
        cardSlider = new CardSlider(root);
    }

    public void loadData() {

        this.itemType = StudySharedPrefUtil.getItemType();

        // Only these item types have an exam list flow; any other type gets onUpdateLater.
        if (itemType != 1025 && itemType != 1026 && itemType != 1027 && itemType != 1043&&itemType!=9001) {
            callback.onUpdateLater("Update Later");

        } else {

            getExamListDetails();
        }
    }

    public void loadSelfStudyData() {
        itemType = StudySharedPrefUtil.getItemType();

        if (itemType == 1043) {

            homePageExtraIds.clear();
            homePageExtraIds.addAll(UserSelectionUtil.getCategoryIdsArray());
            getExamListSelfStudyDetails();


        } else {
            callback.onUpdateLater("Update Later");

        }

    }

    /**
     * Passing false before loadData makes it show only cached data without asking the server.
     */
    public void setEnableFetchDataFromServer(boolean isFirstTime) {

        this.isFirstHit =isFirstTime;

    }

    public void setEnableFetchSelfStudyDataFromServer(boolean isFirstTime) {

        this.isFirstSelfStudyHit = isFirstTime;
    }

    private void networkCallMultiRequest(List<ExamModel> concatList, HomePageApiModel value, int size,OnStudyViewListener callback) {

        // An entry without a sub-category function counts as done without a request.
        if (!TextUtils.isEmpty(value.getApiFunctionSubCat())) {
            networkHandler.getExamCategories(context, itemType, 0, value.getJoinedIds(), userId,
                    value.getHost(), value.getApiFunctionSubCat(), true, new Study.CallbackWithImage<List<ExamModel>>() {

                        @Override
                        public void onSuccess(List<ExamModel> data, String imageHost, String lastUpdateId) {

                            networkCounter++;

                            for (ExamModel examModel : data) {

                                // Non-empty image paths get the host returned by this response as
                                // a prefix; null or empty paths stay as they are.
                                if (examModel.getImage() != null && !examModel.getImage().equals("")) {

                                    examModel.setImage(imageHost + examModel.getImage());

                                }
                                // Items without a host alias take the host of the API entry that
                                // fetched them.
                                if (TextUtils.isEmpty(examModel.getHostAlias()))
                                    examModel.setHostAlias(value.getHost());

                            }
                            concatList.addAll(data);
                            // Example: with three entries, one of which has no function, the
                            // counter reaches 1 at once; the two responses bring it to 3, and the
                            // second of them publishes.
                            if (networkCounter == size) {
                                publishResult(concatList, callback);
                                loadHomePageData();

                            }

                        }

                        @Override
                        public void onFailure(Exception e) {

                            // A failed request still counts, so one failing API does not stop the
                            // merged list from being published.
                            networkCounter++;
                            if (networkCounter == size) {

                                publishResult(concatList, callback);
                                loadHomePageData();

                            }
                        }

                        @Override
                        public void onRetry(NetworkListener.Retry retry) {
                            // A retry is not counted as finished.
                            callback.onRetry(retry);

                        }
                    });

        } else {
            if (++networkCounter == size) {
                publishResult(concatList,callback);
            }
        }


    }

    private void publishResult(List<ExamModel> concatList,OnStudyViewListener callback) {
        // Resetting the counter and the calling flag lets the next fan-out start from zero.
        networkCounter = 0;
        callback.onProgressUpdate(false);
        isApiSelfStudyCalling = false;

        if (concatList != null && concatList.size()!=0) {


            // Cleared before the task, so its callback shows the merged entries without syncing
            // preferences again.
            isFirstSelfStudyHit = false;
            fetchBoardSelfStudyFromCache(concatList );


        }
        else
        {
            if(mHomeList==null||mHomeList.size()==0)
                callback.onFailure(new Exception("No Data"));
        }

    }


    private void syncUserPreferenceDataFromServer() {

        // Preferences are synced only when a Firebase id exists; otherwise the fan-out starts
        // directly.
        if(!TextUtils.isEmpty(StudySdk.getFirebaseId())){
            networkHandler.getUserPreferences(context, new Response.Status<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {

                    // UserSelectionUtil.saveApi runs through TaskRunner, and the ids are reloaded
                    // afterwards so the fan-out uses the synced selection.
                    TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {

                            UserSelectionUtil.saveApi(context);

                            return true;
                        }
                    }, new TaskRunner.Callback<Boolean>() {
                        @Override
                        public void onComplete(Boolean result) {

                            homePageExtraIds.clear();
                            homePageExtraIds.addAll(UserSelectionUtil.getCategoryIdsArray());
                            fetchBoardSelfStudyDataFromServer();

                        }
                    });
                }

                @Override
                public void onRetry(NetworkListener.Retry retry) {
                    callback.onRetry(retry);
                }
            });

        }
        else {
            fetchBoardSelfStudyDataFromServer();

        }


    }


    /**
     * Only onProgressUpdate and onUpdateLater must be implemented; the other callbacks do nothing
     * by default.
     */
    public interface OnStudyViewListener {
        default void onLoadedExamList(List<ExamModel> data) {
        }

        default void onLoadedHomeList(List<HomeBeanEntity> data) {
        }

        void onProgressUpdate(boolean isShow);

        default void onFailure(Exception e) {
        }

        default void onRetry(NetworkListener.Retry retry) {

        }


        void onUpdateLater(String msg);
    }


}
