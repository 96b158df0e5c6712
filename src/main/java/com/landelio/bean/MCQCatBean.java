/*
 * Holds one sub-category as Gson maps it, with each field under the key in its @SerializedName
 * annotation. It has plain getters and setters and no logic of its own.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sub-category as the server sends it; stored in category_list under its parent id.
 */
public class MCQCatBean {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Kept as sent; nothing here sorts by ranking or order_id.
     */
    @Expose
    @SerializedName("ranking")
    private int ranking;
    /**
     * An int whose values are not interpreted in this class.
     */
    @Expose
    @SerializedName("category_type")
    private int categoryType;
    /**
     * A raw count. MCQCategoryBean keeps a formatted text beside its own count; this class has
     * none.
     */
    @Expose
    @SerializedName("view_count")
    private int viewCount;
    /**
     * Kept as an unparsed string; this class reads nothing out of it.
     */
    @Expose
    @SerializedName("other_properties")
    private String otherProperties;
    @Expose
    @SerializedName("order_id")
    private int orderId;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getOtherProperties() {
        return otherProperties;
    }

    public void setOtherProperties(String otherProperties) {
        this.otherProperties = otherProperties;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
