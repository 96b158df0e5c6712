/*
 * Holds one question as Gson maps it, with each annotated field under its @SerializedName key.
 * date and catName have no key. Apart from plain getters and setters, getOptions cuts the options
 * down to the leading non-blank ones and getAnswerNumber turns the answer text into an int.
 * Together they let a caller compare an option's 1-based number with the answer.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One question with up to five options, as the server sends it and as mcq_list and
 * mcq_bookmark_list store it. The answer is the number of the right option, "1" to "5".
 */
public class MCQBaseMockTestBean implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("mock_test_id")
    private int mockTestId;
    @Expose
    @SerializedName("cat_id")
    private int catId;
    @Expose
    @SerializedName("sub_cat_id")
    private int subCatId;
    /**
     * The question text, read from the JSON key "que".
     */
    @Expose
    @SerializedName("que")
    private String optionQuestion;
    @Expose
    @SerializedName("opt_a")
    private String optionA;
    @Expose
    @SerializedName("opt_b")
    private String optionB;
    @Expose
    @SerializedName("opt_c")
    private String optionC;
    @Expose
    @SerializedName("opt_d")
    private String optionD;
    @Expose
    @SerializedName("opt_e")
    private String optionE;
    /**
     * The answer is text in the JSON; getAnswerNumber is the parsed form.
     */
    @Expose
    @SerializedName("ans")
    private String optionAnswer;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("direction")
    private String direction;
    /**
     * Bookmark date; set for bookmarked questions only.
     */
    private String date;
    private String catName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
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

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public String getOptionAnswer() {
        return optionAnswer;
    }

    public void setOptionAnswer(String optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    /**
     * The options in order, "A" first; an option without text ends the list.
     */
    public String[] getOptions() {
        // Indices 0 to 4 hold options A to E.
        String[] all = {optionA, optionB, optionC, optionD, optionE};
        int count = 0;
        // Stops at the first null or blank option, so a gap drops every later option. For example,
        // A, B, a blank C and D give count 2 and return {A, B}.
        while (count < all.length && all[count] != null && all[count].trim().length() > 0) {
            count++;
        }
        String[] options = new String[count];
        // Copies the leading count entries. A count of 0 gives an empty array, never null.
        System.arraycopy(all, 0, options, 0, count);
        return options;
    }

    /**
     * The number of the right option, 1 to 5; 0 when the answer is missing or not a number.
     */
    public int getAnswerNumber() {
        try {
            // Trims first, so " 3" parses as 3. A null answer throws NullPointerException and text
            // such as "C" throws NumberFormatException, and the catch turns both into 0.
            return Integer.parseInt(optionAnswer.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
