/*
 * Holds the data for a login screen: image, title, guideline text, policy link, skip flag and
 * optional input field descriptions.
 */
package com.login.model

data class LIBLoginMetadataResultLoginUI(
	val image: String,
	val title: String,
	val guideline: String,
	val policy_url : String,
	val skip_enable: Boolean,
	val input_email : LIBLoginMetadataResultLoginUIInputField?,
	val input_mobile : LIBLoginMetadataResultLoginUIInputField?,
	val input_fields: List<LIBLoginMetadataResultLoginUIInputField>?
)
