/*
 * Result whose return code and AreaCodeData are non-null; only the error message may be null.
 */
package com.rentarex.result

data class GetAreaCodeResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: AreaCodeData
)
