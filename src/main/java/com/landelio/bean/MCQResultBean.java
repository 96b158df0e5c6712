/*
 * Holds one row of the result table: the test and category an attempt belongs to, its full state
 * as a JSON string, and summary counts kept in separate fields. The counts have counterparts
 * inside that JSON (total, correct, wrong, skip), but nothing here keeps the two in step. The
 * class has no Gson keys and only gets and sets.
 */
package com.landelio.bean;

/**
 * One row of the result table: an attempt of a test, finished or not.
 */
public class MCQResultBean {

    /**
     * A long, like resultId in MCQResultDataBean.
     */
    private long id;
    private int mockTestId;
    private int catId;
    private int subCatId;
    /**
     * The test title, stored with the row so it can be shown without reading the test.
     */
    private String title;
    /**
     * The attempt's state as MCQResultDataBean JSON.
     */
    private String data;
    /**
     * Kept as text; this class fixes no date format.
     */
    private String date;
    /**
     * Defaults to false, so a new row reads as unfinished until set.
     */
    private boolean isCompleted;
    /**
     * The four counts are separate ints; nothing here checks that they add up.
     */
    private int numberQue;
    private int correctAns;
    private int wrongAns;
    private int skipQue;
    /**
     * Text here, while MCQResultDataBean keeps the time taken as a long of milliseconds.
     */
    private String timeTaken;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public int getNumberQue() {
        return numberQue;
    }

    public void setNumberQue(int numberQue) {
        this.numberQue = numberQue;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
    }

    public int getWrongAns() {
        return wrongAns;
    }

    public void setWrongAns(int wrongAns) {
        this.wrongAns = wrongAns;
    }

    public int getSkipQue() {
        return skipQue;
    }

    public void setSkipQue(int skipQue) {
        this.skipQue = skipQue;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }
}
