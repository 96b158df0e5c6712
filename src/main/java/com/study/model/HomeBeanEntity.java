/*
 * Plain serializable holder for a home section: id, rank, title, item type and a list of child
 * HomeBean entries. It has no Gson annotations, so any JSON mapping uses the raw field names.
 */
package com.study.model;

import java.io.Serializable;
import java.util.List;

public class HomeBeanEntity implements Serializable {
    private int id;
    private int rank;
    private String title;
    private int itemType;
    /**
     * Unlike HomeBean.subCategory, which holds ExamModel items in an ArrayList, this holds
     * HomeBean children behind the List interface.
     */
    private List<HomeBean> subCategory;

    public int getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public int getRank() {
        return rank;
    }

    public List<HomeBean> getSubCategory() {
        return subCategory;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSubCategory(List<HomeBean> subCategory) {
        this.subCategory = subCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
