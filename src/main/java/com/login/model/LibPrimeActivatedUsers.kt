/*
 * Groups a member list with a count that is kept as text.
 */
package com.login.model

data class LibPrimeActivatedUsers(
    val user_image_path: String?,
    val member_count: String,
    val member_list: List<LibPrimeActivatedUser>

    ){
    fun getMemberCount(): String {
        // Truncates a decimal count, e.g. "12.0" gives "12"; non-numeric text throws
        // NumberFormatException.
        return member_count.toDouble().toInt().toString()
    }
}
