/*
 * Room entity for the pdf_history table: a plain bean whose private fields Room reads and writes
 * through the matching getters and setters, one column per field under the field's name. The
 * generated autoId is the only key, so id is not kept unique by the schema and may repeat across
 * rows.
 */
package com.pelvivik.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One opening of a PDF (table pdf_history); jsonData holds the PDFModel it was opened with and
 * itemType is 2, the PDF kind of the history lists.
 */
@Entity(tableName = "pdf_history")
public class PDFHistoryModel {

    /**
     * Room fills this on insert while it is 0, giving each row its own value, so a new row should
     * be inserted with the default 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int autoId;
    /**
     * A plain column, not the key; TaskDeleteHistory hands an id like this to the DAO to remove
     * history rows.
     */
    private int id;
    private String title;
    private String subTitle;
    private int itemType;
    private int viewCount;
    private String viewCountFormatted;
    /**
     * Text column that this class never checks or parses; whatever string is set is stored as it
     * is.
     */
    private String jsonData;
    private String itemState;
    private int catId;
    private int subCatId;
    /**
     * Kept as text with no format enforced here.
     */
    private String createdAt;
    private int rowCount;

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getViewCountFormatted() {
        return viewCountFormatted;
    }

    public void setViewCountFormatted(String viewCountFormatted) {
        this.viewCountFormatted = viewCountFormatted;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getItemState() {
        return itemState;
    }

    public void setItemState(String itemState) {
        this.itemState = itemState;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
