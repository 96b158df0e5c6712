package com.config.statistics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of the path a user took to some content, e.g. a category, then a sub-category, then
 * the content itself.
 */
public class StatisticsLevel implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * "category" or "content" when the step is kept as such; null otherwise.
     */
    @Expose
    @SerializedName("type")
    private String type;

    public StatisticsLevel() {
    }

    public StatisticsLevel(int id, String title) {
        this.id = id;
        this.title = title;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
