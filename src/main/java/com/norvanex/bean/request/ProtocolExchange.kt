package com.norvanex.bean.request

/** Transfer statistics of one stream exchange, as the player engine reports them. */
class ProtocolExchange(
    var start_moment: Long = 0,
    var buss: String = "",
    var media: String = "",
    var bit_rate: Int = 0,
    var quality: String = "",
    var format: String = "",
    var cache: Int = 0,
    var net_type: String = "",
    var interval: Int = 0,
    var protocol: String = "",
    var tcp_band: Double = 0.0,
    var cdp_band: Double = 0.0,
    var rtt: Int = 0,
    var rtt_jitter: Double = 0.0,
    var loss_rate: Int = 0,
    var server_upband: Double = 0.0,
    var server_sendbuf_len: Long = 0
)
