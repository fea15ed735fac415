/*
 * Wraps a return code, an optional error message and optional scoreboard data.
 */
package com.rentarex.result

data class MatchScoreBoardResult(var returnCode: String,
                                 var errorMessage: String?,
                                 var data: MatchScoreBoardData?)
