/*
 * Holds one article for Gson to fill from a reply and for toJson to write back. The getters and
 * setters only read and write their fields, with no checks or conversion.
 */
package com.dordalor.model;

import com.midanix.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.helper.util.GsonParser;

import java.io.Serializable;

/**
 * One daily-update article, as the update endpoints send it and as the daily_updates table keeps
 * it. id and category_id are boxed, so an article that was not found keeps a null id.
 */
public class DailyUpdatesModel extends BaseAdModelClass implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("category_id")
    @Expose
    private Integer category_id;
    /**
     * A primitive, so a reply without view_count leaves it at 0, while a missing id or category_id
     * stays null.
     */
    @SerializedName("view_count")
    @Expose
    private int viewCount;

    /**
     * Local only: the bookmark flag (1 bookmarked) and the view count in short form.
     */
    private int isFav;
    /**
     * Starts as an empty string, not null, so getViewCountFormatted returns "" until a short form
     * is set.
     */
    private String viewCountFormatted = "";

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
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

    /**
     * Returns isFav, so 1 means bookmarked. Its setter is named setIsFav, not setFav.
     */
    public int getFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    /**
     * Passing DailyUpdatesModel.class as the type makes even a subclass instance be written with
     * only the fields of this class and its superclasses.
     */
    public String toJson() {
        return GsonParser.getGson().toJson(this, DailyUpdatesModel.class);
    }
}
