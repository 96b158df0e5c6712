/*
 * Delivers home page data by reading the cached home JSON first and then refreshing it from the
 * server once. execute loads the cache through a wrapper callback: a cache hit is passed on and
 * then triggers the network fetch, and a miss triggers the fetch too. After a successful fetch,
 * the cache is parsed again straight into the caller's callback. homeBeanEntity and isFirstHit are
 * shared across these callbacks and hold the last parsed data and whether the single network
 * request has been issued.
 */
package com.study.task;

import notifier.NoDataNotifier;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.study.model.HomeBeanSlider;
import com.study.network.StudyNetworkManager;
import com.study.util.StudySharedPrefUtil;
import com.study.util.slider.CardSlider;

import java.util.concurrent.Callable;

public class StudyTaskGetHomePageData {
    private final Context context;
    private final StudyNetworkManager networkUtil;
    /**
     * Holds the last successfully parsed cache content; it is kept when a later parse fails.
     */
    private HomeBeanSlider homeBeanEntity = null;
    private boolean isFirstHit = true;

    public StudyTaskGetHomePageData(Context context) {
        this.context = context;
        networkUtil = new StudyNetworkManager();
    }

    public void execute(Response.Callback<HomeBeanSlider> callback) {
        callback.onProgressUpdate(true);
        loadDataFromCache(new Response.Callback<HomeBeanSlider>() {
            @Override
            public void onFailure(Exception exception) {
                // Nothing is cached yet, so the server is the only source.
                if (homeBeanEntity == null) {
                    fetchDataFromServer(callback);
                } else {
                    callback.onFailure(exception);
                }
            }

            @Override
            public void onSuccess(HomeBeanSlider result) {
                if (result != null) {
                    callback.onSuccess(result);
                }

                // This runs even after a cache hit, so cached data shows first and is then
                // refreshed.
                fetchDataFromServer(callback);
            }
        });

    }

    private void fetchDataFromServer(Response.Callback<HomeBeanSlider> callback) {

        // This guard makes the network request happen at most once per instance; later calls
        // return without doing anything.
        if (isFirstHit) {
            isFirstHit = false;
            networkUtil.getHomeData(context, new Response.Callback<Boolean>() {
                @Override
                public void onFailure(Exception exception) {
                    callback.onFailure(exception);
                }

                @Override
                public void onRetry(NetworkListener.Retry progress) {
                    callback.onRetry(progress);
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        // The result only reports success, so the data is read back from the
                        // shared-preference cache and passed directly to the caller's callback,
                        // bypassing the wrapper so that no further fetch is triggered.
                        loadDataFromCache(callback);
                    } else {
                        NoDataNotifier.notifyFailure("No Data", callback);
                    }
                }
            });
        }


    }

    private void loadDataFromCache(Response.Callback<HomeBeanSlider> callback) {

        TaskRunner.getInstance().executeAsync(new Callable<HomeBeanSlider>() {
            @Override
            public HomeBeanSlider call() throws Exception {
                // On malformed JSON the exception is printed and the previous homeBeanEntity is
                // returned, which also happens when context is null.
                try {
                    if (context != null) {
                        Gson gson = new Gson();

                        homeBeanEntity = gson.fromJson(StudySharedPrefUtil.getHomeListJson(), HomeBeanSlider.class);
                        if (homeBeanEntity != null) {
                            // Slider data is handed to CardSlider on every parse that yields an
                            // object.
                            CardSlider.setSliderJson(context, homeBeanEntity.getSlider());
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return homeBeanEntity;
            }
        }, new TaskRunner.Callback<HomeBeanSlider>() {
            @Override
            public void onComplete(HomeBeanSlider result) {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    NoDataNotifier.notifyFailure("No Data", callback);
                }
                // Progress is ended only once the network request has been started, so the first
                // cache pass does not end it early.
                if (!isFirstHit) {
                    callback.onProgressUpdate(false);
                }
            }
        });

    }

}
