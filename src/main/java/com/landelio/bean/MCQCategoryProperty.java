package com.landelio.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a mock-test screen needs to know about the category it opens: ids, host alias, title,
 * image and the switches for sub-categories, answers and timer. Serializable so it can travel as
 * the "cat_property" extra; the setters return this so calls can be chained.
 */
public class MCQCategoryProperty implements Serializable, Cloneable {

    private String title = "", imageUrl = "", host = "", query = "", tag = "";
    private int catId = 0, subCatId = 0, imageResId = 0, type = 0;
    private boolean isSubCat = false, isSeeAnswer = true, isUseImageResId = false, isLoadUI = false,
            isDate = false, isWebView = false, isTimer = false, isCategoryOffline = false;
    /**
     * Images and titles of a menu, keyed by category id (or menu size); null until set.
     */
    private HashMap<Integer, int[]> imageRes;
    private HashMap<Integer, String[]> titleRes;

    public MCQCategoryProperty() {
    }

    /**
     * With initialize set, the image and title maps start empty instead of null.
     */
    public MCQCategoryProperty(boolean initialize) {
        if (initialize) {
            imageRes = new HashMap<>();
            titleRes = new HashMap<>();
        }
    }

    /**
     * A static factory, the same as the constructor.
     */
    public static MCQCategoryProperty Builder() {
        return new MCQCategoryProperty();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A shallow copy: the maps are shared. Never null.
     */
    public MCQCategoryProperty getClone() {
        try {
            return (MCQCategoryProperty) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new MCQCategoryProperty();
    }

    public String getTitle() {
        return title;
    }

    public MCQCategoryProperty setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MCQCategoryProperty setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getHost() {
        return host;
    }

    public MCQCategoryProperty setHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * The where clause the tests of this category are stored under, e.g. "cat_id=5".
     */
    public String getQuery() {
        return query;
    }

    public MCQCategoryProperty setQuery(String query) {
        this.query = query;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public MCQCategoryProperty setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getCatId() {
        return catId;
    }

    public MCQCategoryProperty setCatId(int catId) {
        this.catId = catId;
        return this;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public MCQCategoryProperty setSubCatId(int subCatId) {
        this.subCatId = subCatId;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public MCQCategoryProperty setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public int getType() {
        return type;
    }

    public MCQCategoryProperty setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isSubCat() {
        return isSubCat;
    }

    public MCQCategoryProperty setSubCat(boolean subCat) {
        isSubCat = subCat;
        return this;
    }

    public boolean isSeeAnswer() {
        return isSeeAnswer;
    }

    public MCQCategoryProperty setSeeAnswer(boolean seeAnswer) {
        isSeeAnswer = seeAnswer;
        return this;
    }

    public boolean isUseImageResId() {
        return isUseImageResId;
    }

    public MCQCategoryProperty setUseImageResId(boolean useImageResId) {
        isUseImageResId = useImageResId;
        return this;
    }

    public boolean isLoadUI() {
        return isLoadUI;
    }

    public MCQCategoryProperty setLoadUI(boolean loadUI) {
        isLoadUI = loadUI;
        return this;
    }

    public boolean isDate() {
        return isDate;
    }

    public MCQCategoryProperty setDate(boolean date) {
        isDate = date;
        return this;
    }

    public boolean isWebView() {
        return isWebView;
    }

    public MCQCategoryProperty setWebView(boolean webView) {
        isWebView = webView;
        return this;
    }

    public boolean isTimer() {
        return isTimer;
    }

    public MCQCategoryProperty setTimer(boolean timer) {
        isTimer = timer;
        return this;
    }

    public boolean isCategoryOffline() {
        return isCategoryOffline;
    }

    public MCQCategoryProperty setCategoryOffline(boolean categoryOffline) {
        isCategoryOffline = categoryOffline;
        return this;
    }

    public HashMap<Integer, int[]> getImageRes() {
        return imageRes;
    }

    public MCQCategoryProperty setImageRes(HashMap<Integer, int[]> imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public HashMap<Integer, String[]> getTitleRes() {
        return titleRes;
    }

    public MCQCategoryProperty setTitleRes(HashMap<Integer, String[]> titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
