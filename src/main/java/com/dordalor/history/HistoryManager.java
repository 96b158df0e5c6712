/*
 * Extends the shared history manager with two item types, daily-update articles (type 5) and
 * watched videos (type 6), reached through one process-wide instance. The insert methods wrap a
 * model, its JSON and its type into a HistoryModelResponse and pass it to the base insert.
 * onGetHistoryList gathers both types from dbHelper unless a type is disabled, and openActivity
 * rebuilds the model from the stored JSON to reopen it. deleteAppHistory removes one entry off the
 * calling thread. The two public disable flags are also read by HistoryActivity to hide its menu
 * filters.
 */
package com.dordalor.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordalor.BooksSdk;
import com.dordalor.history.base.BaseHistoryManager;
import com.dordalor.model.DailyUpdatesModel;
import com.dordalor.util.BooksUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.landelio.listeners.MCQCallback;
import com.alrelor.adapter.YTVideoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * ClassName: HistoryManager.java
 *
 * @Package: com.dordalor.history
 * @Description: This is class for manage all module history list.
 */
public class HistoryManager extends BaseHistoryManager {

    private static HistoryManager sSoleInstance;

    /**
     * Hold the result of the last database read for each type; the getters return these fields
     * once callDBFunction returns.
     */
    private List<HistoryModelResponse> mUpdatesArticleList, mWatchedVideoList;

    public boolean isDisableHistoryUpdates = false, isDisableHistoryVideo = false;

    private HistoryManager(Context ctx) {
        super(ctx);
    }

    /**
     * Creates the instance under the class lock on first use; only the context given on that first
     * call reaches the constructor, and later arguments are ignored.
     */
    public static HistoryManager getInstance(Context ctx) {
        if (sSoleInstance == null) {
            synchronized (HistoryManager.class) {
                if (sSoleInstance == null)
                    sSoleInstance = new HistoryManager(ctx);
            }
        }
        return sSoleInstance;
    }

    public static void openActivity(Activity activity) {
        if (activity != null)
            activity.startActivity(new Intent(activity, HistoryActivity.class));
    }

    /**
     * Rebuilds the stored model from the item's JSON and opens it; any item type other than 5 or 6
     * falls through the switch and does nothing.
     */
    public static void openActivity(Context context, HistoryModelResponse item) {
        switch (item.getItemType()) {
            // daily updates article
            case 5:
                DailyUpdatesModel temp = item.getJsonModel(new TypeToken<DailyUpdatesModel>() {
                });
                if (temp != null) {
                    // The category comes from the article itself and falls back to the history row
                    // when the article's is null or 0, e.g. a null article category with row catId
                    // 7 opens category 7.
                    int catId = 0;
                    if (temp.getCategory_id() != null) catId = temp.getCategory_id();
                    if (catId == 0) catId = item.getCatId();
                    BooksUtil.openDailyUpdatesActivity(context, temp.getId(), catId);
                } else {
                    showError(context);
                }
                break;
            // watched video
            case 6:
                YTVideoModel video = item.getJsonModel(new TypeToken<YTVideoModel>() {
                });
                if (video != null) {
                    // Failures while opening the player are printed and not passed on, so the
                    // caller gets no error.
                    try {
                        BooksSdk.getInstance().openPlaySingleVideo(context, video);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showError(context);
                }
                break;
        }
    }

    private static void showError(Context context) {
        BaseUtil.showToast(context, "Error, please try later.");
    }

    /**
     * Runs the delete inside callDBFunction on TaskRunner's async executor and reports true
     * through mCallback once it completes; videos are deleted by their video string rather than by
     * the numeric id.
     */
    public void deleteAppHistory(HistoryModelResponse mItem, MCQCallback<Boolean> mCallback) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (mItem.getItemType() == 6)
                            dbHelper.deleteVideoHistory(mItem.getVideo(), mItem.getItemType());
                        else
                            dbHelper.deleteAppHistory(mItem.getId(), mItem.getItemType());
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                mCallback.onCallback(true);
            }
        });
    }

    /**
     * Reads type 5 rows into mUpdatesArticleList and returns that field; the flag is passed
     * straight to getAppHistory.
     */
    public List<HistoryModelResponse> getUpdatesArticleHistory(boolean isUniqueTestIdsInList) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                mUpdatesArticleList = dbHelper.getAppHistory(isUniqueTestIdsInList, 5);
                return null;
            }
        });
        return mUpdatesArticleList;
    }

    public List<HistoryModelResponse> getWatchedVideoHistory(boolean isUniqueTestIdsInList) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                mWatchedVideoList = dbHelper.getAppHistory(isUniqueTestIdsInList, 6);
                // Each video row gets its duration and time copied from the stored JSON into the
                // two extra integers.
                for (HistoryModelResponse item : mWatchedVideoList) {
                    YTVideoModel temp = item.getJsonModel(new TypeToken<YTVideoModel>() {
                    });
                    item.setExtraInteger1(temp.getVideoDuration());
                    item.setExtraInteger2(temp.getVideoTime());
                }

                return null;
            }
        });
        return mWatchedVideoList;
    }

    public void insertDailyUpdatesArticleHistory(DailyUpdatesModel articleModel, int catId) {
        HistoryModelResponse historyModel = new HistoryModelResponse();
        historyModel.setCatId(catId);
        historyModel.setId(articleModel.getId());
        historyModel.setTitle(articleModel.getTitle());
        historyModel.setViewCount(articleModel.getViewCount());
        historyModel.setImage(articleModel.getImage());
        historyModel.setJsonData(articleModel.toJson());
        historyModel.setItemType(5);
        insertAppHistory(historyModel);
    }

    public void insertVideoHistory(YTVideoModel model, TaskRunner.Callback<Boolean> callback) {
        HistoryModelResponse historyModel = new HistoryModelResponse();

        // The numeric id is the hash of the video id string, so two different video ids can share
        // an id; the string itself is kept in the video field, which deletion uses.
        historyModel.setId(model.getVideoId().hashCode());
        historyModel.setVideo(model.getVideoId());
        historyModel.setTitle(model.getTitle());
        historyModel.setSubTitle(model.getChannelTitle());
        historyModel.setViewCount(model.getVideoCount());
        historyModel.setImage(model.getImage());
        historyModel.setJsonData(model.toJson());
        historyModel.setItemType(6);
        insertAppHistory(historyModel, callback);
    }

    /**
     * Articles come first, then videos, each skipped when its flag is set; with both disabled the
     * result is an empty list.
     */
    @Override
    public List<HistoryModelResponse> onGetHistoryList(boolean isUniqueTestIdsInList) {
        List<HistoryModelResponse> list = new ArrayList<>();
        if (!isDisableHistoryUpdates)
            list.addAll(getUpdatesArticleHistory(isUniqueTestIdsInList));
        if (!isDisableHistoryVideo)
            list.addAll(getWatchedVideoHistory(isUniqueTestIdsInList));
        return list;
    }

    @Override
    public void setDisableHistoryMcq(boolean disableHistoryMcq) {
        super.setDisableHistoryMcq(disableHistoryMcq);
    }

    @Override
    public void setDisableHistoryPdf(boolean disableHistoryPdf) {
        super.setDisableHistoryPdf(disableHistoryPdf);
    }

    /**
     * Both setters return this so they can be chained after getInstance.
     */
    public HistoryManager setDisableHistoryUpdates(boolean disableHistoryUpdates) {
        isDisableHistoryUpdates = disableHistoryUpdates;
        return this;
    }

    public HistoryManager setDisableHistoryVideo(boolean disableHistoryVideo) {
        isDisableHistoryVideo = disableHistoryVideo;
        return this;
    }
}
