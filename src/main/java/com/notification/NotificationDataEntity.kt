/*
 * Room entity for one stored notification in table notificationdata, where three properties are
 * saved under different column names: notificationID, readStatus and timestamp.
 */
package com.notification

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign the next key on insert.
 */
@Entity(tableName = "notificationdata")
data class NotificationDataEntity(
    @PrimaryKey(autoGenerate = true)
    val id:Int=0,
    @ColumnInfo(name = "notificationID") val notification_id: String?,
    val title: String,
    val body: String,
    val imageUrl: String,
    @ColumnInfo(name = "readStatus") var is_read: Int=0,
    @ColumnInfo(name = "timestamp") val updated_at: Long,
    val item_id: Int=0,
    val json_data: String?=null,
    val uuid: String?=null,
    val type: Int=0
)
