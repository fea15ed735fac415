/*
 * Football response envelope; returnCode and data are required, and only errorMessage may be null.
 */
package com.rentarex.result

data class FootballMatchResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: FootballMatchData
)
