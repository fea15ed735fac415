/*
 * Pairs a return code and a nullable error message with a required StartPlayVODResultData payload.
 */
package com.rentarex.result

import java.io.Serializable

data class StartPlayVODResult(
    var returnCode: String,
    var errorMessage: String?,
    var data: StartPlayVODResultData
) : Serializable
