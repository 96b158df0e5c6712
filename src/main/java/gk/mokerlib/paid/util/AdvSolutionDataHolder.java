/*
 * Keeps two lists by reference, with no copying or checks. Both must be set together, since
 * nothing here keeps their lengths equal.
 */
package gk.mokerlib.paid.util;

import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;

import java.util.ArrayList;

/**
 * The questions of one solution list with their answers, at the same positions.
 */
public class AdvSolutionDataHolder {

    /**
     * Null until setPaidQuestions is called.
     */
    private ArrayList<PaidQuestion> paidQuestions;
    private ArrayList<PaidMockTestResult> paidMockTestResults;

    public ArrayList<PaidQuestion> getPaidQuestions() {
        return paidQuestions;
    }

    public void setPaidQuestions(ArrayList<PaidQuestion> paidQuestions) {
        this.paidQuestions = paidQuestions;
    }

    public ArrayList<PaidMockTestResult> getPaidMockTestResults() {
        return paidMockTestResults;
    }

    public void setPaidMockTestResults(ArrayList<PaidMockTestResult> paidMockTestResults) {
        this.paidMockTestResults = paidMockTestResults;
    }
}
