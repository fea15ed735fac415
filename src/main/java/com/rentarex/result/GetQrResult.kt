/*
 * Result with a string return code and optional error, whose QrResultData payload is non-null.
 */
package com.rentarex.result

data class GetQrResult(

    var returnCode: String,
    var errorMessage: String?,
    var data: QrResultData

)
