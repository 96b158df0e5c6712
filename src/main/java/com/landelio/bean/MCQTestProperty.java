/*
 * A Serializable bundle of one test's state, passed between screens as an Intent extra and stored
 * as text through GsonParser in toJson and fromJson. The three nested beans travel inside it. For
 * Java serialization, each non-null nested bean must itself be serializable, or putting the
 * property into an extra fails. Because every setter returns this, a property is usually built in
 * one chained expression.
 */
package com.landelio.bean;

import com.helper.util.GsonParser;

import java.io.Serializable;

/**
 * Everything the instruction, test and result screens need about one test: its category, its
 * row of the test list, the attempt's state and how to open it (solution, play, keep result,
 * global result). Travels as the "test_property" and "result_property" extras and is kept as
 * JSON in the test history; the setters return this so calls can be chained.
 */
public class MCQTestProperty implements Serializable {

    /**
     * May be null when a screen does not need the category; nothing here fills it in.
     */
    private MCQCategoryProperty categoryProperty;
    private MCQMockHomeBean mockBean;
    private MCQResultDataBean resultDataBean;
    private int testId;
    private String testTitle;
    private String catName;
    /**
     * Minutes allowed; 0 for no limit.
     */
    private int time;
    private boolean isSolution;
    private boolean isGlobalResult;
    private boolean isTestCategory;
    private boolean isPlay;
    /**
     * Starts as true, so a property built without calling setResultMaintain keeps its result. Only
     * an explicit setResultMaintain(false) turns it off.
     */
    private boolean isResultMaintain = true;

    public MCQCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public MCQTestProperty setCategoryProperty(MCQCategoryProperty categoryProperty) {
        this.categoryProperty = categoryProperty;
        return this;
    }

    public MCQMockHomeBean getMockBean() {
        return mockBean;
    }

    public MCQTestProperty setMockBean(MCQMockHomeBean mockBean) {
        this.mockBean = mockBean;
        return this;
    }

    public MCQResultDataBean getResultDataBean() {
        return resultDataBean;
    }

    public MCQTestProperty setResultDataBean(MCQResultDataBean resultDataBean) {
        this.resultDataBean = resultDataBean;
        return this;
    }

    public int getTestId() {
        return testId;
    }

    public MCQTestProperty setTestId(int testId) {
        this.testId = testId;
        return this;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public MCQTestProperty setTestTitle(String testTitle) {
        this.testTitle = testTitle;
        return this;
    }

    public String getCatName() {
        return catName;
    }

    public MCQTestProperty setCatName(String catName) {
        this.catName = catName;
        return this;
    }

    public int getTime() {
        return time;
    }

    /**
     * Takes minutes, per the field comment. Converting to milliseconds multiplies by 60,000, so 30
     * gives 1,800,000, while 0 must be handled separately as no limit.
     */
    public MCQTestProperty setTime(int time) {
        this.time = time;
        return this;
    }

    public boolean isSolution() {
        return isSolution;
    }

    public MCQTestProperty setSolution(boolean solution) {
        isSolution = solution;
        return this;
    }

    public boolean isGlobalResult() {
        return isGlobalResult;
    }

    public MCQTestProperty setGlobalResult(boolean globalResult) {
        isGlobalResult = globalResult;
        return this;
    }

    public boolean isTestCategory() {
        return isTestCategory;
    }

    public MCQTestProperty setTestCategory(boolean testCategory) {
        isTestCategory = testCategory;
        return this;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public MCQTestProperty setPlay(boolean play) {
        isPlay = play;
        return this;
    }

    public boolean isResultMaintain() {
        return isResultMaintain;
    }

    public MCQTestProperty setResultMaintain(boolean resultMaintain) {
        isResultMaintain = resultMaintain;
        return this;
    }

    /**
     * Delegates to GsonParser with this class as the type. fromJson below reads this text back.
     */
    public String toJson() {
        return GsonParser.toJsonAll(this, MCQTestProperty.class);
    }

    /**
     * A static factory for text made by toJson. What it returns for malformed or null input
     * depends on GsonParser.
     */
    public static MCQTestProperty fromJson(String json) {
        return GsonParser.fromJsonAll(json, MCQTestProperty.class);
    }
}
