package com.rentarex.bean

import java.io.Serializable

/**
 * FileName :ActiveBean
 */
data class ActiveBean(
    var sn: String,
    var snToken: String?,
    var authVersion: String?,
    var authCode: String?,
    var preCode: String?,
    var macAddr: String,
    var reserve1: String,
    var openNum: Int,
    var channel: String,
    var matadata:String="",
    var signdata:String=""
):Serializable {

}
