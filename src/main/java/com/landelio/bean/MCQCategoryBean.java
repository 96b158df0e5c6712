/*
 * Holds one sub-category for display: a name, a drawable id and an image URL, and a view count
 * kept both as an int and as text. It has no Gson keys. Being Serializable, it can be put in a
 * Bundle.
 */
package com.landelio.bean;

import java.io.Serializable;

/**
 * One sub-category of a category list, as read from category_list.
 */
public class MCQCategoryBean implements Serializable {

    private int categoryId;
    private String categoryName;
    /**
     * A drawable resource; 0 when the category has none.
     */
    private int categoryImage;
    /**
     * Independent of categoryImage; this class does not choose between the two.
     */
    private String imageUrl;
    private int viewCount;
    /**
     * Set separately from viewCount, so nothing here keeps the text and the number in step.
     */
    private String viewCountFormatted;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(int categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
}
