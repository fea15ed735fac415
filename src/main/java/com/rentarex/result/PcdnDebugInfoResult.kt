package com.rentarex.result

/**
 * Every field is a nullable var, so any value may be absent and callers must handle null. Only
 * serverTraffic is Long; the other Int byte counts top out at 2147483647, about 2 GiB.
 */
data class PcdnDebugInfoResult(
        var deviceType: String?,// 设备类型
        var sysVersion: String?,// 系统版本
        var appName: String?,// App名称
        var appVerion: String?,// App版本
        var buildTime: String?,// 编译完成时间
        var mode: String?,// PCDN 运行模式
        var sn: String?,// SN
        var startUp: String?, // 启动时间
        var localtime: String?,// 本地时间
        var timeZone: String?, // 时区
        var status: String?,// PCDN 状态
        var appData: String?,// App 校验参数
        var localIp: String?, // 本地 IP 地址
        var unixAddr: String?,
        var streamAddr: String?,
        var publicIp: String?, // 公网 IP 地址
        var natType: String?, // NAT 类型
        var upnpAvail: String?,// Upnp 可用性
        var upnpAddr: String?,// Upnp 外网地址
        var peers: Int?,// 当前连接 Peers 数量
        var serverTraffic: Long?,// 服务端流量 [Byte]
        var peerTraffic: Int?, // Peer 流量 [Byte]
        var mtcpConns: Int?, // MTCP 连接数
        var selfCpu: Int?, // App 使用 CPU [%]
        var selfMem: Int?, // App 使用内存 [Byte]
        var availMem: Int?, // 可用内存
        var upBandwidth: Int?, // App 上行带宽
        var downBandwidth: Int?, // App 下行带宽
        var tlvStatus: String? // TLV 状态
)
