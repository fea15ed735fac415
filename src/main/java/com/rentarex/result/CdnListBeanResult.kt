package com.rentarex.result

import java.io.Serializable

/** One CDN line of the SLB answer; tag is live, vod or record. */
data class CdnListBeanResult(
    var tag: String?,
    var serial_number: Int,
    var cdn_type: String?,
    var cdn_id: String?,
    var cdn_id_mark: String?,
    var rule_id_mark: String?,
    var main_addr: String?,
    var main_addr_mark: String?,
    var spared_addr: String?,
    var spared_addr_mark: String?,
    var weight: Int,
    var url_list: List<UrlListBeanResult>?,
    var delay: Long = 0
) : Serializable
