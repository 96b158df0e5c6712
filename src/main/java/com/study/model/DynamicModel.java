package com.study.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of the home payload (a slider card): its image, its place by rank, and what a tap does,
 * type being an ActionType (1 in-app browser, 2 Chrome) and action the URL it opens.
 */
public class DynamicModel implements Serializable {

    @SerializedName("rank")
    @Expose
    private int rank;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("action")
    @Expose
    private String action;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
