package com.rentarex.bean

import java.io.Serializable

data class GetFavoritesBean(
    var userToken: String,
    var userId: String,
    var queryType: String,
    var blFlag: String
) : Serializable
