/*
 * Holds the invite code taken from a response; the code may be null.
 */
package com.rentarex.result

data class GetInviteCodeData(
    var inviteCode: String?
)
