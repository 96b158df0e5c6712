/*
 * Login metadata: status, version and optional UI data.
 */
package com.login.model

data class LIBLoginMetadataResultLogin(
        val status: Int,
        val version: Int,
        val ui_data: LIBLoginMetadataResultLoginUI?
) {
    /**
     * True only when status is exactly 1.
     */
    val isResultLogin: Boolean
        get() = status == 1
}
