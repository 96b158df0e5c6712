/*
 * Room queries over app_model: delete by parent, fetch all rows or one parent's rows sorted by
 * ascending ranking, and inserts that replace any row with the same id.
 */
package foundation.course.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface AppDAO {

    @Query("DELETE FROM app_model WHERE parent_id = :id")
    void deleteByParentId(long id);

    @Query("SELECT * FROM app_model order by ranking asc")
    List<AppModel> fetchAllData();

    @Query("SELECT * FROM app_model where parent_id=:parent_id order by ranking asc")
    List<AppModel> fetchAllData(int parent_id);

    /**
     * Returns one row id per record, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertListRecords(List<AppModel> data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertOnlySingleRecord(AppModel data);
}
