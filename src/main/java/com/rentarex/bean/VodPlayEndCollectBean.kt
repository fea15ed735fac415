/*
 * Mutable Serializable record of data collected when playback ends: transaction id, end status,
 * KCP status, and stutter count and duration.
 */
package com.rentarex.bean

import java.io.Serializable

/**
 * trans_id and retcode may be null; the Int fields cannot.
 */
data class VodPlayEndCollectBean(
    /**
     * 事务id
     */
    var trans_id:String?,
    /**
     * 播放结束状态
     */
    var retcode:String?,
    /**
     * KCP状态
     */
    var kcp_status:Int,
    /**
     * 播放卡顿次数
     */
    var carton_count:Int,
    /**
     * 播放卡顿时长
     */
    var carton_duration:Int,
    var type:String,
):Serializable
