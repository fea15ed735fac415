package com.rentarex.bean

import java.io.Serializable

data class GetSlbInfoBean(
    var userToken: String,
    var userId: String,
    var sn: String,
    var portalCode: String,
    var type: String,
    var appVer: String,
    var lang: String,
    var mode: Int,
    var liveCodeList: Array<String>,
    var extra: String,
    var localMac: String,
    var needSubscribe: String
) : Serializable
