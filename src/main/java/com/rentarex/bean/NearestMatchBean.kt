/*
 * Groups four mutable strings with an Int pageSize; equality covers all five.
 */
package com.rentarex.bean

data class NearestMatchBean(
        var userToken: String,
        var userId: String,
        var portalCode: String,
        var sn: String,
        var pageSize: Int
)
