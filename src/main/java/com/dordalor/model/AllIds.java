package com.dordalor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "data" list of get-content-id-and-subcat-ids-by-cat-id. Only the id is kept; it
 * becomes an empty placeholder row in main_quote until its content is fetched.
 */
public class AllIds {
    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
