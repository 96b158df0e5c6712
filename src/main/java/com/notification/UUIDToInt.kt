/*
 * Turns a UUID string into an Int by parsing it and taking its hashCode; unparseable input is
 * printed and yields -1.
 */
package com.notification

import java.util.UUID

object UUIDToInt {
    fun getUniqueId(uuidString: String): Int {
        return try {
            val uuid = UUID.fromString(uuidString)
            uuid.hashCode()
        } catch (e: IllegalArgumentException) {
            println("Invalid UUID string: $uuidString")
            -1 // Invalid ID
        }
    }
}
