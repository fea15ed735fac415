package com.rentarex.bean

//上架匹配接口
data class ShelveMatchBean(
    var userToken:String,
    var userId:String,
    var portalCode: String
)
