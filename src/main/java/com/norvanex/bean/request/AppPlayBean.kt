package com.norvanex.bean.request

/** One playback between its start and end report. */
class AppPlayBean(
    var appVer: String?,
    var sysVer: String?,
    var userId: String?,
    var userName: String?,
    var st: Long,
    var et: Long,
    var mCode: String,
    var host: String,
    var bussType: String,
    var fstScrn: Long,
    var cdnType: String,
    var title: String,
    var titleEx: String?,
    var quality: String?,
    var from: String?,
    var catonNum: Long,
    var catonDuration: Long,
    var parametersStart: HashMap<String, Any>?,
    var parametersEnd: HashMap<String, Any>?,
    var transId: String?,
    var recvbytes: Long,
    var express: Long,
    var p2pErr: Long,
    var recvPeerBytes: Long,
    var sendPeerBytes: Long,
    var mode: String?,
    var p2pMode: String?,
    var latency: Long
)
