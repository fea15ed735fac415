/*
 * Pairs a required return code string with an optional error message and an optional
 * PropertiesInfoBean payload.
 */
package com.rentarex.result

data class PropertiesInfoResult (
    var returnCode: String,
    var errorMessage: String?,
    var data: PropertiesInfoBean?
)
