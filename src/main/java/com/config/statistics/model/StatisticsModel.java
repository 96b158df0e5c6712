package com.config.statistics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The levels of one screen's statistics, with the reason they were taken ("category" or
 * "content").
 */
public class StatisticsModel implements Serializable {

    @Expose
    @SerializedName("levels")
    private ArrayList<StatisticsLevel> levels = new ArrayList<>();

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    public StatisticsModel() {
    }

    public ArrayList<StatisticsLevel> getLevels() {
        return levels;
    }

    public void setLevels(ArrayList<StatisticsLevel> levels) {
        this.levels = levels;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A copy holding its own level list, so adding to the copy leaves this model as it is.
     */
    public StatisticsModel getClone() {
        StatisticsModel model = new StatisticsModel();
        model.levels = levels == null ? new ArrayList<>() : new ArrayList<>(levels);
        model.type = type;
        model.timestamp = timestamp;
        return model;
    }
}
