/*
 * Generic section of the statistics upload: a list of entries of any type T, with the version they
 * were made under and a content mode, serialised by Gson as levels, version and content_mode.
 */
package com.config.statistics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the statistics upload: the entries of one source with their version.
 */
public class StatsLevelsModel<T> implements Serializable {

    /**
     * Null after the no-argument constructor until setLevels is called.
     */
    @Expose
    @SerializedName("levels")
    private List<T> levels;

    @Expose
    @SerializedName("version")
    private int version;

    @Expose
    @SerializedName("content_mode")
    private int contentMode;

    public StatsLevelsModel() {
    }

    /**
     * Leaves contentMode at 0. The list reference is stored as given, so later changes to the
     * caller's list show up in this section.
     */
    public StatsLevelsModel(List<T> levels, int version) {
        this.levels = levels;
        this.version = version;
    }

    public List<T> getLevels() {
        return levels;
    }

    public void setLevels(List<T> levels) {
        this.levels = levels;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getContentMode() {
        return contentMode;
    }

    public void setContentMode(int contentMode) {
        this.contentMode = contentMode;
    }
}
