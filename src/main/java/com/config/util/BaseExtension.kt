package com.config.util

class BaseExtension {
    companion object {
        /**
         * Example: "1,,x,3" gives [1, 3]; " 2" is dropped as invalid.
         */
        fun String.toIntList(): List<Int> {
            return split(",")
                .filter { it.isNotEmpty() } // Filter out empty strings
                .mapNotNull { it.toIntOrNull() } // Convert to Int, ignore invalid entries
        }
    }
}
