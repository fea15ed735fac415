/*
 * Holds the email-code verification response: return code, error message and data payload.
 */
package com.rentarex.result

data class VerifyEmailCodeResult(
    var returnCode: String?,
    var errorMessage: String?,
    var data: VerifyEmailCodeData?
)
