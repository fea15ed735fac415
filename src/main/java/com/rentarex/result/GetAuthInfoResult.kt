/*
 * Serializable result with a required return code, an optional error message and optional data.
 */
package com.rentarex.result

import java.io.Serializable

data class GetAuthInfoResult(
    var returnCode:String,
    var errorMessage:String?,
    var data: GetAuthInfoResultData?
):Serializable
