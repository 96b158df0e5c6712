/*
 * A process-wide singleton that implements the config library's stats listener over three sources:
 * article, PDF and MCQ stats creators. getFinalStatsData pulls each source's list, attaches only
 * the non-empty ones to an AppStatsResponse with header fields, then serializes and encodes it.
 * clear and isDataAvailable fan out to the same three creators, so adding a source means touching
 * all three methods.
 */
package com.dordalor.stats;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dordalor.stats.article.ArticleStatsCreator;
import com.dordalor.stats.article.ArticleStatsModel;
import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatsLevelsModel;
import com.config.util.ConfigCallback;
import com.config.util.ConfigUtil;
import com.config.util.CryptoUtil;
import com.config.util.EncryptData;
import com.landelio.stats.MCQStatsCreator;
import com.landelio.stats.MCQStatsModel;
import com.pelvivik.stats.PDFStatsCreator;
import com.pelvivik.stats.PDFStatsModel;

import java.util.List;

public class AppStatsManager implements ConfigCallback.StatsDataListener {

    /**
     * The first Context passed is kept for the life of the process, and Context arguments on later
     * calls are ignored.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppStatsManager sSoleInstance;
    private final Context context;
    /**
     * The same value serves as the response version and as the level passed to each
     * StatsLevelsModel.
     */
    public static final int STATS_VERSION_CODE_OFFLINE = 1;

    /**
     * The null check runs both outside and inside the lock, so only callers racing at first use
     * pay for synchronization.
     */
    public static AppStatsManager getInstance(Context context) {
        if (sSoleInstance == null) {
            synchronized (AppStatsManager.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new AppStatsManager(context);
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Each of these three methods delegates to one creator with the held context and adds nothing
     * of its own.
     */
    public String getStatsJsonDataPDF() {
        return PDFStatsCreator.getStatsJsonData(context);
    }

    public String getStatsJsonDataArticle() {
        return ArticleStatsCreator.getStatsJsonData(context);
    }

    public String getStatsJsonDataMCQ() {
        return MCQStatsCreator.getStatsJsonData(context);
    }

    @Override
    public String getFinalStatsData() {
        try {
            final AppStatsResponse appStatsResponse = new AppStatsResponse();
            appStatsResponse.setApplicationId(context.getPackageName());
            appStatsResponse.setVersion(STATS_VERSION_CODE_OFFLINE);
            appStatsResponse.setStatsType(3);
            appStatsResponse.setUuid(CryptoUtil.getUuidSimple(context));
            appStatsResponse.setTimestamp(ConfigUtil.getCurrentTimeStamp());

            final List<ArticleStatsModel> articleStatsList = ArticleStatsCreator.getStatsListData(context);
            if (articleStatsList != null && articleStatsList.size() > 0) {
                final StatsLevelsModel<ArticleStatsModel> articleStats = new StatsLevelsModel<>(articleStatsList, STATS_VERSION_CODE_OFFLINE);
                appStatsResponse.setArticleStats(articleStats);
            }

            final List<PDFStatsModel> pdfStatsList = PDFStatsCreator.getStatsListData(context);
            if (pdfStatsList != null && pdfStatsList.size() > 0) {
                final StatsLevelsModel<PDFStatsModel> pdfStats = new StatsLevelsModel<>(pdfStatsList, STATS_VERSION_CODE_OFFLINE);
                appStatsResponse.setPdfStats(pdfStats);
            }

            final List<MCQStatsModel> mcqStatsList = MCQStatsCreator.getStatsListData(context);
            if (mcqStatsList != null && mcqStatsList.size() > 0) {
                final StatsLevelsModel<MCQStatsModel> mcqStats = new StatsLevelsModel<>(mcqStatsList, STATS_VERSION_CODE_OFFLINE);
                appStatsResponse.setMcqStats(mcqStats);
            }

            if (appStatsResponse.getArticleStats() == null && appStatsResponse.getPdfStats() == null && appStatsResponse.getMcqStats() == null)
                return null;
            else return EncryptData.encode(appStatsResponse.toJson());
        } catch (Exception e) {
            e.printStackTrace();
            clear();
        }
        return null;
    }

    @Override
    public void clear() {
        // When statistics are disabled in preferences, this does nothing and stored data remains.
        if (ConfigPreferences.isEnableStatistics(context)) {
            ArticleStatsCreator.clear(context);
            PDFStatsCreator.clear(context);
            MCQStatsCreator.clear(context);
        }
    }

    @Override
    public boolean isDataAvailable() {
        // The check short-circuits and is true as soon as any one source reports data.
        return ArticleStatsCreator.isDataAvailable(context) || PDFStatsCreator.isDataAvailable(context) || MCQStatsCreator.isDataAvailable(context);
    }

    private AppStatsManager(Context context) {
        this.context = context;
    }
}
