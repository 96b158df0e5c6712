/*
 * Holds the settings that describe one category screen: ids, title, image, host, query and date
 * strings, and display flags. It is passed between screens as a Serializable intent extra under
 * "cat_property". Every setter except setShowTitle returns this, so calls can be chained from
 * Builder(). getClone gives a shallow copy that callers adjust for a child screen without changing
 * the original.
 */
package com.jalvera.model;

import com.jalvera.util.ETLogger;

import java.io.Serializable;
import java.util.HashMap;

public class ETCategoryProperty implements Serializable, Cloneable {

    /**
     * Strings start as empty rather than null, so getters return null only if a caller passed null
     * to a setter.
     */
    private String title = "", imageUrl = "", host = "", query = "", dateTime = "";
    /**
     * Ids default to 0; ETCategoryListFragment treats a catId of 0 as no category and loads
     * nothing.
     */
    private int catId = 0, subCatId = 0, imageResId = 0, type = 0;
    /**
     * isShowTitle is the only flag that starts as true.
     */
    private boolean isDate = false, isSubCat = false, isNotification = false, isLoadUI = false, isWebView = false, isShowTitle = true;
    /**
     * Left null unless setImageRes is called; HashMap and int arrays are serializable, so the map
     * survives being passed as an extra.
     */
    private HashMap<Integer, int[]> imageRes;

    /**
     * A capitalised static factory that returns a plain new instance, not a separate builder type.
     */
    public static ETCategoryProperty Builder() {
        return new ETCategoryProperty();
    }

    public int getCatId() {
        return catId;
    }

    public ETCategoryProperty setCatId(int catId) {
        this.catId = catId;
        return this;
    }

    public String getDateTime() {
        return dateTime;
    }

    public ETCategoryProperty setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public String getHost() {
        return host;
    }

    public ETCategoryProperty setHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * Returns null both when no map was set and when pos has no entry.
     */
    public int[] getImageRes(int pos) {
        if (imageRes != null) {
            return imageRes.get(pos);
        }
        return null;
    }

    public ETCategoryProperty setImageRes(HashMap<Integer, int[]> imageRes) {
        // Stores the caller's map itself, so later changes to it show up here and in every clone.
        this.imageRes = imageRes;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public ETCategoryProperty setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ETCategoryProperty setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getQuery() {
        return query;
    }

    public ETCategoryProperty setQuery(String query) {
        this.query = query;
        return this;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public ETCategoryProperty setSubCatId(int subCatId) {
        this.subCatId = subCatId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ETCategoryProperty setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getType() {
        return type;
    }

    public ETCategoryProperty setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isDate() {
        return isDate;
    }

    public ETCategoryProperty setDate(boolean date) {
        isDate = date;
        return this;
    }

    public boolean isSubCat() {
        return isSubCat;
    }

    public ETCategoryProperty setSubCat(boolean subCat) {
        isSubCat = subCat;
        return this;
    }

    public boolean isNotification() {
        return isNotification;
    }

    public ETCategoryProperty setNotification(boolean notification) {
        isNotification = notification;
        return this;
    }

    public boolean isLoadUI() {
        return isLoadUI;
    }

    public ETCategoryProperty setLoadUI(boolean loadUI) {
        isLoadUI = loadUI;
        return this;
    }

    public boolean isWebView() {
        return isWebView;
    }

    public ETCategoryProperty setWebView(boolean webView) {
        isWebView = webView;
        return this;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    /**
     * Object.clone copies the primitive and String fields, but the imageRes map is shared with the
     * original.
     */
    public ETCategoryProperty getClone() {
        try {
            return (ETCategoryProperty) clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable; if it were, the error would only
            // be logged.
            ETLogger.d(ETLogger.getClassPath(getClass(), "getClone"), e.toString());
        }
        // This fallback is a default instance that keeps none of this object's fields.
        return new ETCategoryProperty();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
