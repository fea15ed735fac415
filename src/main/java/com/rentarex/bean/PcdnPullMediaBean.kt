/*
 * Holds the fields of one PCDN pull-stream request, with shared string constants for media values.
 */
package com.rentarex.bean

/**
 * pcdn拉流接口的信息封装对象
 */
data class PcdnPullMediaBean(var name: String?, var mediaCode: String?, var type: String?,
                             var protocol: String?, var sourceUrl: String?) {

    /**
     * These are plain vals, not const, so Java code reads them through Companion getters.
     */
    companion object {
        val MEDIA_INFO_STREAM = "stream"
        val MEDIA_INFO_ENTITY = "entity"
        val MEDIA_INFO_HLS = "hls"
        val MEDIA_INFO_HTTP = "http"
    }
}
