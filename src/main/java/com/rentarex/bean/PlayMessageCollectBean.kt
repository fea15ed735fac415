package com.rentarex.bean

import java.io.Serializable

//播控信令收集
data class PlayMessageCollectBean(
    var trans_id: String?,
    var sn: String?,
    var media_code: String?,
    var title: String?,
    var server_ip: String?,
    var action: String?,
    var caton_number: Int?,
    var play_url_time: Int?,
    var play_time: Int?,
    var apk_id: String?,
    var apk_version: String?,
    var kcp_status: Int?,
    var provider: String?,
    var deadtime: String?,
    var startup_time: Long?,
    var number_operations: Long?,
    var current_time: Long?
) : Serializable
