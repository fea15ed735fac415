package com.rentarex.result

/**
 * Every field is nullable and mutable, so counters may be absent and the moment fields stay
 * unparsed strings.
 */
data class PcdnMediaInfoResult(
    var name:String?,	//字符串，流名称
    var mediaCode:String?,	//字符串，媒体资源唯一标识
    var type:String?,	//字符串，媒体类型
    var protocol:String?,	//字符串，媒体使用的协议
    var sourceUrl:String?,	//字符串，媒体源地址
    var playUrl:String?,	//字符串，自身加速地址
    var status:Int?,	//数字，当前本地状态
    var bufferTime:Long?,	//数字，需要缓存的时间(秒)
    var bufferData:String?,	//字符串，已缓存的数据块范围
    var recvBytes:Long?,	//数字，从CDN接收到的字节数
    var sendBytes:Long?,	//数字，本机发送的字节数
    var headMoment:String?,	//字符串，起始时间
    var recvMoment:String?,	//字符串，更新时间
    var sendMoment:String?,	//字符串，发送时间
    var tailMoment:String?	//字符串，结束时间
)
