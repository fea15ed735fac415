package com.rentarex.result

/**
 * startUp holds a UNIX timestamp as a string; nothing here parses it.
 */
data class PcdnStationInfoResult(
    var playAddr:String?,	//字符串，本地代理的地址
    var appVer:String?	,//字符串，本地代理的版本
    var startUp:String?	,//字符串，启动的UNIX时间戳
    var mode:String?	,//字符串，当前调度的模式
    var online:Boolean?,	//是否在线
    var peers:Int?	//连接的节点数量
)
