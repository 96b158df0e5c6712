/*
 * Holds one JSON record read by Gson: a category id, title, descriptions, a question with four
 * option texts, the answer and an option type. Each @SerializedName fixes the JSON key, so a key
 * renamed in the payload leaves the matching field at its default instead of failing.
 */
package com.dordalor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BooksImportantInfoModel {
    /**
     * Numeric keys such as category_id and id become 0 when absent from the JSON, since int fields
     * cannot hold null.
     */
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * The four options and option_ans are kept as raw strings; nothing here checks that option_ans
     * matches one of option_A to option_D.
     */
    @SerializedName("option_A")
    @Expose
    private String optionA;
    @SerializedName("option_ans")
    @Expose
    private String optionAns;
    @SerializedName("option_B")
    @Expose
    private String optionB;
    @SerializedName("option_C")
    @Expose
    private String optionC;
    @SerializedName("option_D")
    @Expose
    private String optionD;
    @SerializedName("option_question")
    @Expose
    private String optionQuestion;
    @SerializedName("option_type")
    @Expose
    private String optionType;
    @SerializedName("small_description")
    @Expose
    private String smallDescription;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    private int fav;

    public int getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionAns() {
        return optionAns;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getSmallDescription() {
        return smallDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns the stored int as is, not a boolean; callers compare it themselves, and it reads 0
     * until setFav supplies another value.
     */
    public int isFav() {
        return fav;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public void setOptionAns(String optionAns) {
        this.optionAns = optionAns;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setSmallDescription(String smallDescription) {
        this.smallDescription = smallDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
