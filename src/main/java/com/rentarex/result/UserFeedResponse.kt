/*
 * Wraps UserFeedData with a return code and error message, all nullable.
 */
package com.rentarex.result

data class UserFeedResponse(
    var returnCode: String?,
    var errorMessage: String?,
    var data: UserFeedData?
)
