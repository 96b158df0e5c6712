/*
 * Declares Room queries on the notificationdata table, all as suspend functions that must be
 * called from a coroutine. It covers insertion, where a conflicting key replaces the row, plus
 * updates, listing newest first, lookups by id or notificationID, unread counts and deletion.
 */
package com.notification

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface NotificationDataDao {

    /**
     * With REPLACE, inserting a conflicting key deletes the old row and inserts the new one; the
     * returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(notificationData: NotificationDataEntity): Long

    @Update
    suspend fun update(notificationData: NotificationDataEntity)

    /**
     * Orders by timestamp descending, so the newest notifications come first.
     */
    @Query("SELECT * FROM notificationdata ORDER BY timestamp DESC")
    suspend fun getAllNotifications(): List<NotificationDataEntity>

    @Query("SELECT * FROM notificationdata WHERE id = :id")
    suspend fun getNotificationById(id: Int): NotificationDataEntity?

    @Query("SELECT COUNT(*) FROM notificationdata WHERE readStatus = 0")
    suspend fun getUnreadCount(): Int

    /**
     * Counts unread rows strictly newer than the given timestamp; the caller supplies the cutoff.
     */
    @Query("SELECT COUNT(*) FROM notificationdata WHERE readStatus = 0 AND timestamp > :timestamp")
    suspend fun getUnreadCountLast7Days(timestamp: Long): Int

    @Query("SELECT COUNT(*) FROM notificationdata WHERE id = :id")
    suspend fun countNotificationsById(id: Int): Int

    /**
     * Returns null when no row matches; if several rows match, Room returns just one of them.
     */
    @Query("SELECT * FROM notificationdata WHERE notificationID = :notificationId")
    suspend fun getNotificationByNotificationId(notificationId: String): NotificationDataEntity?

    @Query("DELETE FROM notificationdata WHERE id = :id")
    suspend fun deleteNotificationById(id: Int)
}
