/*
 * Holds one test's summary as Gson maps it, with each field under the key in its @SerializedName
 * annotation. It has plain getters and setters and no logic of its own. Unlike MCQMockHomeBean it
 * has no cat_id and no state kept on the device, and is_test_category arrives here as an int
 * rather than a boolean.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One test of a test list as the server sends it; stored in mcq_test_list. Times are in minutes.
 */
public class MCQMockBean {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("sub_cat_id")
    private int subCatId;
    @Expose
    @SerializedName("instruction")
    private String instruction;
    /**
     * An int, so only whole minutes fit; a JSON value such as 1.5 cannot be read into it.
     */
    @Expose
    @SerializedName("test_time")
    private int testTime;
    /**
     * Marks are doubles, so fractional values such as 0.25 keep their exact value.
     */
    @Expose
    @SerializedName("test_marks")
    private double testMarks;
    @Expose
    @SerializedName("quest_marks")
    private double questMarks;
    /**
     * The deduction for each wrong answer, stored as the server sends it.
     */
    @Expose
    @SerializedName("negative_marking")
    private double negativeMarking;
    @Expose
    @SerializedName("view_count")
    private int viewCount;
    /**
     * A number here, where MCQMockHomeBean keeps a boolean under a field of the same meaning.
     */
    @Expose
    @SerializedName("is_test_category")
    private int isTestCategory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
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

    public int getIsTestCategory() {
        return isTestCategory;
    }

    public void setIsTestCategory(int isTestCategory) {
        this.isTestCategory = isTestCategory;
    }
}
