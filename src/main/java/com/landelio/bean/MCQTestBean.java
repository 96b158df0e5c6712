/*
 * Holds one stored test row with plain getters and setters: its id and title, its category and
 * sub-category ids, a display name for the sub-category and a download flag. Nothing is checked or
 * derived; each value is returned exactly as it was set.
 */
package com.landelio.bean;

/**
 * A stored test with the name of its sub-category.
 */
public class MCQTestBean {

    private int id;
    private String title;
    private int catId;
    private int subCatId;
    private String subCatName;
    /**
     * Kept as an int, while MCQTestEntity keeps the same idea as a boolean, so code moving rows
     * between the two must map the number itself.
     */
    private int isDownloaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
