/*
 * Holds a category read from JSON, where only id and title are bound to keys. It also carries
 * display fields (text, color, image flag, status and catId) that stay at their defaults until
 * callers set them.
 */
package com.dordalor.model;

import com.midanix.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryBean extends BaseAdModelClass implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * textDisplay and colorDisplay start null, catId and status start 0, and isImageShow starts
     * false, because none has an initializer or a JSON key.
     */
    private String textDisplay;

    private int catId;

    private String colorDisplay;

    private boolean isImageShow;

    private int status;

    public int getCatId() {
        return catId;
    }

    public String getColorDisplay() {
        return colorDisplay;
    }

    /**
     * getId returns the JSON id, while getCatId returns the separately set catId; nothing here
     * keeps the two in step.
     */
    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTextDisplay() {
        return textDisplay;
    }

    public String getTitle() {
        return title;
    }

    public boolean isImageShow() {
        return isImageShow;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setColorDisplay(String colorDisplay) {
        this.colorDisplay = colorDisplay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageShow(boolean imageShow) {
        isImageShow = imageShow;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTextDisplay(String textDisplay) {
        this.textDisplay = textDisplay;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
