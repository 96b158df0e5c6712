/*
 * A plain serializable record for one editorial item, holding ids, a position, text fields and
 * three boolean flags. Only setId returns this, so an id can be set inline while building; every
 * other setter returns void.
 */
package com.jalvera.model;

import com.midanix.BaseAdModelClass;

import java.io.Serializable;

/**
 * Serializable is declared here, so if BaseAdModelClass does not implement it itself, its fields
 * are skipped when serialized and it needs an accessible no-arg constructor.
 */
public class ETEditorialBean extends BaseAdModelClass implements Serializable {

    /**
     * Ints and booleans start at 0 and false, and the String fields start as null, unlike
     * ETCategoryProperty, whose strings start empty.
     */
    private int id, pos, catId, subCatId;
    private String title, desc, date, tag, category, readDetails, applyOnline;
    private boolean isRead, isFav, isTrue;

    public String getApplyOnline() {
        return applyOnline;
    }

    public void setApplyOnline(String applyOnline) {
        this.applyOnline = applyOnline;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public ETEditorialBean setId(int id) {
        this.id = id;
        return this;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public String getReadDetails() {
        return readDetails;
    }

    public void setReadDetails(String readDetails) {
        this.readDetails = readDetails;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }
}
