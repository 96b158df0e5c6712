/*
 * Holds one test of a list together with its state on this device. The fields with @SerializedName
 * keys mirror the server's JSON. The others have no key and carry local flags: attempted, synced,
 * resumable, download state, whether answers may be shown, whether the row came from cache, and
 * whether it is a test category. All members are plain getters and setters, so the class checks
 * none of these values itself. Being Serializable, it can be put in a Bundle whole.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a test list with its local state: attempted, synced, resumable, downloaded. The test
 * time is in minutes (0 for none); marks are per test, per question and per wrong answer.
 */
public class MCQMockHomeBean implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("cat_id")
    private int catId;
    @Expose
    @SerializedName("sub_cat_id")
    private int subCatId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("instruction")
    private String instruction;
    /**
     * An int, so the test time holds whole minutes only.
     */
    @Expose
    @SerializedName("test_time")
    private int testTime;
    @Expose
    @SerializedName("test_marks")
    private double testMarks;
    @Expose
    @SerializedName("quest_marks")
    private double questMarks;
    /**
     * Kept as a double next to the per-test and per-question marks, so fractional deductions
     * survive.
     */
    @Expose
    @SerializedName("negative_marking")
    private double negativeMarking;
    @Expose
    @SerializedName("view_count")
    private int viewCount;
    /**
     * Separate text, not derived from viewCount in this class.
     */
    private String viewCountFormatted;
    /**
     * Defaults to false, so a row counts as not attempted until set.
     */
    private boolean isAttempted;
    private boolean isSync;
    /**
     * Independent of isAttempted; no setter changes one when the other changes.
     */
    private boolean isResume;
    /**
     * 0 not downloaded, 1 downloaded, 2 downloading.
     */
    private int download;
    /**
     * Answers are shown unless turned off: the default is true, unlike every other flag here.
     */
    private boolean isSeeAnswer = true;
    /**
     * Records where the row came from; nothing in this class reads it.
     */
    private boolean isFetchFromCache;
    /**
     * A boolean here, while MCQMockBean carries is_test_category as an int.
     */
    private boolean isTestCategory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public double getTestMarks() {
        return testMarks;
    }

    public void setTestMarks(double testMarks) {
        this.testMarks = testMarks;
    }

    public double getQuestMarks() {
        return questMarks;
    }

    public void setQuestMarks(double questMarks) {
        this.questMarks = questMarks;
    }

    public double getNegativeMarking() {
        return negativeMarking;
    }

    public void setNegativeMarking(double negativeMarking) {
        this.negativeMarking = negativeMarking;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getViewCountFormatted() {
        return viewCountFormatted;
    }

    public void setViewCountFormatted(String viewCountFormatted) {
        this.viewCountFormatted = viewCountFormatted;
    }

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    public int getDownload() {
        return download;
    }

    /**
     * Accepts any int; only 0, 1 and 2 carry the meanings noted on the field.
     */
    public void setDownload(int download) {
        this.download = download;
    }

    public boolean isSeeAnswer() {
        return isSeeAnswer;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        isSeeAnswer = seeAnswer;
    }

    public boolean isFetchFromCache() {
        return isFetchFromCache;
    }

    public void setFetchFromCache(boolean fetchFromCache) {
        isFetchFromCache = fetchFromCache;
    }

    public boolean isTestCategory() {
        return isTestCategory;
    }

    public void setTestCategory(boolean testCategory) {
        isTestCategory = testCategory;
    }
}
