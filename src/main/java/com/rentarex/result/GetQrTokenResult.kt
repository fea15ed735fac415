/*
 * Same shape as the QR result, but carrying a non-null QrTokenData payload.
 */
package com.rentarex.result

data class GetQrTokenResult(

    var returnCode: String,
    var errorMessage: String?,
    var data: QrTokenData

)
