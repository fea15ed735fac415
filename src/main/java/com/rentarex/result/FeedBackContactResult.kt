/*
 * Wraps a return code and error message around a nullable list of contact entries.
 */
package com.rentarex.result

data class FeedBackContactResult (
    var returnCode: String,
    var errorMessage: String,
    var data: List<FeedBackContactData>?,
)
