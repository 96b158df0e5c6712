/*
 * Pairs selectable items with a selection type and key; isTitleEnable defaults to false.
 */
package com.login.model

data class LibLoginMetadataSelectionPopup(
    var isTitleEnable: Boolean = false,
    var itemsStreams: List<LoginUserDataSelectModel>,
    val typeSelection:Int,
    val keySelectionStream:String
)
