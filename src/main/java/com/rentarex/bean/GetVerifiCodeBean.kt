package com.rentarex.bean

import java.io.Serializable

data class GetVerifiCodeBean(
    var phone: String,
    var areaCode: String,
    var type: String,
    var userToken: String,
    var userId: String,
    var sn: String
) : Serializable
