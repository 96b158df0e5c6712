/*
 * Holds four string fields, kept together as the saved FCM registration record.
 */
package com.notification

data class AppFCMApiData(
    var token: String,
    var application_id: String,
    var version_id: String,
    var user_uuid: String
)
