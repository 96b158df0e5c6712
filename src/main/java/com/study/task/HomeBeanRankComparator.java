/*
 * Raw Comparator that casts both arguments to HomeBean and delegates to compareByRank, giving
 * ascending rank order.
 */
package com.study.task;

import com.study.model.HomeBean;

import java.util.Comparator;

public final class HomeBeanRankComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return StudyTaskSelfStudyCategories.compareByRank((HomeBean) o1, (HomeBean) o2);
    }
}
