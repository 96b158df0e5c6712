/*
 * Holds one mock test's statistics entry: test id, category and sub-category ids, the statistics
 * levels, and a raw stats JSON string. It is the element type of the preference list and the type
 * returned by the database's getStatistics lookup.
 */
package com.landelio.stats;

import com.config.statistics.model.StatisticsLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MCQStatsModel implements Serializable, Cloneable {
    @SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
    @SerializedName("levels")
    @Expose
    private ArrayList<StatisticsLevel> levels = new ArrayList<>();
    @Expose
    @SerializedName("mock_test_id")
    private int mockTestId;

    @Expose
    @SerializedName("cat_id")
    private int catId;

    @Expose
    @SerializedName("sub_cat_id")
    private int subCatId;

    @Expose(serialize = false)
    private String statsJson;

    public MCQStatsModel() {
    }

    public MCQStatsModel(int mockTestId, int catId, int subCatId) {
        this.mockTestId = mockTestId;
        this.catId = catId;
        this.subCatId = subCatId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Object.clone gives a shallow copy, so the copy shares the same levels list. On
     * CloneNotSupportedException an empty model is returned instead.
     */
    public MCQStatsModel getClone() {
        try {
            return (MCQStatsModel) clone();
        } catch (CloneNotSupportedException e) {
            return new MCQStatsModel();
        }
    }

    @SuppressWarnings("unused")
    public int getCatId() {
        return catId;
    }

    public ArrayList<StatisticsLevel> getLevels() {
        return levels;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public String getStatsJson() {
        return statsJson;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setLevels(ArrayList<StatisticsLevel> levels) {
        this.levels = levels;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public void setStatsJson(String statsJson) {
        this.statsJson = statsJson;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }
}
