/*
 * Wraps a return code and an optional error message around optional EpgData.
 */
package com.rentarex.result

data class EpgResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: EpgData?
)
