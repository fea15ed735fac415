/*
 * Mutable Serializable record of data collected when playback starts: device and media
 * identifiers, server IP, CDN type, SLB and loading delays, and KCP status.
 */
package com.rentarex.bean

import java.io.Serializable

/**
 * trans_id, server_ip, cdn_type and retcode are nullable; both delays are held as Long values.
 */
data class VodPlayStartCollectBean(
    /**
     * 	设备ID
     */
    var app_id:String,
    /**
     * 	设备SN
     */
    var sn:String,
    /**
     * 	事务id
     */
    var trans_id:String?,
    var type:String,
    /**
     * 	媒资code
     */
    var media_code:String,
    /**
     * 	Ip地址
     */
    var server_ip:String?,
    /**
     * 	CDN类型
     */
    var cdn_type:String?,
    var retcode:String?,
    /**
     * 	SLB信息返回时长
     */
    var slb_delay:Long,
    /**
     * 	视频加载时长
     */
    var loading_time:Long,
    var apk_version:String,
    /**
     * 	KCP状态
     */
    var kcp_status:Int,
):Serializable
