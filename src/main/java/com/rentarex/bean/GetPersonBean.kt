/*
 * Carries six mutable string fields, with generated equality, hashing and copying.
 */
package com.rentarex.bean

data class GetPersonBean(
    var userToken: String,
    var userId: String,
    var contentId: String,
    var imdb: String,
    var type: String,
    var macAddr: String,
)
