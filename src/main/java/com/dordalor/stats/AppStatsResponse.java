/*
 * The upload payload for app statistics. It extends BaseStatsModel with three optional bulk
 * sections (article, PDF and MCQ), each a StatsLevelsModel under its own JSON key. It also
 * provides JSON serialization through GsonParser and a getClone that never throws.
 */
package com.dordalor.stats;

import com.dordalor.stats.article.ArticleStatsModel;
import com.config.statistics.model.BaseStatsModel;
import com.config.statistics.model.StatsLevelsModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;
import com.landelio.stats.MCQStatsModel;
import com.pelvivik.stats.PDFStatsModel;

import java.io.Serializable;

public class AppStatsResponse extends BaseStatsModel implements Serializable, Cloneable {

    /**
     * A null section means no data of that kind. AppStatsManager sets each section only when its
     * list is non-empty.
     */
    @Expose
    @SerializedName("article_stats_bulk")
    private StatsLevelsModel<ArticleStatsModel> articleStats;

    @Expose
    @SerializedName("pdf_stats_bulk")
    private StatsLevelsModel<PDFStatsModel> pdfStats;

    @Expose
    @SerializedName("mcq_stats_bulk")
    private StatsLevelsModel<MCQStatsModel> mcqStats;

    public StatsLevelsModel<ArticleStatsModel> getArticleStats() {
        return articleStats;
    }

    public void setArticleStats(StatsLevelsModel<ArticleStatsModel> articleStats) {
        this.articleStats = articleStats;
    }

    public StatsLevelsModel<MCQStatsModel> getMcqStats() {
        return mcqStats;
    }

    public void setMcqStats(StatsLevelsModel<MCQStatsModel> mcqStats) {
        this.mcqStats = mcqStats;
    }

    public StatsLevelsModel<PDFStatsModel> getPdfStats() {
        return pdfStats;
    }

    public void setPdfStats(StatsLevelsModel<PDFStatsModel> pdfStats) {
        this.pdfStats = pdfStats;
    }

    /**
     * The empty braces create an anonymous TypeToken subclass, which is how Gson captures the full
     * type at runtime. Removing them would not compile, because the TypeToken constructor is
     * protected.
     */
    public String toJson() {
        return GsonParser.toJson(this, new TypeToken<AppStatsResponse>() {
        });
    }

    /**
     * Widened to public but left to the superclass, so how deep the copy goes is decided there.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public AppStatsResponse getClone() {
        // When cloning is refused, this returns a fresh empty response instead of throwing.
        // Callers always get a non-null object but may lose the header and section data.
        try {
            return (AppStatsResponse) this.clone();
        } catch (CloneNotSupportedException e) {
            return new AppStatsResponse();
        }
    }
}
