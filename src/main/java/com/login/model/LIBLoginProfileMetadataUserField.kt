/*
 * Describes a profile field with a ranking and weight; only isFilled can change.
 */
package com.login.model

data class LIBLoginProfileMetadataUserField(
    val title: String,
    val key: String,
    val ranking: Int,
    val weight: Double,
    var isFilled: Boolean = false
)
