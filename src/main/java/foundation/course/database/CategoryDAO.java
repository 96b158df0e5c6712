/*
 * Room queries over category_model for StudyCategoryModel rows: fetch all rows or one parent's
 * rows sorted by ascending ranking, plus inserts that replace any row with the same id. Unlike
 * AppDAO, it has no delete.
 */
package foundation.course.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CategoryDAO {
    @Query("SELECT * FROM category_model order by ranking asc")
    List<StudyCategoryModel> fetchAllData();

    @Query("SELECT * FROM category_model where parent_id=:parent_id order by ranking asc")
    List<StudyCategoryModel> fetchAllData(int parent_id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertListRecords(List<StudyCategoryModel> data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOnlySingleRecord(StudyCategoryModel data);
}
