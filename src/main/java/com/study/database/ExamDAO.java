/*
 * Declares the exam record operations: deleting by one or several parent ids, fetching all rows or
 * rows matching lists of ids or parent ids, and inserting one or many records.
 */
package com.study.database;

import java.util.List;

public interface ExamDAO {

    void deleteByParentId(final long parent_id);

    void deleteByParentId(List<Integer> list);

    List<ExamModel> fetchAllCategoriesByMultipleIds(List<Integer> list);

    List<ExamModel> fetchAllClassesByMultipleIds(List<Integer> list);

    List<ExamModel> fetchAllData();

    List<ExamModel> fetchAllDataByMultipleIds(List<Integer> list);

    List<ExamModel> fetchAllData(int parentId);

    List<Long> insertListRecords(List<ExamModel> list);

    Long insertOnlySingleRecord(ExamModel model);
}
