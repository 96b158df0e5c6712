package com.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * One exam category the user has chosen, as stored in the exam selection.
 */
public class UserPreferenceSelectModel {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
