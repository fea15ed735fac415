/*
 * Pairs a required return code with nullable error text and a nullable invite-code payload.
 */
package com.rentarex.result

data class GetInviteCodeResult(
        var returnCode: String,
        var errorMessage: String?,
        var data: GetInviteCodeData?
)
