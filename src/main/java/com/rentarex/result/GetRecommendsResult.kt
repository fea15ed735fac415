/*
 * Result where every field is nullable; it implements Serializable, as its nested data type does.
 */
package com.rentarex.result

import java.io.Serializable

data class GetRecommendsResult(

    var returnCode: String?,
    var errorMessage: String?,
    var data: GetRecommendsResultData?


) : Serializable
