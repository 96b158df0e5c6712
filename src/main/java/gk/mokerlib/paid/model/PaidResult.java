/*
 * Holds one attempt at a paid mock test: the test and package it came from, its status and timing,
 * the point to resume from, and the answers grouped by section. Every field is plain and set
 * through its setter with no checks, so callers keep the lists, counts and positions consistent.
 * getClone and clone copy through Object.clone, which works because the class is Cloneable.
 */
package gk.mokerlib.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * One attempt of a paid mock test. testCats and paidMockTestResults are parallel: the answers at
 * index i belong to the section at index i. status: 0 pending (can be resumed), 1 submitted, 2
 * waiting to be uploaded. Times are in milliseconds.
 */
public class PaidResult implements Serializable, Cloneable {

    private int id;
    private int mockId;
    private String title;
    private int packageId;
    private String packageTitle;
    private int status;
    private int testType;
    /**
     * The field is named isPracticeTest, but its accessors are isPracticeTest and setPracticeTest.
     */
    private boolean isPracticeTest;
    /**
     * Stored apart from testCats; nothing keeps it equal to the list size.
     */
    private int sectionCount;
    /**
     * Resume positions are stored as given and are not bounded here by the section or answer list
     * sizes.
     */
    private int lastSectionPos;
    private int lastQuePos;
    private long startTimeStamp;
    private long endTimeStamp;
    /**
     * Stored apart from the two timestamps; nothing here makes it equal to endTimeStamp minus
     * startTimeStamp.
     */
    private long timeTaken;
    /**
     * An unparsed string; nothing here ties it to the timestamps.
     */
    private String date;
    private List<PaidTestCat> testCats;
    /**
     * Adding a section means adding to both lists at the same index, or the pairing of sections
     * and answers shifts.
     */
    private List<List<PaidMockTestResult>> paidMockTestResults;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public boolean isPracticeTest() {
        return isPracticeTest;
    }

    public void setPracticeTest(boolean practiceTest) {
        isPracticeTest = practiceTest;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public int getLastSectionPos() {
        return lastSectionPos;
    }

    public void setLastSectionPos(int lastSectionPos) {
        this.lastSectionPos = lastSectionPos;
    }

    public int getLastQuePos() {
        return lastQuePos;
    }

    public void setLastQuePos(int lastQuePos) {
        this.lastQuePos = lastQuePos;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<PaidTestCat> getTestCats() {
        return testCats;
    }

    /**
     * Stores the given list itself, so later changes to that list show here.
     */
    public void setTestCats(List<PaidTestCat> testCats) {
        this.testCats = testCats;
    }

    public List<List<PaidMockTestResult>> getPaidMockTestResults() {
        return paidMockTestResults;
    }

    public void setPaidMockTestResults(List<List<PaidMockTestResult>> paidMockTestResults) {
        this.paidMockTestResults = paidMockTestResults;
    }

    /**
     * A shallow copy: the clone shares the section and answer lists with this result.
     */
    public PaidResult getClone() throws CloneNotSupportedException {
        // Primitive and String fields of the copy can then be changed alone, but an answer edited
        // through either object shows in both.
        return (PaidResult) clone();
    }

    /**
     * Made public so getClone and outside code can call it; without Cloneable, super.clone would
     * throw CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
