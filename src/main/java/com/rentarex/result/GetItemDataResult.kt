/*
 * Serializable item response whose data payload, unlike the other results here, cannot be null.
 */
package com.rentarex.result

import java.io.Serializable

data class GetItemDataResult(
        var returnCode: String,
        var errorMessage: String?,
        var data: GetItemDataResultData
) : Serializable
