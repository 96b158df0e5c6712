/*
 * Describes one input field by title, hint, server key, data type code and rank.
 */
package com.login.model

data class LIBLoginMetadataResultLoginUIInputField(
	val title: String,
	val hint: String,
	val server_key: String,
	val data_type: Int,
	val rank: Int
)
