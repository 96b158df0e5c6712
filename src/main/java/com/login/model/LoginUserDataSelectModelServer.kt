/*
 * Holds the board, class, state and city option lists sent by the server, plus two mapping
 * strings. Each mapping is parsed into an integer-to-integer map on its first lookup and cached in
 * a private field for later lookups.
 */
package com.login.model

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

data class LoginUserDataSelectModelServer(val boards: MutableList<LoginUserDataSelectModel>,
                                          val class_exams: MutableList<LoginUserDataSelectModel>,
                                          val states: MutableList<LoginUserDataSelectModel>,
                                          val cities: MutableList<LoginUserDataSelectModel>,
                                          val board_mapping: String?,
                                          val class_mapping: String?) {
    /**
     * Stays null until the first board lookup; a failed parse stores an empty map, not null, so it
     * is never parsed again.
     */
    private var boardMap: Map<Int, Int>? = null
    private var classMap: Map<Int, Int>? = null

    private fun getBoardMap(): Map<Int, Int>? {
        if (boardMap == null) boardMap = parseMapping(board_mapping)
        return boardMap
    }

    private fun getClassMap(): Map<Int, Int>? {
        if (classMap == null) classMap = parseMapping(class_mapping)
        return classMap
    }

    // Mapping arrives as a JSON-like object that may use single quotes; keys are numeric strings
    private fun parseMapping(mapping: String?): Map<Int, Int> {
        if (mapping == null) return emptyMap()
        return try {
            // Turns {'3': 7} into {"3": 7} so that Gson can read it as a JSON object.
            val json = mapping.replace("'", "\"")
            val type: Type = object : TypeToken<Map<String, Int>>() {}.type
            val map: Map<String, Int> = Gson().fromJson(json, type)
            map.mapKeys {
                // A non-numeric key throws here and lands in the catch, so the whole mapping
                // becomes empty.
                it.key.toInt()
            }
        } catch (e: Exception) {
            Log.e("Parse", "Error: " + e.message)
            emptyMap()
        }
    }

    fun getBoardMappingValue(key: Int): Int? {
        val map = getBoardMap()
        // A missing key and a failed parse both give 0.
        return if (null == map) 0 else map[key] ?: 0
    }

    fun getClassMappingValue(key: Int): Int? {
        val map = getClassMap()
        return if (null == map) 0 else map[key] ?: 0
    }
}
