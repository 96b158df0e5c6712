/*
 * Gson model written under the keys id and category_id; PDFStatsCreator stores lists of it and
 * treats id alone as an entry's identity.
 */
package com.pelvivik.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One viewed PDF in the statistics sent to the server: its id and category.
 */
public class PDFStatsModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("category_id")
    @Expose
    private int categoryId;

    /**
     * Lets Gson build instances through this constructor when the stored list is read back.
     */
    public PDFStatsModel() {
    }

    public PDFStatsModel(int id, int categoryId) {
        this.id = id;
        this.categoryId = categoryId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
