/*
 * Declares the Room database with tables for AppModel and StudyCategoryModel at schema version 1,
 * and exposes one DAO for each table.
 */
package foundation.course.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {AppModel.class, StudyCategoryModel.class}, version = 1, exportSchema = false)
public abstract  class AppDatabase extends RoomDatabase {
    private static final String DB_NAME = "foundation-db";
    public abstract AppDAO appDAO();
    public abstract CategoryDAO categoryDAO();
    // Builds a new instance on each call, all over the same file. On a version change with no
    // migration, the tables are dropped and recreated, losing their rows.
    public static AppDatabase create(final Context context) {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
                        context,
                        AppDatabase.class,
                        DB_NAME);
        // set the builder's migration flags, then build the database
        builder.fallbackToDestructiveMigration(true);
        return builder.build();
    }
}
