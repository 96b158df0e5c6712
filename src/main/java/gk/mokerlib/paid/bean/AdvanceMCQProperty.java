package gk.mokerlib.paid.bean;

import gk.mokerlib.paid.util.AdMCQHomePageType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How the paid home opens: DEFAULT lists the exams the user follows, CATEGORY shows the first of
 * examIds directly. examDisable hides the exam selection menu.
 */
public class AdvanceMCQProperty implements Serializable {

    private boolean examDisable;
    private ArrayList<Integer> examIds;
    private AdMCQHomePageType adMCQHomePageType = AdMCQHomePageType.DEFAULT;

    public boolean isExamDisable() {
        return examDisable;
    }

    public void setExamDisable(boolean examDisable) {
        this.examDisable = examDisable;
    }

    public ArrayList<Integer> getExamIds() {
        return examIds;
    }

    public void setExamIds(ArrayList<Integer> examIds) {
        this.examIds = examIds;
    }

    public AdMCQHomePageType getAdMCQHomePageType() {
        return adMCQHomePageType;
    }

    public void setAdMCQHomePageType(AdMCQHomePageType adMCQHomePageType) {
        this.adMCQHomePageType = adMCQHomePageType;
    }
}
