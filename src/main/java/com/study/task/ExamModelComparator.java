/*
 * Sorts ExamModel objects by passing each pair to StudyTaskStudyCategories.compareByRanking, so
 * the ordering rules live there.
 */
package com.study.task;

import com.study.database.ExamModel;

import java.util.Comparator;

public final class ExamModelComparator implements Comparator<ExamModel> {

    @Override
    public final int compare(ExamModel first, ExamModel second) {
        return StudyTaskStudyCategories.compareByRanking(first, second);
    }
}
