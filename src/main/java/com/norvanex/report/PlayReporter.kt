/*
 * Turns three play-related request beans into flat string-keyed parameter maps and hands each map
 * to EventFactory.report under a fixed event name. Each report function copies bean fields into a
 * fresh HashMap, renaming them to the report's key names. The program and source reports also add
 * the version from RangerInfo. All three then pass the map on with the caller's startTime and
 * begFlow unchanged, plus the same two fixed flags (false, true). The object holds no state, so
 * the functions can be called in any order and nothing is carried between calls.
 */
package com.norvanex.report

import android.text.TextUtils
import com.norvanex.bean.request.BlockIoStat
import com.norvanex.bean.request.PlayGrogram
import com.norvanex.bean.request.PlaySource
import com.norvanex.bean.request.ProbeNet

/**
 **Desc: 播放上报
 */
object PlayReporter {

    /**
     *             "title",
     *             "catonNum",
     *             "catonDuration",
     *             "bussType",
     *             "player",// 播放器类型
     *             "delay",
     *             "duration",
     *             "programCode",
     * 				"lang",
     * 				"quality",
     * 				"rule",
     * 				"seekCount",
     * 				"sourceCount",
     * 				"stSeekPos",
     * 				"stMoment",
     * 				"status",
     * 				"switchCount",
     * 				"timeout",
     * 				"prepareSpent",
     * 				"session",
     * 				"playDuration",//总播放时长
     * 				"mediaDuration",//媒体总时长
     * 				"rangerVer",//播放组件版本
     */
    fun reportPlayProgram(playGrogram: PlayGrogram, startTime: Long, begFlow: Long) {
        // Each call builds a new map, so no keys leak from one report into the next. HashMap does
        // not keep insertion order, so the order of keys in the KDoc and here says nothing about
        // the order in which they are iterated later.
        val params = HashMap<String, Any>().apply {
            // The report key is often not the bean field name: title comes from name, bussType
            // from buss, and programCode from id. A rename on either side must be mirrored here.
            put("title", playGrogram.name)
            put("catonNum", playGrogram.caton_count)
            put("catonDuration", playGrogram.caton_duration)
            put("bussType", playGrogram.buss)
            put("player", playGrogram.player)
            put("delay", playGrogram.delay)
            put("duration", playGrogram.duration)
            put("programCode", playGrogram.id)
            put("lang", playGrogram.lang)
            put("quality", playGrogram.quality)
            put("rule", playGrogram.rule)
            put("seekCount", playGrogram.seek_count)
            put("sourceCount", playGrogram.source_count)
            // stSeekPos is read from the bean's start field, while stMoment below is read from
            // start_moment; the two are separate values.
            put("stSeekPos", playGrogram.start)
            put("stMoment", playGrogram.start_moment)
            put("status", playGrogram.status)
            put("switchCount", playGrogram.switch_count)
            put("timeout", playGrogram.timeout)
            put("prepareSpent", playGrogram.prepare_spent)
            put("session", playGrogram.session)
            put("playDuration", playGrogram.play_duration)
            put("mediaDuration", playGrogram.media_duration)
            // The version comes from RangerInfo when the report is built, not from the bean, so it
            // reflects the component running at that moment.
            put("rangerVer", RangerInfo.rangerVersion())
        }
        // startTime and begFlow are forwarded untouched; this function does not read or adjust
        // them.
        EventFactory.report("app_play_program", params, startTime, begFlow, false, true)
    }

    /**
     *         eventName : app_play_source
     *         desc : 播放源码流上报
     *         只获取如下参数
     * 				"mCode",
     * 				"host",
     * 				"cdnType",
     * 				"bussType",
     * 				"scheduleSpent",
     * 				"rtt",
     * 				"playerTime",
     * 				"catonNum", //stutter count
     * 				"catonDuration",
     * 				"eCode",
     * 				"errsSum",
     * 				"cause",
     * 				"annCount",
     * 				"startupT",
     * 				"delay",
     * 				"bio_read_count",
     * 				"bio_read_flow",
     * 				"bio_read_spent",
     * 				"bio_write_count",
     * 				"bio_write_flow",
     * 				"bio_write_spent",
     * 				"duration",
     * 				"entry",
     * 				"express",
     * 				"fileId",
     * 				"format",
     * 				"gopDuration",
     * 				"group",
     * 				"hitCacheBytes",
     * 				"sessionId",
     * 				"inLatency",
     * 				"lang",
     * 				"mediaDuration",
     * 				"mediaSpent",
     * 				"proxyMode",
     * 				"p2pMode",
     * 				"peersCount",
     * 				"play_params",
     * 				"player", // 真实播放器类型
     * 				"programCode",
     * 				"protocol",
     * 				"quality",
     * 				"recvDuration",
     * 				"recvPeerBytes",
     * 				"recvOriginBytes",
     * 				"scheduleSpent",
     * 				"seekCount",
     * 				"stMoment",
     * 				"transId",
     * 				"vcodec",
     * 				"priority",
     * 				"gslbPriority",
     * 				"proxyMode",
     * 				"netType",
     * 				"indexSpent",
     * 				"session",
     * 				"playDuration",
     * 				"avgRtt",
     * 				"devRtt",
     * 				"avgBandwidth",
     * 				"devBandwidth",
     * 				"recvCdpBytes",
     * 				"duplication",
     * 				"size",
     * 				"sourceCount",
     * 				"source",
     * 				"sendOriginBytes",
     * 				"sendPeerBytes",
     * 				"rangerVer",
     * 				"protocolExCount"
     */
    fun reportPlaySource(playSource: PlaySource, startTime: Long, begFlow: Long) {
        // The key names differ from the bean fields in several places, for example mCode from
        // media, cdnType from type, playerTime from render_spent and startupT from boot_time.
        // Callers and consumers must use the key names, not the field names.
        val params = HashMap<String, Any>().apply {
            put("mCode", playSource.media)
            put("host", playSource.host)
            put("cdnType", playSource.type)
            put("bussType", playSource.buss)
            put("scheduleSpent", playSource.schedule_spent)
            put("rtt", playSource.rtt)
            put("playerTime", playSource.render_spent)
            put("catonNum", playSource.caton_count)
            put("catonDuration", playSource.caton_duration)
            put("eCode", playSource.err)
            put("errsSum", playSource.errs)
            put("cause", playSource.cause)
            put("annCount", playSource.announce_count)
            put("startupT", playSource.boot_time)
            put("delay", playSource.delay)
            // The six bio_ keys are present only when block_io_stat is non-null. When it is null
            // they are left out entirely rather than sent as zeros, so the receiving side must
            // handle missing keys.
            if(playSource.block_io_stat != null){
                val blockIoStat: BlockIoStat = playSource.block_io_stat
                put("bio_read_count", blockIoStat.read_count)
                put("bio_read_flow", blockIoStat.read_flow)
                put("bio_read_spent", blockIoStat.read_spent)
                put("bio_write_count", blockIoStat.write_count)
                put("bio_write_flow", blockIoStat.write_flow)
                put("bio_write_spent", blockIoStat.write_spent)
            }
            put("duration", playSource.duration)
            put("entry", playSource.entry)
            put("express", playSource.express)
            put("fileId", playSource.file_id)
            put("format", playSource.format)
            put("gopDuration", playSource.gop_duration)
            put("group", playSource.group)
            put("hitCacheBytes", playSource.hit_cache_bytes)
            // sessionId is taken from the bean's id field, while session further down comes from
            // the separate session field. Both keys are sent.
            put("sessionId", playSource.id)
            put("inLatency", playSource.in_latency)
            put("lang", playSource.lang)
            put("mediaDuration", playSource.media_duration)
            put("mediaSpent", playSource.media_spent)
            // proxyMode is put again further down with the same field. HashMap keeps one entry per
            // key, so the map ends up with a single proxyMode value.
            put("proxyMode", playSource.proxy_mode)
            put("p2pMode", playSource.p2p_mode)
            put("peersCount", playSource.peers_count)
            // TextUtils.isEmpty is true for null and for a zero-length string, so play_params is
            // left out in both cases; for example, "" produces no play_params key.
            if (!TextUtils.isEmpty(playSource.play_params)) {
                put("play_params", playSource.play_params)
            }
            put("player", playSource.player)
            put("programCode", playSource.program)
            put("protocol", playSource.protocol)
            put("quality", playSource.quality)
            put("recvDuration", playSource.recv_duration)
            put("recvPeerBytes", playSource.recv_peer_bytes)
            put("recvOriginBytes", playSource.recv_origin_bytes)
            // scheduleSpent was already put from schedule_spent above. This put replaces that
            // entry with the same value, leaving one scheduleSpent key.
            put("scheduleSpent", playSource.schedule_spent)
            put("seekCount", playSource.seek_count)
            put("stMoment", playSource.start_moment)
            put("transId", playSource.trans_id)
            put("vcodec", playSource.vcodec)
            put("priority", playSource.priority)
            put("gslbPriority", playSource.gslb_priority)
            put("proxyMode", playSource.proxy_mode)
            put("netType", playSource.net_type)
            put("indexSpent", playSource.index_spent)
            put("session", playSource.session)
            put("playDuration", playSource.play_duration)
            put("avgRtt", playSource.avg_rtt)
            put("devRtt", playSource.dev_rtt)
            put("avgBandwidth", playSource.avg_bandwidth)
            put("devBandwidth", playSource.dev_bandwidth)
            put("recvCdpBytes", playSource.recv_cdp_bytes)
            put("duplication", playSource.duplication)
            put("size", playSource.size)
            put("sourceCount", playSource.source_count)
            put("source", playSource.source)
            put("sendOriginBytes", playSource.send_origin_bytes)
            put("sendPeerBytes", playSource.send_peer_bytes)
            // The version comes from the same RangerInfo call as in the program report, so both
            // events carry matching version values.
            put("rangerVer", RangerInfo.rangerVersion())
            if (!TextUtils.isEmpty(playSource.protocol_exchange_count.toString())) {
                put("protocolExCount", playSource.protocol_exchange_count)
            }
        }

        // The same two fixed flags as the program report are passed, so both play events go
        // through EventFactory in the same way.
        EventFactory.report("app_play_source", params, startTime, begFlow, false, true)
    }

    /**
     *
     *    eventName : app_probe_net
     *    desc : 播放探测流上报
     *    只获取如下参数
     * 				"cause",
     * 				"host",
     * 				"domain",
     * 				"duration",
     * 				"downtime",
     * 				"transId",
     * 				"protocol",
     * 				"source",
     * 				"stMoment",
     * 				"eCode",
     * 				"port",
     * 				"tag"
     *
     */
    fun reportProbeNet(probeNet: ProbeNet, startTime: Long, begFlow: Long) {
        // This report adds no version key, unlike the two play reports; its map holds exactly the
        // twelve keys listed in the KDoc.
        val params = HashMap<String, Any>().apply {
            put("cause", probeNet.cause)
            // The host key is filled from the bean's ip field, and domain is sent separately, so a
            // probe report carries both the address and the name.
            put("host", probeNet.ip)
            put("domain", probeNet.domain)
            put("duration", probeNet.duration)
            put("downtime", probeNet.downtime)
            // transId here comes from probeNet.id, whereas the source report reads it from
            // trans_id. Each bean uses its own field for the same key.
            put("transId", probeNet.id)
            put("protocol", probeNet.protocol)
            put("source", probeNet.source)
            put("stMoment", probeNet.start_moment)
            put("eCode", probeNet.err)
            put("port", probeNet.port)
            put("tag", probeNet.tag)
        }

        // As with the play reports, the event name is fixed and startTime and begFlow are
        // forwarded as given.
        EventFactory.report("app_probe_net", params, startTime, begFlow, false, true)
    }
}
