/*
 * Wraps favorites data with a nullable return code and error message.
 */
package com.rentarex.result

import java.io.Serializable

data class GetFavoritesResult(
    var returnCode: String?,
    var errorMessage: String?,
    var data: GetFavoritesResultData?
) : Serializable
