/*
 * Holds the display and source settings for one book category entry: ids, item type, titles, image
 * and PDF locations, host, tag and a set of boolean flags. Every setter returns the same instance,
 * so an entry is built in one chain such as new
 * BooksCategory().setId(3).setTitle("Maths").setGridView(false). getClone gives callers a separate
 * copy to adjust without touching the original.
 */
package com.dordalor.model;

import com.dordalor.util.BooksType;

import java.io.Serializable;

public class BooksCategory implements Serializable, Cloneable {
    /**
     * Int fields default to 0, and nothing here limits their range; setIsMappingCategory and
     * setItemType store whatever int is given.
     */
    private int id, imageRes, isMappingCategory, itemType;
    private BooksType booksType;
    /**
     * Only isGridView starts true, so isGridView() reports true unless setGridView(false) is
     * called; every other flag starts false.
     */
    private boolean isBookmark = false, isAdvance = false, isGridView = true, isSubCategory = false, isDownloadAndOpen = false, isPypType = false;
    /**
     * String fields start null, and none of the setters checks for null or empty values.
     */
    private String title, subTitle, imageUrl, pdf, pdfUrl, tag, host, property;

    /**
     * Object.clone copies each field one by one, so the copy shares the same BooksType reference
     * and String objects with the original. Later setter calls on either side change only that
     * instance's fields.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public BooksType getBooksType() {
        return booksType;
    }

    /**
     * Because the class implements Cloneable, super.clone does not throw here. The catch branch
     * falls through to a fresh default instance with all fields at their initial values, not a
     * copy.
     */
    public BooksCategory getClone() {
        try {
            return (BooksCategory) clone();
        } catch (CloneNotSupportedException e) {
        }
        return new BooksCategory();
    }

    public String getHost() {
        return host;
    }

    public int getId() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsMappingCategory() {
        return isMappingCategory;
    }

    public int getItemType() {
        return itemType;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getProperty() {
        return property;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAdvance() {
        return isAdvance;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public boolean isDownloadAndOpen() {
        return isDownloadAndOpen;
    }

    public boolean isGridView() {
        return isGridView;
    }

    public boolean isPypType() {
        return isPypType;
    }

    public boolean isSubCategory() {
        return isSubCategory;
    }

    public BooksCategory setAdvance(boolean isAdvance) {
        this.isAdvance = isAdvance;
        return this;
    }

    public BooksCategory setBookmark(boolean bookmark) {
        isBookmark = bookmark;
        return this;
    }

    public BooksCategory setBooksType(BooksType booksType) {
        this.booksType = booksType;
        return this;
    }

    public BooksCategory setDownloadAndOpen(boolean downloadAndOpen) {
        isDownloadAndOpen = downloadAndOpen;
        return this;
    }

    public BooksCategory setGridView(boolean gridView) {
        isGridView = gridView;
        return this;
    }

    public BooksCategory setHost(String host) {
        this.host = host;
        return this;
    }

    public BooksCategory setId(int id) {
        this.id = id;
        return this;
    }

    public BooksCategory setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public BooksCategory setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BooksCategory setIsMappingCategory(int isMappingCategory) {
        this.isMappingCategory = isMappingCategory;
        return this;
    }

    public BooksCategory setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public BooksCategory setPdf(String pdf) {
        this.pdf = pdf;
        return this;
    }

    public BooksCategory setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
        return this;
    }

    public BooksCategory setProperty(String property) {
        this.property = property;
        return this;
    }

    public BooksCategory setPypType(boolean pypType) {
        isPypType = pypType;
        return this;
    }

    public BooksCategory setSubCategory(boolean subCategory) {
        isSubCategory = subCategory;
        return this;
    }

    public BooksCategory setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public BooksCategory setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BooksCategory setTitle(String title) {
        this.title = title;
        return this;
    }
}
