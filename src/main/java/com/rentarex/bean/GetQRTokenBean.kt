/*
 * Groups four mutable strings; data class equality compares every field.
 */
package com.rentarex.bean

data class GetQRTokenBean(
    var type: String,
    var sn: String,
    var userToken: String,
    var userId: String,
)
