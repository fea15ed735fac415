/*
 * Carries an unbind-email reply's return code, error message and payload, all nullable.
 */
package com.rentarex.result

data class UnBindEmailResult(
    var returnCode: String?,
    var errorMessage: String?,
    var data: UnBindEmailData?
)
