/*
 * Serializable live-data response in which, unlike the other results here, the return code may be
 * null.
 */
package com.rentarex.result

import java.io.Serializable

data class GetLiveDataResult(
    var returnCode: String?,
    var errorMessage: String?,
    var data: GetLiveDataResultData?
) : Serializable
