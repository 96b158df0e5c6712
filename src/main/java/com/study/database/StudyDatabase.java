/*
 * Declares the Room database that exposes the category and exam DAOs and registers two schema
 * migrations applied when it is opened through create.
 */
package com.study.database;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class StudyDatabase extends RoomDatabase {

    private static final String DB_NAME = "study-db";
    /**
     * Moves the schema from version 1000 to 1001 without running any SQL.
     */
    private static final Migration MIGRATION_0_1 = new Migration(1000, 1001) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };
    /**
     * Adds actual_id to exam_model and then to category_model, each ALTER in its own try block. A
     * failure on the first table, such as the column already existing, is logged, and the second
     * ALTER still runs. Neither error stops the migration.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1001, 1002) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (database != null) {
                try {
                    database.execSQL("ALTER TABLE exam_model  ADD COLUMN actual_id INTEGER NOT NULL DEFAULT 0");
                } catch (Exception e) {
                    Log.e("StudyDatabase", "MIGRATION_0_1 : " + e.getMessage());
                }
            }
            if (database != null) {
                try {
                    database.execSQL("ALTER TABLE category_model  ADD COLUMN actual_id INTEGER NOT NULL DEFAULT 0");
                } catch (Exception e) {
                    Log.e("StudyDatabase", "MIGRATION_0_1 : " + e.getMessage());
                }
            }
        }
    };

    public abstract CategoryDAO categoryDAO();

    public abstract ExamDAO examDao();

    /**
     * Builds a new database instance on every call. With both migrations registered, Room can
     * chain them to carry an existing file from version 1000 up to 1002.
     */
    public static StudyDatabase create(Context context) {
        RoomDatabase.Builder instance = Room.databaseBuilder(context, StudyDatabase.class, DB_NAME);
        instance.addMigrations(MIGRATION_0_1, MIGRATION_1_2);
        return (StudyDatabase) instance.build();
    }
}
