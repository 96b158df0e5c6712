/*
 * A mutable row model used in two shapes by the performance screens. A test row holds its child
 * attempts in list, with summary fields describing them. An attempt row carries its own counts,
 * time and marks. Nothing here computes the summaries: callers fill every field through the
 * setters and read the values back unchanged.
 */
package com.landelio.bean;

import java.util.List;

/**
 * A row of the performance screens. As a test (item type 2) it holds its finished attempts in
 * list and their average; as an attempt it holds its counts, time and marks. Percentages are whole
 * numbers, 0 to 100.
 */
public class MCQTestEntity {

    private int id;
    private String testName;
    private String testCategoryName;
    private int categoryId;
    private int subCatId;
    private int itemType;
    /**
     * Holds the child attempts of a test row and is null until set, so check it before iterating.
     * The setter stores the caller's list itself, so later changes to that list show through here.
     */
    private List<MCQTestEntity> list;
    private int totalQuestCount;
    private int correctQuestCount;
    /**
     * Milliseconds.
     */
    private int timeTaken;
    /**
     * The display text for timeTaken is set on its own, so it can fall out of step with timeTaken
     * when only one of them is updated.
     */
    private String timeTakenFormatted;
    /**
     * Kept as text, with no format enforced here.
     */
    private String createdAt;
    private int marksPercent;
    private int ratingCount;
    /**
     * For attempts of 40, 60 and 80 percent, a consistent row reads average 60, highest 80 and
     * lowest 40. Nothing in this class checks that lowest is at most average and average is at
     * most highest.
     */
    private int percentageAverage;
    private int percentageHighest;
    private int percentageLowest;
    /**
     * A count, unlike the percentage fields above it.
     */
    private int crossedPercentageCount;
    private int numberOfTestCount;
    /**
     * The accessors are isDownloaded and setDownloaded, not the getIsDownloaded pair that
     * MCQTestBean uses for its int flag.
     */
    private boolean isDownloaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestCategoryName() {
        return testCategoryName;
    }

    public void setTestCategoryName(String testCategoryName) {
        this.testCategoryName = testCategoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<MCQTestEntity> getList() {
        return list;
    }

    public void setList(List<MCQTestEntity> list) {
        this.list = list;
    }

    public int getTotalQuestCount() {
        return totalQuestCount;
    }

    public void setTotalQuestCount(int totalQuestCount) {
        this.totalQuestCount = totalQuestCount;
    }

    public int getCorrectQuestCount() {
        return correctQuestCount;
    }

    public void setCorrectQuestCount(int correctQuestCount) {
        this.correctQuestCount = correctQuestCount;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    /**
     * Takes milliseconds; an int holds at most about 24.8 days of milliseconds before it
     * overflows.
     */
    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getTimeTakenFormatted() {
        return timeTakenFormatted;
    }

    public void setTimeTakenFormatted(String timeTakenFormatted) {
        this.timeTakenFormatted = timeTakenFormatted;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getMarksPercent() {
        return marksPercent;
    }

    public void setMarksPercent(int marksPercent) {
        this.marksPercent = marksPercent;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public int getPercentageAverage() {
        return percentageAverage;
    }

    public void setPercentageAverage(int percentageAverage) {
        this.percentageAverage = percentageAverage;
    }

    public int getPercentageHighest() {
        return percentageHighest;
    }

    public void setPercentageHighest(int percentageHighest) {
        this.percentageHighest = percentageHighest;
    }

    public int getPercentageLowest() {
        return percentageLowest;
    }

    public void setPercentageLowest(int percentageLowest) {
        this.percentageLowest = percentageLowest;
    }

    public int getCrossedPercentageCount() {
        return crossedPercentageCount;
    }

    public void setCrossedPercentageCount(int crossedPercentageCount) {
        this.crossedPercentageCount = crossedPercentageCount;
    }

    public int getNumberOfTestCount() {
        return numberOfTestCount;
    }

    public void setNumberOfTestCount(int numberOfTestCount) {
        this.numberOfTestCount = numberOfTestCount;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }
}
