/*
 * Wraps a genre-filter response: a return code, an error message and nullable filter data,
 * serializable with the other filter types.
 */
package com.rentarex.result

import java.io.Serializable

data class FilterGenreResult(
    var returnCode: String?,
    var errorMessage: String?,
    var data: FilterGenreResultData?
) :Serializable
