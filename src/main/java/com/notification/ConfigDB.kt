/*
 * Declares the Room database of stored notifications at schema version 1, with one
 * notificationdata table and no exported schema, and builds it over the file
 * config_notification_db.
 */
package com.notification

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room database of the stored notifications. Room finds its implementation, ConfigDB_Impl, by
 * name.
 */
@Database(entities = [NotificationDataEntity::class], version = 1, exportSchema = false)
abstract class ConfigDB : RoomDatabase() {

    abstract fun NotificationDataDao(): NotificationDataDao

    companion object {
        private const val DATABASE_NAME = "config_notification_db"

        @JvmStatic
        fun create(context: Context): ConfigDB {
            // Each call builds a new database object over the same file.
            return Room.databaseBuilder(context, ConfigDB::class.java, DATABASE_NAME).build()
        }
    }
}
