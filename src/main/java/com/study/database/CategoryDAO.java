package com.study.database;

import java.util.List;

/**
 * Data access for the category_model table. The list lookups return rows ordered by ranking
 * ascending, and the inserts replace rows that conflict.
 */
public interface CategoryDAO {

    List<StudyCategoryModel> fetchAllData();

    List<StudyCategoryModel> fetchAllData(int parentId);

    List<Long> insertListRecords(List<StudyCategoryModel> list);

    Long insertOnlySingleRecord(StudyCategoryModel model);
}
