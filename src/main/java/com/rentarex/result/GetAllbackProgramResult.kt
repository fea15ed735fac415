/*
 * Result wrapper whose return code, error message and channel data may all be null.
 */
package com.rentarex.result

data class GetAllbackProgramResult(
    var returnCode: String?,
    var errorMessage: String?,
    var data: GetAllbackProgramResultData?
)
