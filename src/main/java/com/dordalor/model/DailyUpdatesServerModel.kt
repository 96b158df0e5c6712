/*
 * Pairs daily update data with optional metadata that defaults to null.
 */
package com.dordalor.model

data class DailyUpdatesServerModel(
    val data: DailyUpdatesModel,
    var meta_data: DailyUpdatesMetadataModel? = null
)
