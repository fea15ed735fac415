package com.rentarex.result

/**
 * Generated equality compares all fields including priority; any field may be null.
 */
data class PcdnPeerInfoResult(
    var sn:String?,//peer 序列号
    var mode:String?	,//调度模式
    var addr:String?	,//地址
    var priority:Double?	,//优先级
    var sync:Int?	,//同步状态
    var isServer:Boolean?,	//是否为server
)
