/*
 * Holds status, MCQ and PDF counts, optional class ids, and a download-type enum.
 */
package com.login.model

data class LIBLoginFeatureMetadata(
        val status: Int,
        val count_mcq: Int,
        val count_pdf: Int,
        val classIds: List<Int>?
) {
    enum class TypeDownload {
        MCQ,
        PDF
    }
}
