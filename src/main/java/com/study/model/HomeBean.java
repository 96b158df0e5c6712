/*
 * Models one home-screen entry read by Gson from JSON with an id, rank, title, name, item type and
 * a list of ExamModel sub-categories. It also keeps local UI fields for expand state, position
 * change and parent id, which have no JSON names of their own. getClone makes a field-by-field
 * copy for callers that change one entry without touching another.
 */
package com.study.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.study.database.ExamModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBean implements Serializable, Cloneable {

    /**
     * The class extends Object directly, so this is Object.clone: a shallow copy in which the
     * clone and the original share the same subCategory list.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public HomeBean getClone() {
        try {
            return (HomeBean)this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new HomeBean();
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getParentId() {
        return parentId;
    }

    private int parentId;

    public boolean isExpend() {
        return expend;
    }


    public boolean isChangePosition() {
        return changePosition;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    public void setChangePosition(boolean changePosition) {
        this.changePosition = changePosition;
    }

    private boolean expend = false;
    private boolean changePosition = false;

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("rank")
    @Expose
    private int rank;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("item_type")
    @Expose
    private int itemType;
    @SerializedName("sub_category")
    private ArrayList<ExamModel> subCategory;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * rank comes before id here, while the fields are declared in the opposite order. Swapping the
     * two int arguments compiles without error but stores wrong values.
     */
    public HomeBean(int rank, int id, String name, int itemType, String title, ArrayList<ExamModel> subCategory) {

        this.id = id;
        this.rank = rank;
        this.itemType = itemType;
        this.title = title;
        this.name = name;
        this.subCategory = subCategory;

    }

    public HomeBean() {
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<ExamModel> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(ArrayList<ExamModel> subCategory) {
        this.subCategory = subCategory;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
