package com.jalvera.model;

import com.google.gson.annotations.SerializedName;

/**
 * An article as the server sends it. option_a carries the article's tag line and updated_at its
 * date ("yyyy-MM-dd HH:mm:ss").
 */
public class ETServerBean {

    @SerializedName("id")
    private int id;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("option_a")
    private String optionA;
    @SerializedName("updated_at")
    private String updatedAt;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
