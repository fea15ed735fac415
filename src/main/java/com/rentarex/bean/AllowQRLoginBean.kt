package com.rentarex.bean

import java.io.Serializable

data class AllowQRLoginBean(
    var type: String,
    var sn: String,
    var userToken: String,
    var userId: String,
    var qrtoken: String,
    var isAllow: String
) : Serializable
