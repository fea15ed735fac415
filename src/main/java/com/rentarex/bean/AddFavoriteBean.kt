package com.rentarex.bean

import java.io.Serializable

/**
 * Serializable, and contentIdList is mutable, so ids can be added after construction.
 */
data class AddFavoriteBean(
    var type: String,
    var contentIdList: MutableList<String>,//contentId集合
    var userToken: String,//用户userToken，必填
    var userId: String,//用户userId，必填
    var sn: String,
    var blFlag: String
):Serializable
