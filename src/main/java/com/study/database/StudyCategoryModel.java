/*
 * Holds seven string fields of a category row that Gson fills from snake_case response keys and
 * that callers read and set through plain accessors. Each field has both annotations, so a Gson
 * built to skip fields without Expose still reads and writes them. Marks and timestamps are never
 * parsed here, so any conversion is left to the caller.
 */
package com.study.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of category_model, parsed from the sub-category responses and stored by CategoryDAO. The
 * id, title, ranking and other shared columns come from BaseCategoryModel; the test fields below
 * are kept as the raw strings received.
 */
public class StudyCategoryModel extends BaseCategoryModel {
    /**
     * The SerializedName values, not the field names, must match the response keys as spelled, so
     * renaming a field leaves the JSON mapping unchanged.
     */
    @Expose
    @SerializedName("test_markes")
    private String testMarkes;
    @Expose
    @SerializedName("instructions")
    private String instructions;
    @Expose
    @SerializedName("quest_marks")
    private String questMarks;
    @Expose
    @SerializedName("negetive_marking")
    private String negetiveMarking;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Stays null when a response omits the key, since Gson sets nothing for absent keys.
     */
    @Expose
    @SerializedName("deleted_at")
    private String deletedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getNegetiveMarking() {
        return negetiveMarking;
    }

    public String getQuestMarks() {
        return questMarks;
    }

    public String getTestMarkes() {
        return testMarkes;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Setters store the value as given, with no null or format check.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setNegetiveMarking(String negetiveMarking) {
        this.negetiveMarking = negetiveMarking;
    }

    public void setQuestMarks(String questMarks) {
        this.questMarks = questMarks;
    }

    public void setTestMarkes(String testMarkes) {
        this.testMarkes = testMarkes;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
