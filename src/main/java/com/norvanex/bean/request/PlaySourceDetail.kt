/*
 * Data record of a Long and three strings; only from may be null.
 */
package com.norvanex.bean.request

data class PlaySourceDetail(
    var st: Long,
    var event: String,
    var data: String,
    var from: String?
)
