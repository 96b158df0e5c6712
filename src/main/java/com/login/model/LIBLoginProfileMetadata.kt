/*
 * Holds profile flags, user field definitions and optional pre-select and feature metadata.
 */
package com.login.model

/**
 * Omitted arguments take defaults: mobile verify and class/stream disable are true, board disable
 * is false, the id and URL strings are empty, and is_class and is_stream are -1.
 */
data class LIBLoginProfileMetadata(
	val is_sticky_home_page_profile_status: Boolean,
	val is_mobile_verify: Boolean = true,
	val is_class_stream_disable: Boolean = true,
	val is_board_disable: Boolean = false,
	val mobile_verify_class_ids: String? = "",
	val mobile_verify_stream_ids: String? = "",
	val pre_select_metadata: LibLoginMetadataPreSelect?,
	val url_location_ip_base: String? = "",
	val user_field_def_mobile: LIBLoginProfileMetadataUserField?,
	val user_fields: List<LIBLoginProfileMetadataUserField>,
	val feature_login : LIBLoginFeatureMetadata?,
	val feature_prime : LIBLoginFeatureMetadata?,
	val is_class: Int = -1,
	val is_stream: Int = -1,
)
