package com.jalvera.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the get-content-and-subcat-ids-by-cat-id reply: an article id and its sub-category.
 */
public class ETIdBean {

    @SerializedName("id")
    private int id;
    @SerializedName("category_id")
    private int categoryId;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
