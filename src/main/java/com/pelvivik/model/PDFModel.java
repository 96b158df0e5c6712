/*
 * Room entity for the pdf_viewer table that is also Serializable and can turn itself into JSON
 * with Gson. Room maps each field through its getter and setter; fields with an @ColumnInfo name
 * are stored under that snake_case column, the rest under the field name. Each defaultValue
 * becomes an SQL DEFAULT clause in the table schema, so a migration adding one of these columns
 * must declare the same default or Room's schema check rejects the table.
 */
package com.pelvivik.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A stored PDF (table pdf_viewer): where it came from (pdfUrl), where it is kept (filePath, the
 * file named pdf in the download folder), the page it was left at and its bookmarked pages
 * (bookmark_pages, comma separated page indexes).
 */
@Entity(tableName = "pdf_viewer")
public class PDFModel implements Serializable {

    /**
     * Generated by Room on insert while 0 and the only key, so neither id nor pdf is unique by
     * schema.
     */
    @PrimaryKey(autoGenerate = true)
    private int autoId;
    private int id;
    private String title;
    private String subTitle;
    private String imageUrl;
    /**
     * UpdatePagePosition passes this value to the DAO to pick the row whose page position it
     * saves, so it must match the stored row's value.
     */
    private String pdf;
    @ColumnInfo(name = "bookmark_pages")
    private String bookmarkPages;
    private String tags;
    private String filePath;
    private int viewCount;
    private String viewCountFormatted;
    /**
     * Room's own inserts still bind a null field as NULL; the '' default applies only to rows
     * written without this column, such as rows already present when a migration adds it.
     */
    @ColumnInfo(defaultValue = "''")
    private String pdfUrl;
    /**
     * Written by UpdatePagePosition, which hands the DAO only this value and pdf.
     */
    private int openPagePosition;
    @ColumnInfo(name = "updated_at", defaultValue = "'2020-04-10 14:58:00'")
    private String updatedAt;
    @ColumnInfo(name = "last_update", defaultValue = "'2020-04-10 14:58:00'")
    private String lastUpdate;
    @ColumnInfo(name = "stats_json", defaultValue = "''")
    private String statsJson;
    @ColumnInfo(defaultValue = "''")
    private String extras;

    public String toJson() {
        return new Gson().toJson(this, PDFModel.class);
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getBookmarkPages() {
        return bookmarkPages;
    }

    public void setBookmarkPages(String bookmarkPages) {
        this.bookmarkPages = bookmarkPages;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getOpenPagePosition() {
        return openPagePosition;
    }

    public void setOpenPagePosition(int openPagePosition) {
        this.openPagePosition = openPagePosition;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getStatsJson() {
        return statsJson;
    }

    public void setStatsJson(String statsJson) {
        this.statsJson = statsJson;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
