/*
 * Plain holder for one history row, filled through its setters and read by BaseHistoryViewHolder
 * to draw a list row. Besides the display fields it keeps the source item as JSON text, which
 * getJsonModel turns back into a model of the caller's chosen type. A few generic extra slots
 * carry whatever data the writer of the row puts in them.
 */
package com.helper.model;

import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;

/**
 * One history row (PDF, test, article, video ...); jsonData holds the item it was made from.
 */
public class HistoryModelResponse {

    /**
     * Every field starts at its Java default (0 or null) until set. The holder treats a null title
     * or subtitle as empty and hides that view.
     */
    private int autoId;
    private int id;
    private String title;
    private String subTitle;
    /**
     * Compared against the constants that modules declare in ItemType.History.
     */
    private int itemType;
    private int viewCount;
    /**
     * Display text kept apart from viewCount. The holder shows it only when viewCount is above 0,
     * so a row with viewCount 0 hides it even if this text is set.
     */
    private String viewCountFormatted;
    private String jsonData;
    private String itemState;
    private int catId;
    private int subCatId;
    private String createdAt;
    /**
     * The holder shows formattedDate and falls back to createdAt only when formattedDate is null
     * or empty. For example, "" and "2020-03-07 15:05:00" display the raw createdAt text.
     */
    private String formattedDate;
    private int rowCount;
    private String image;
    private String video;
    private String url;
    /**
     * extraData, extraInteger1 and extraInteger2 have no fixed meaning here; their use is decided
     * by whoever writes the row.
     */
    private String extraData;
    private int extraInteger1;
    private int extraInteger2;

    /**
     * jsonData parsed into the given type; null when it is missing or does not parse.
     */
    public <T> T getJsonModel(TypeToken<T> typeToken) {
        // Parsed again on each call, so the result is a fresh object. Changing it does not touch
        // jsonData unless it is written back with setJsonData.
        return GsonParser.fromJson(jsonData, typeToken);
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

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getExtraInteger1() {
        return extraInteger1;
    }

    public void setExtraInteger1(int extraInteger1) {
        this.extraInteger1 = extraInteger1;
    }

    public int getExtraInteger2() {
        return extraInteger2;
    }

    public void setExtraInteger2(int extraInteger2) {
        this.extraInteger2 = extraInteger2;
    }
}
