/*
 * Holds the MCQ module's single shared instance, which carries whatever the app configured through
 * its chained setters. The first non-null context handed to any entry method is kept as the
 * application context, and later work such as the test handler, statistics and offline sync reads
 * it. handleOfflineResultSync runs callBackgroundTask off the calling thread to fetch the unsent
 * results, sends each one, and stores whether any is still pending once the last reply arrives.
 */
package com.landelio;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.config.config.ConfigManager;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.DayNightPreference;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.listeners.MCQRatingListener;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.stats.MCQStatsCreator;
import com.landelio.util.Logger;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQMockTestRankUtil;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;
import com.midanix.AdsSDK;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the MCQ module: the app sets its theme, ads, config, login and rating hooks once, and
 * opens the module's screens through it.
 */
public class MCQSdk {

    /**
     * Created on the first getInstance call; every caller then shares it.
     */
    private static MCQSdk mcqSdk;

    private Context context;
    private MCQTheme mcqTheme;
    private AdsSDK adsSDK;
    private ConfigManager configManager;
    private MCQLoginCallback loginCallback;
    private MCQRatingListener ratingListener;
    private MCQCallback.Statistics statisticsCallback;
    private MCQTestHandler mcqTestHandler;
    private boolean isBookmarkViewVisible = false;
    private boolean isDebugMode = false;
    private boolean isViewsCountEnabled = false;
    private boolean isDisableLoginSupport = false;
    private boolean isMixContentInSingleCategory = false;
    /**
     * Names the app gives some categories instead of the server's, keyed by category id.
     */
    private SparseArray<String> updatedCategoryNames = new SparseArray<>();

    private MCQSdk() {
    }

    public static MCQSdk getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops a caller
        // that waited at the lock from making a second instance.
        if (mcqSdk == null) {
            synchronized (MCQSdk.class) {
                if (mcqSdk == null) {
                    mcqSdk = new MCQSdk();
                }
            }
        }
        return mcqSdk;
    }

    /**
     * The background part of handleOfflineResultSync: the finished results of tests not yet sent.
     */
    public static Object callBackgroundTask(MCQSdk sdk) {
        // Rows are gathered inside the callDBFunction lambda. The list is returned as Object
        // because the task runner passes results untyped, and handleOfflineResultSync casts it
        // back.
        final List<MCQResultBean> list = new ArrayList<>();
        // Relies on handleOfflineResultSync having stored the context before the task starts.
        final MCQDbHelper dbHelper = sdk.getDBObject(sdk.context);
        dbHelper.callDBFunction(() -> {
            list.addAll(dbHelper.fetchResultsNotSynced());
            return null;
        });
        return list;
    }

    private void setContext(Context context) {
        // Only the first non-null context is stored, and only as its application context. Later
        // calls with an activity therefore neither replace it nor keep that activity alive, and a
        // null argument is ignored.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public MCQSdk setMcqTheme(MCQTheme mcqTheme) {
        this.mcqTheme = mcqTheme;
        return this;
    }

    public MCQTheme getMcqTheme() {
        return mcqTheme;
    }

    public MCQSdk setAdsSDK(AdsSDK adsSDK) {
        this.adsSDK = adsSDK;
        return this;
    }

    public AdsSDK getAdsSDK() {
        return adsSDK;
    }

    public MCQSdk setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        return this;
    }

    /**
     * The one set by the app, else the shared one.
     */
    public ConfigManager getConfigManager() {
        return configManager != null ? configManager : ConfigManager.getInstance();
    }

    public MCQSdk setBookmarkViewVisible(boolean bookmarkViewVisible) {
        isBookmarkViewVisible = bookmarkViewVisible;
        return this;
    }

    public boolean isBookmarkViewVisible() {
        return isBookmarkViewVisible;
    }

    public MCQSdk setLoginCallback(MCQLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        return this;
    }

    public MCQLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public MCQSdk setRatingListener(MCQRatingListener ratingListener) {
        this.ratingListener = ratingListener;
        return this;
    }

    public MCQSdk setStatisticsCallback(MCQCallback.Statistics statisticsCallback) {
        this.statisticsCallback = statisticsCallback;
        return this;
    }

    public MCQSdk setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
        Logger.setDebug(debugMode);
        return this;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public MCQSdk setViewsCountEnabled(boolean viewsCountEnabled) {
        isViewsCountEnabled = viewsCountEnabled;
        return this;
    }

    /**
     * View counts show when the app enables them or statistics are on.
     */
    public boolean isViewsCountEnabled() {
        // True when either source allows counts, e.g. the app left the flag off but the config
        // enables statistics.
        return isViewsCountEnabled || (getConfigManager() != null && getConfigManager().isEnableStatistics());
    }

    public MCQSdk setDisableLoginSupport(boolean disableLoginSupport) {
        isDisableLoginSupport = disableLoginSupport;
        return this;
    }

    public boolean isDisableLoginSupport() {
        return isDisableLoginSupport;
    }

    public MCQSdk setMixContentInSingleCategory(boolean mixContentInSingleCategory) {
        isMixContentInSingleCategory = mixContentInSingleCategory;
        return this;
    }

    public boolean isMixContentInSingleCategory() {
        return isMixContentInSingleCategory;
    }

    public MCQSdk setUpdatedCategoryNames(SparseArray<String> updatedCategoryNames) {
        // Null becomes an empty array, so getUpdatedCategoryNames never returns null.
        this.updatedCategoryNames = updatedCategoryNames == null ? new SparseArray<>() : updatedCategoryNames;
        return this;
    }

    public SparseArray<String> getUpdatedCategoryNames() {
        return updatedCategoryNames;
    }

    public boolean isDayMode() {
        return DayNightPreference.isDayMode();
    }

    public Picasso getPicasso() {
        return Picasso.get();
    }

    public MCQDbHelper getDBObject(Context context) {
        // MCQDbHelper receives the context passed in, not the stored application context.
        setContext(context);
        return MCQDbHelper.getInstance(context);
    }

    public MCQTestHandler getMcqTestHandler(Context context) {
        setContext(context);
        // Built once with the stored application context. Later calls return the same handler
        // whatever context they pass.
        if (mcqTestHandler == null) {
            mcqTestHandler = new MCQTestHandler(this.context);
        }
        return mcqTestHandler;
    }

    /**
     * Lets the app fill the rating card of the result screen.
     */
    public void setUserRating(RelativeLayout layout) {
        if (ratingListener != null && layout != null) {
            ratingListener.setRatingView(layout);
        }
    }

    public void openMockCategory(Context context, MCQCategoryProperty categoryProperty) {
        setContext(context);
        MCQClassUtil.openMockCategory(context, categoryProperty);
    }

    public void openMockTest(Context context, MCQTestProperty testProperty) {
        setContext(context);
        MCQClassUtil.openMockTest(context, testProperty);
    }

    /**
     * A test made of the questions stored under the property's query (or handed over by PlayData).
     */
    public void openMockTest(Activity activity, MCQMockHomeBean mockHomeBean, MCQCategoryProperty categoryProperty, boolean isResultMaintain) {
        openMockTest(activity, mockHomeBean, categoryProperty, isResultMaintain, false);
    }

    public void openMockTest(Activity activity, MCQMockHomeBean mockHomeBean, MCQCategoryProperty categoryProperty, boolean isResultMaintain, boolean isPlay) {
        // The mock entry's id and title become the test's id and title. The two flags are then set
        // on the property before it is opened.
        MCQTestProperty testProperty = MCQUtil.getTestProperty(mockHomeBean.getId(), mockHomeBean.getTitle(), false, mockHomeBean, null, categoryProperty)
                .setResultMaintain(isResultMaintain)
                .setPlay(isPlay);
        openMockTest(activity, testProperty);
    }

    public void openResultActivity(Context context, MCQTestProperty testProperty) {
        setContext(context);
        MCQClassUtil.openResultActivity(context, testProperty);
    }

    public void openBookmarkActivity(Context context) {
        setContext(context);
        MCQClassUtil.openBookmarkActivity(context);
    }

    /**
     * The user's rank among everyone; a user who is not logged in is asked to log in first.
     */
    public void openLeaderBoard(Activity activity) {
        setContext(activity);
        // Without valid login details the login page opens instead. Its callback calls this method
        // again on success, so the check runs once more; a cancelled login opens nothing.
        if (MCQNetworkApi.isValidLoginDetails()) {
            new MCQMockTestRankUtil(activity, 0, 0, "Leaderboard");
        } else {
            MCQUtil.openLoginPage(activity, isLoginComplete -> {
                if (isLoginComplete) {
                    openLeaderBoard(activity);
                }
            });
        }
    }

    /**
     * Sends the results kept on the device while offline, for a logged-in user with a
     * connection. The pending flag is cleared once every one is sent.
     */
    public void handleOfflineResultSync(Context context) {
        setContext(context);
        // Returning here leaves the stored pending flag unchanged, so a later call can try again.
        if (!MCQNetworkApi.isValidLoginDetails() || !MCQUtil.isConnected(context)) {
            return;
        }
        TaskRunner.getInstance().executeAsync(() -> callBackgroundTask(this), result -> {
            @SuppressWarnings("unchecked") List<MCQResultBean> list = (List<MCQResultBean>) result;
            // Nothing unsent means nothing is pending, so the flag is cleared.
            if (list == null || list.size() == 0) {
                MCQPreferences.setOfflineResultSync(this.context, false);
                return;
            }
            // Single-element arrays let the anonymous callbacks change the shared count and
            // failure mark. For example, with three results where one fails, pending goes 3, 2, 1,
            // 0 and failed ends true.
            final int[] pending = {list.size()};
            final boolean[] failed = {false};
            for (MCQResultBean resultBean : list) {
                MCQNetworkUtil.getInstance(this.context).syncTestResult(resultBean, new Response.Status<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        onSent(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        onSent(false);
                    }

                    private void onSent(boolean isSent) {
                        // Once any send fails the mark stays true, however the other sends end.
                        failed[0] |= !isSent;
                        // The flag is written only when the last reply arrives. It stores true if
                        // any send failed, so the sync runs again next time, and false if all
                        // succeeded.
                        if (--pending[0] == 0) {
                            MCQPreferences.setOfflineResultSync(MCQSdk.this.context, failed[0]);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hands the statistics now stored to the app's statistics callback, when it set one.
     */
    public void dispatchStatsUpdated() {
        // Nothing is dispatched until some entry method has stored a context and the app has set a
        // statistics callback.
        if (statisticsCallback != null && context != null) {
            MCQStatsCreator.getStatsJsonData(context, statisticsCallback);
        }
    }
}
