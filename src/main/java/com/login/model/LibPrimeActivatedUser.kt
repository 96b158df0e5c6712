/*
 * Holds a member's name, created_at text and nullable photo_url; the last two are mutable.
 */
package com.login.model

data class LibPrimeActivatedUser(
    val name: String,
    var created_at: String,
    var photo_url: String?
)
