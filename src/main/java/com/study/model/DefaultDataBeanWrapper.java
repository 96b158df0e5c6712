package com.study.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sub-category response as it comes: the raw item list, left for the caller to parse into its
 * own type, and the image path from StudyBaseDataModel. The tree endpoint names the list "data",
 * the mapping endpoint "mapping_sub_categories".
 */
public class DefaultDataBeanWrapper extends StudyBaseDataModel {

    @SerializedName(value = "data", alternate = {"mapping_sub_categories"})
    @Expose
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
