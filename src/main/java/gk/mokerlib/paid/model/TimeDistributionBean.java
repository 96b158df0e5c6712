/*
 * Carries time strings that are already formatted, not raw milliseconds; nothing here parses or
 * adds them up. The class has no Gson annotations and changes only through its setters, and it is
 * Serializable so it can travel inside ServerTestResultBean.
 */
package gk.mokerlib.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * Formatted times of a result: in total, on correct, wrong and skipped questions, and per section.
 */
public class TimeDistributionBean implements Serializable {

    /**
     * Each of these display strings is null until its setter is called.
     */
    private String totalTime;
    private String correctAnsTime;
    private String wrongAnsTime;
    private String skippedAnsTime;
    /**
     * One entry per section; the list is stored as given, not copied, so later changes by the
     * caller show up here.
     */
    private List<SectionTimeBean> sectionTimeBeen;

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getCorrectAnsTime() {
        return correctAnsTime;
    }

    public void setCorrectAnsTime(String correctAnsTime) {
        this.correctAnsTime = correctAnsTime;
    }

    public String getWrongAnsTime() {
        return wrongAnsTime;
    }

    public void setWrongAnsTime(String wrongAnsTime) {
        this.wrongAnsTime = wrongAnsTime;
    }

    public String getSkippedAnsTime() {
        return skippedAnsTime;
    }

    public void setSkippedAnsTime(String skippedAnsTime) {
        this.skippedAnsTime = skippedAnsTime;
    }

    public List<SectionTimeBean> getSectionTimeBeen() {
        return sectionTimeBeen;
    }

    public void setSectionTimeBeen(List<SectionTimeBean> sectionTimeBeen) {
        this.sectionTimeBeen = sectionTimeBeen;
    }
}
