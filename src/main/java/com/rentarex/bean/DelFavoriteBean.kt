/*
 * Serializable data class pairing the integer delList with token, user id and sn.
 */
package com.rentarex.bean

import java.io.Serializable

data class DelFavoriteBean(
        var delList: List<Int>,
        var userToken: String,
        var userId: String,
        var sn: String
) : Serializable
