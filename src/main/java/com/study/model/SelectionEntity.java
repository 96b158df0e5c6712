/*
 * Describes a selected category and class for Gson: actual category id, class id and title, and a
 * category id and name that also accept the short keys cat_id and cat_title. The PropertyModel
 * field has no JSON annotations and is filled through setProperty.
 */
package com.study.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectionEntity {
    public PropertyModel getProperty() {
        return property;
    }

    public void setProperty(PropertyModel property) {
        this.property = property;
    }

    private PropertyModel property;

    //categories
    @SerializedName("actual_cat_id")
    @Expose
    private int actualCatId;

    @SerializedName("class_title")
    @Expose
    private String classTitle;
    @SerializedName("class_id")
    @Expose
    private int classId;

    /**
     * Reads category_id or cat_id. Output is always category_id, so a payload that arrives with
     * cat_id goes back out under a different key.
     */
    @SerializedName(value = "category_id", alternate = {"cat_id"})
    @Expose
    private int categoryId;
    /**
     * Reads category_name or cat_title. Output uses category_name.
     */
    @SerializedName(value = "category_name", alternate = {"cat_title"})
    @Expose
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }



    public int getActualCatId() {
        return actualCatId;
    }

    public void setActualCatId(int actualCatId) {
        this.actualCatId = actualCatId;
    }




    public String getClassTitle() {
        return classTitle;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }


}
