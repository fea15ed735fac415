/*
 * Holds a user token and user name, both nullable.
 */
package com.rentarex.result

data class UserFeedData(
    var userToken: String?,
    var userName: String?
)
