package com.dordalor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrelor.YTPlayer;
import com.alrelor.adapter.YTVideoModel;
import com.config.config.ConfigManager;
import com.config.statistics.network.StatsNetworkManager;
import com.dordalor.activity.BooksActivity;
import com.dordalor.activity.SubjectsActivity;
import com.dordalor.model.BooksCategory;
import com.dordalor.stats.AppStatsManager;
import com.dordalor.util.BooksCallback;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksPreferences;
import com.dordalor.util.BooksUtil;
import com.landelio.MCQSdk;
import com.landelio.MCQTestHandler;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.MCQUtil;
import com.midanix.AdsSDK;
import com.squareup.picasso.Picasso;

/**
 * Process-wide holder for the books module: the application context, the books database, and the
 * MCQ SDK, test handler and item-click listener the app hands in. getInstance(Context) creates it;
 * getInstance() returns it, or null before that.
 */
public class BooksSdk {

    @SuppressLint("StaticFieldLeak")
    private static BooksSdk sInstance;

    private final Context context;
    private MCQSdk mcqSdk;
    private MCQTestHandler mcqTestHandler;
    private BooksCallback.OnItemClicked onItemClickListener;
    private AdsSDK adsSDK;
    private ConfigManager configManager;

    private BooksSdk(Context context) {
        this.context = context;
    }

    public static BooksSdk getInstance() {
        return sInstance;
    }

    /**
     * Only the first call creates the instance, with that context's application context.
     */
    public static BooksSdk getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BooksSdk.class) {
                if (sInstance == null) {
                    sInstance = new BooksSdk(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public BooksDBHelper getDBObject() {
        return BooksDBHelper.getInstance(context);
    }

    public ConfigManager getConfigManager() {
        if (configManager == null) {
            configManager = ConfigManager.getInstance();
        }
        return configManager;
    }

    public Picasso getPicasso() {
        return Picasso.get();
    }

    public MCQSdk getMcqSdk() {
        return mcqSdk;
    }

    public BooksSdk setMcqSdk(MCQSdk mcqSdk) {
        this.mcqSdk = mcqSdk;
        return this;
    }

    public MCQTestHandler getMcqTestHandler() {
        return mcqTestHandler;
    }

    public BooksSdk setMcqTestHandler(MCQTestHandler mcqTestHandler) {
        this.mcqTestHandler = mcqTestHandler;
        return this;
    }

    /**
     * Clicks on items the books screens do not open themselves, and links in articles, go to this
     * listener.
     */
    public BooksCallback.OnItemClicked getOnItemClickListener() {
        return onItemClickListener;
    }

    public BooksSdk setOnItemClickListener(BooksCallback.OnItemClicked onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Null until initAds finds the ads SDK the app created.
     */
    public AdsSDK getAdsSDK() {
        return adsSDK;
    }

    public void initAds(Activity activity) {
        adsSDK = AdsSDK.getInstance();
    }

    public boolean isAppSelfStudy() {
        return BooksUtil.isAppSelfStudy(context);
    }

    /**
     * The class ids whose daily updates are listed, as saved by the class selection.
     */
    public void setUpdatesIds(String updatesIds) {
        BooksPreferences.setUpdatesIds(context, updatesIds);
    }

    /**
     * The chapter list of the category.
     */
    public void openBooksActivity(Context context, BooksCategory category) {
        openActivity(context, BooksActivity.class, category);
    }

    /**
     * The subject list of the category.
     */
    public void openSubjectActivity(Context context, BooksCategory category) {
        openActivity(context, SubjectsActivity.class, category);
    }

    private void openActivity(Context context, Class<?> activityClass, BooksCategory category) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("cat_property", category);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openMockTest(BooksCategory category, int catId, String query, MCQMockHomeBean mockHomeBean, boolean isResultMaintain) {
        openMockTest(category, catId, query, mockHomeBean, isResultMaintain, false);
    }

    /**
     * A test of the questions stored under query for the category catId, through the MCQ SDK set
     * with setMcqSdk.
     */
    public void openMockTest(BooksCategory category, int catId, String query, MCQMockHomeBean mockHomeBean, boolean isResultMaintain, boolean isPlay) {
        MCQCategoryProperty categoryProperty = MCQUtil.getCatProperty(BooksUtil.getCategoryProperty(category), catId, query);
        MCQTestProperty testProperty = MCQUtil.getTestProperty(mockHomeBean.getId(), mockHomeBean.getTitle(), false, mockHomeBean, null, categoryProperty)
                .setResultMaintain(isResultMaintain)
                .setPlay(isPlay);
        getMcqSdk().openMockTest(context, testProperty);
    }

    /**
     * Plays one watched video again, through the YouTube player the app built.
     */
    public void openPlaySingleVideo(Context context, YTVideoModel video) {
        YTPlayer.getInstance().openExternalPlayer(context, video);
    }

    /**
     * Tells the statistics uploader that article statistics were saved.
     */
    public void dispatchArticleStatsUpdated() {
        StatsNetworkManager.getInstance(context, AppStatsManager.getInstance(context)).onEventUpdate();
    }
}
