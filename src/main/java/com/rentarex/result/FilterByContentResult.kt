/*
 * A serializable response that pairs a return code and an optional error message with a required
 * filter data payload.
 */
package com.rentarex.result

import java.io.Serializable

data class FilterByContentResult (

    var returnCode: String,
    var errorMessage: String?,
    var data: FilterByContentResultData

) : Serializable
