/*
 * A lazily created instance shared by the whole process holds one list by reference between
 * screens. The list is null until it is set and again after clearPaidQuestions, so readers must
 * check for null.
 */
package gk.mokerlib.paid.util;

import gk.mokerlib.paid.model.PaidQuestion;

import java.util.ArrayList;

/**
 * Hands the bookmarked questions from the bookmark list to the bookmark viewer.
 */
public class SingletonPaidQuestionList {

    private static SingletonPaidQuestionList instance;
    private ArrayList<PaidQuestion> paidQuestions;

    public static SingletonPaidQuestionList getInstance() {
        if (instance == null) {
            instance = new SingletonPaidQuestionList();
        }
        return instance;
    }

    public ArrayList<PaidQuestion> getPaidQuestions() {
        return paidQuestions;
    }

    public void setPaidQuestions(ArrayList<PaidQuestion> paidQuestions) {
        this.paidQuestions = paidQuestions;
    }

    /**
     * Dropping the reference lets the questions be collected once the viewer is done with them.
     */
    public void clearPaidQuestions() {
        paidQuestions = null;
    }
}
