/*
 * Describes one exam category as Gson reads it from the id, title, ranking and children keys, with
 * sub-categories nested as the same type.
 */
package com.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An exam category offered for selection, with its sub-categories. isSelected is set on the
 * device only.
 */
public class UserPreferenceModel implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("ranking")
    private int ranking;
    /**
     * Null when the JSON has no children key.
     */
    @SerializedName("children")
    private List<UserPreferenceModel> childList;
    /**
     * False unless set; UserPreferenceAdapter flips it when the item's row is tapped.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getRanking() {
        return ranking;
    }

    public List<UserPreferenceModel> getChildList() {
        return childList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
