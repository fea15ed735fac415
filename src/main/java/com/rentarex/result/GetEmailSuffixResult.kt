/*
 * Carries a non-null return code, optional error message and optional EmailSuffixData; not
 * Serializable.
 */
package com.rentarex.result

data class GetEmailSuffixResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: EmailSuffixData?
)
