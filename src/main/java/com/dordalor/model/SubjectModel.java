/*
 * Holds one subject or content entry read from JSON by Gson: id, title, category type, PDF names
 * and paths, ranking, web visibility, view count and raw other_properties. Unannotated fields
 * (subjectName, className, counter, pdfUrl, viewCountFormatted, isDownloaded) are filled by
 * callers after parsing. isContent() and isLeafCategory() turn the int flags into booleans, and
 * the downloaded state has both a Boolean and a boolean accessor pair.
 */
package com.dordalor.model;

import com.midanix.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectModel extends BaseAdModelClass {
    /**
     * These start as empty strings, so their getters return "" rather than null until a setter
     * stores something else.
     */
    private String subjectName = "";
    private String className = "";
    private String counter = "";

    /**
     * Either pdf_path or whiteboard_pdf_path fills pdfPath; the separate pdf key goes to the pdf
     * field.
     */
    @SerializedName(value = "pdf_path", alternate = "whiteboard_pdf_path")
    @Expose
    private String pdfPath;

    private String pdfUrl;

    @SerializedName("category_type")
    @Expose
    private int categoryType;
    /**
     * An Integer, so getId returns null when the JSON has no id, and unboxing that into an int
     * throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("is_content")
    @Expose
    private int isContent;
    @SerializedName("is_leaf_category")
    @Expose
    private int isLeafCategory;
    @SerializedName("other_properties")
    @Expose
    private String otherProperties;
    @SerializedName("pdf")
    @Expose
    private String pdf;
    @SerializedName("ranking")
    @Expose
    private int ranking;
    @SerializedName("ranking_website")
    @Expose
    private int rankingWebsite;
    @SerializedName("show_on_web")
    @Expose
    private int showOnWeb;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("view_count")
    @Expose
    private int viewCount;

    /**
     * Starts empty for the same reason as the strings above; nothing here derives it from
     * viewCount.
     */
    private String viewCountFormatted = "";

    /**
     * Starts false as a Boolean. setDownloaded may store null, while setisDownloaded always stores
     * a non-null value through autoboxing.
     */
    private Boolean isDownloaded = false;


    public int getCategoryType() {
        return categoryType;
    }

    public String getClassName() {
        return className;
    }

    public String getCounter() {
        return counter;
    }

    public Boolean getDownloaded() {
        return isDownloaded;
    }

    public Integer getId() {
        return id;
    }

    public int getIsContent() {
        return isContent;
    }

    public int getIsLeafCategory() {
        return isLeafCategory;
    }

    public String getOtherProperties() {
        return otherProperties;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public int getRanking() {
        return ranking;
    }

    public int getRankingWebsite() {
        return rankingWebsite;
    }

    public int getShowOnWeb() {
        return showOnWeb;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getViewCountFormatted() {
        return viewCountFormatted;
    }

    /**
     * Unboxes isDownloaded, so it throws NullPointerException after setDownloaded(null);
     * getDownloaded returns the wrapper without unboxing.
     */
    public boolean getisDownloaded() {
        return isDownloaded;
    }

    /**
     * True only for exactly 1: 0, 2 or -1 all give false.
     */
    public boolean isContent() {
        return isContent == 1;
    }

    /**
     * Same rule as isContent(): an is_leaf_category of 1 gives true, and any other value,
     * including a missing key (0), gives false.
     */
    public boolean isLeafCategory() {
        return isLeafCategory == 1;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public void setDownloaded(Boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsContent(int isContent) {
        this.isContent = isContent;
    }

    public void setIsLeafCategory(int isLeafCategory) {
        this.isLeafCategory = isLeafCategory;
    }

    public void setOtherProperties(String otherProperties) {
        this.otherProperties = otherProperties;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setRankingWebsite(int rankingWebsite) {
        this.rankingWebsite = rankingWebsite;
    }

    public void setShowOnWeb(int showOnWeb) {
        this.showOnWeb = showOnWeb;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setViewCountFormatted(String viewCountFormatted) {
        this.viewCountFormatted = viewCountFormatted;
    }

    public void setisDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

}
