package com.rentarex.bean

import java.io.Serializable

/**
 * Serializable; contentIdList names the items to add.
 */
data class AddFavoriteBean(
    var type: String,
    var contentIdList: List<String>,//contentId集合
    var userToken: String,//用户userToken，必填
    var userId: String,//用户userId，必填
    var sn: String,
    var blFlag: String
):Serializable
