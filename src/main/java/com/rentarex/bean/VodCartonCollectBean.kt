/*
 * Implements Serializable so instances can pass through Java object serialization; only trans_id
 * may be null.
 */
package com.rentarex.bean

import java.io.Serializable

data class VodCartonCollectBean(
    var trans_id:String ?,
    var buffer_time:Int,
    var buffer_data:Int,
    var kcp_status:Int,
    var carton_count:Int,
    var carton_duration:Int,
    var type:String
):Serializable
