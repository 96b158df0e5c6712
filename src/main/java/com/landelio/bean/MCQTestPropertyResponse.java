/*
 * Pairs a parsed MCQTestProperty with the test, category and sub-category ids of the history row
 * it was read from. The ids are stored apart from those inside the property, and nothing here
 * keeps the two in agreement.
 */
package com.landelio.bean;

/**
 * A test property read back from the test history, with the ids of its row.
 */
public class MCQTestPropertyResponse {

    private MCQTestProperty testProperty;
    private int testId;
    private int catId;
    private int subCatId;

    public MCQTestProperty getTestProperty() {
        return testProperty;
    }

    public void setTestProperty(MCQTestProperty testProperty) {
        this.testProperty = testProperty;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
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
}
