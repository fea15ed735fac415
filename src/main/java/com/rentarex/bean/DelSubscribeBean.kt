/*
 * Same fields as DelFavoriteBean in a different order, all non-null, but not Serializable.
 */
package com.rentarex.bean

data class DelSubscribeBean(
        var userToken: String,
        var userId: String,
        var delList: List<Int>,
        var sn: String
)
