/*
 * Gson model for a slider: a rotation time and a list of DynamicModel items to rotate through.
 */
package com.study.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SliderModel implements Serializable {
    /**
     * Stays 0.0 when rotation_time is absent from the JSON, so anything that uses it as an
     * interval must handle zero.
     */
    @SerializedName("rotation_time")
    @Expose
    private float rotationTime;


    public List<DynamicModel> getItemData() {
        return itemData;
    }

    public void setItemData(List<DynamicModel> itemData) {
        this.itemData = itemData;
    }

    public void setRotationTime(float rotationTime) {
        this.rotationTime = rotationTime;
    }

    /**
     * Stays null when item_data is absent, because Gson does not create an empty list.
     */
    @SerializedName("item_data")
    @Expose
    private List<DynamicModel> itemData;

    public float getRotationTime() {
        return rotationTime;
    }

}
