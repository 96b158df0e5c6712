/*
 * Holds a user's uuid, which may be null.
 */
package com.notification

data class User(
    val uuid: String?
)
