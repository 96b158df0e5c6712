/*
 * Carries three strings that Gson maps to the JSON keys roll_number, roll_code and
 * result_category_id, each null until set or parsed. LoginSharedPrefUtil reads an object of this
 * type back from the stored roll-number data.
 */
package com.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * The result-profile fields sent with the name: roll number, roll code and the result category.
 */
public class UserExtraFields {

    @SerializedName("roll_number")
    private String rollNumber;
    @SerializedName("roll_code")
    private String rollCode;
    @SerializedName("result_category_id")
    private String resultCategoryId;

    public String getRollNumber() {
        return rollNumber;
    }

    public void setRollNumber(String rollNumber) {
        this.rollNumber = rollNumber;
    }

    public String getRollCode() {
        return rollCode;
    }

    public void setRollCode(String rollCode) {
        this.rollCode = rollCode;
    }

    public String getResultCategoryId() {
        return resultCategoryId;
    }

    public void setResultCategoryId(String resultCategoryId) {
        this.resultCategoryId = resultCategoryId;
    }
}
