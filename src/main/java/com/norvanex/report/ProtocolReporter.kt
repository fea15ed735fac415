/*
 * Turns one ProtocolExchange into a flat map and reports it as an app_protocol_exchange event. The
 * object holds no state: each call copies seventeen exchange fields into locals, adds the
 * RangerInfo version, and passes the map with the caller's times to EventFactory.report.
 */
package com.norvanex.report

import com.norvanex.bean.request.ProtocolExchange

object ProtocolReporter {
    /**
     * startTime and endTime go to the report unchanged and are separate from the exchange's
     * start_moment, which travels inside the map.
     */
    fun reportExchange(protocolExchange: ProtocolExchange,startTime:Long,endTime:Long) {
        val stMoment: Long = protocolExchange.start_moment
        val bussType: String = protocolExchange.buss
        val mCode: String = protocolExchange.media
        val bitRate: Int = protocolExchange.bit_rate
        val quality: String = protocolExchange.quality
        val format: String = protocolExchange.format
        val cache: Int = protocolExchange.cache
        val netType: String = protocolExchange.net_type
        val flowInterval: Int = protocolExchange.interval
        val protocol: String = protocolExchange.protocol
        val tcpBand: Double = protocolExchange.tcp_band
        val cdpBand: Double = protocolExchange.cdp_band
        val rtt: Int = protocolExchange.rtt
        val rttJitter: Double = protocolExchange.rtt_jitter
        val lossRate: Int = protocolExchange.loss_rate
        val sevrUp: Double = protocolExchange.server_upband
        val sevrSendBufLen: Long = protocolExchange.server_sendbuf_len
        // Several keys differ from the field names, e.g. buss is sent as bussType and
        // server_upband as sevrUp, so receivers must read these keys.
        val param = hashMapOf<String, Any>(
            "stMoment" to stMoment,
            "bussType" to bussType,
            "mCode" to mCode,
            "bitRate" to bitRate,
            "quality" to quality,
            "format" to format,
            "cache" to cache,
            "netType" to netType,
            "interval" to flowInterval,
            "protocol" to protocol,
            "tcpBand" to tcpBand,
            "cdpBand" to cdpBand,
            "rtt" to rtt,
            "rttJitter" to rttJitter,
            "lossRate" to lossRate,
            "sevrUp" to sevrUp,
            "sevrSendBufLen" to sevrSendBufLen,
            "rangerVer" to RangerInfo.version()
        )

        // Both Boolean flags are fixed here as false then true for every exchange.
        EventFactory.report("app_protocol_exchange",param,startTime,endTime,false,true)
    }

}
