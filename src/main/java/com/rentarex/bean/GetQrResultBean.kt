/*
 * Holds three mutable strings as one data class value.
 */
package com.rentarex.bean

data class GetQrResultBean(
    var type: String,
    var qrtoken: String,
    var sn: String,
)
