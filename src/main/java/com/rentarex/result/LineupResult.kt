/*
 * Wraps lineup data with a return code and a nullable error message.
 */
package com.rentarex.result

data class LineupResult (
    var returnCode: String,
    var errorMessage: String?,

    var data: LineupData
)
