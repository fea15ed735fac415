/*
 * Collects timing, stall and network figures for one playback and sends them to PlaybackReporter.
 * startTiming marks the start, and startSession turns it into startup times and a start report.
 * After that, startStall, updateFromPlayInfo and reportEnd send interim or final reports built
 * from a shared extras map and the statsSource bean. playCode gates the flow: resetStall and reset
 * clear it, startSession sets it, and startStall and reportEnd do nothing while it is empty.
 * reportEnd with isFinish true calls reset and ends the session.
 */
package com.player.stats

import android.os.SystemClock
import android.text.TextUtils
import com.norvanex.report.PlaybackReporter
import com.player.g.report.ReportPlayBean
import com.norvalio.jni.PlayInfo

class PlayMetrics {

    private var totalTime = 0L // 播放总耗时
    private var playerTime = 0L
    private var startTime = 0L
    private var eventCount = 0L

    private var lastStallDuration = 0L
    private var totalStallTime = 0L
    private var stallStartTime = 0L
    private var lastStallEnd = 0L

    private var statsSource: ReportPlayBean? = null
    private var switchCount = 0
    private var tag = PlayMetrics::class.java.simpleName

    private var playCode = ""
    private var cdnType = ""
    private var title = ""
    private var host = ""
    private var bussType = ""

    private var sourceId = ""
    private var cacheKey = ""
    private var p2pMode = ""
    private var peerNum = -1L
    private var edgeGroup = ""

    private val extras = HashMap<String, Any>()

    /**
     * Clears playCode through resetStall, so stall and end reports are ignored until startSession
     * runs.
     */
    fun startTiming(eventTime: Long) {
        startTime = eventTime
        resetStall()
    }

    /**
     * Ignored unless startTiming set a nonzero start, and it clears that start at the end, so each
     * startTiming allows one start report. Example: startTiming(1000), then a startTime of 1600
     * with pullStreamTime 200, gives playerTime 600 and totalTime 800.
     */
    fun startSession(mCode: String, host: String, bussType: String, cdnType: String, title: String, startTime: Long, userId: String?, deviceId: String?, vipLevel: String?, key: String?, statsSource: ReportPlayBean?, p2pMode: String, player: String, peerNum: Long, iSTracker: Boolean, sourceWeights: Int, bussTime: Long, preAuth: String) {
        if (this.startTime == 0L) return
        resetStall()
        this.playCode = mCode
        this.host = host
        this.bussType = bussType
        this.cdnType = cdnType
        this.title = title
        this.playerTime = startTime - this.startTime
        this.totalTime = this.playerTime + (statsSource?.pullStreamTime ?: 0)
        this.sourceId = statsSource?.transId ?: ""
        this.cacheKey = key ?: ""
        this.statsSource = statsSource
        this.p2pMode = p2pMode
        
        val extra = HashMap<String, Any>()
        extra["player"] = player
        // -1 means no peer count, so the key is left out.
        if (peerNum > -1) {
            extra["peerNum"] = peerNum
        }
        // rangeTag is 0 when iSTracker is true, otherwise 1.
        extra["rangeTag"] = if (iSTracker) 0 else 1
        extra["bussTime"] = bussTime
        extra["format"] = statsSource?.format ?: ""
        extra["cache"] = statsSource?.cache ?: ""
        extra["sourceWeights"] = sourceWeights
        extra["playerTime"] = this.playerTime
        extra["rtt"] = statsSource?.rtt ?: 0L
        extra["preAuth"] = preAuth
        
        // Null user, device and VIP values and missing bean figures are sent as empty strings or
        // 0, while key is passed as it is.
        PlaybackReporter.startPlay(this.playCode, this.host, this.bussType, this.totalTime, this.cdnType, this.title, userId ?: "", deviceId ?: "", vipLevel ?: "", extra, 0L, sourceId, statsSource?.express ?: 0, statsSource?.p2pErr ?: 0, statsSource?.recvPeerBytes ?: 0, statsSource?.sendPeerBytes ?: 0, statsSource?.inLatency ?: 0, key, p2pMode, statsSource?.recvbytes ?: 0)
        this.startTime = 0L
    }

    fun reportEnd(isFinish: Boolean, mode: String) {
        if (TextUtils.isEmpty(playCode)) return
        // Closes an open stall at reporting time. Example: a stall that began at 5000 ms elapsed,
        // reported at 7500 ms, adds 2500 to totalStallTime. elapsedRealtime is monotonic, so
        // wall-clock changes do not distort the figure.
        if (stallStartTime > 0) {
            val now = SystemClock.elapsedRealtime()
            lastStallEnd = now
            lastStallDuration = now - stallStartTime
            totalStallTime += lastStallDuration
        }
        stallStartTime = 0L
        
        // extras is shared with startStall and updateFromPlayInfo, so keys set there are sent here
        // too. No key is ever removed, not even by reset.
        extras["edgeGroup"] = edgeGroup
        extras["switchSum"] = switchCount
        if (peerNum > -1) {
            extras["peerNum"] = peerNum
        }
        extras["outLatency"] = statsSource?.outLatency ?: 0L
        extras["serial"] = statsSource?.serial ?: 1
        extras["delay"] = statsSource?.delay ?: 0L
        extras["sourceCode"] = statsSource?.sourceIdCode ?: ""
        extras["ruleCode"] = statsSource?.ruleIdCode ?: ""
        
        PlaybackReporter.reportPlayEnd(playCode, totalStallTime, extras, isFinish, cacheKey, statsSource?.express ?: 0, statsSource?.p2pErr ?: 0, statsSource?.recvPeerBytes ?: 0, statsSource?.sendPeerBytes ?: 0, statsSource?.inLatency ?: 0, p2pMode, statsSource?.recvbytes ?: 0)
        // Without isFinish the session stays open and later calls keep accumulating.
        if (isFinish) {
            reset()
        }
    }

    fun startStall(playUrl: String?) {
        if (TextUtils.isEmpty(playCode)) return
        // Only the first call while no stall is open counts. stallStartTime stays set until
        // reportEnd or a reset, so repeated calls in between neither count nor report.
        if (stallStartTime == 0L) {
            stallStartTime = SystemClock.elapsedRealtime()
            eventCount += 1L
            PlaybackReporter.updateCatonNum(playCode, eventCount, playUrl)
            // An interim report with isFinish false, carrying the stall total so far; that total
            // excludes the stall just started.
            PlaybackReporter.reportPlayEnd(playCode, totalStallTime, extras, false, cacheKey, statsSource?.express ?: 0, statsSource?.p2pErr ?: 0, statsSource?.recvPeerBytes ?: 0, statsSource?.sendPeerBytes ?: 0, statsSource?.inLatency ?: 0, p2pMode, statsSource?.recvbytes ?: 0)
        }
    }

    /**
     * Clears timings, counters and playCode, but keeps the network fields, statsSource, extras and
     * the descriptive strings.
     */
    fun reset() {
        eventCount = 0L
        totalStallTime = 0L
        totalTime = 0L
        startTime = 0L
        playerTime = 0L
        lastStallDuration = 0L
        stallStartTime = 0L
        playCode = ""
        sourceId = ""
    }

    /**
     * Unlike reset, keeps totalTime, playerTime, startTime and sourceId.
     */
    private fun resetStall() {
        eventCount = 0L
        totalStallTime = 0L
        lastStallDuration = 0L
        stallStartTime = 0L
        playCode = ""
    }

    /**
     * Copies values into statsSource only when a bean was given to startSession; peerNum,
     * edgeGroup and switchCount are set either way.
     */
    fun updateFromPlayInfo(playInfo: PlayInfo, isUpdate: Boolean = false) {
        statsSource?.express = playInfo.express
        statsSource?.p2pErr = playInfo.p2p_err
        statsSource?.recvPeerBytes = playInfo.recv_peer_bytes
        statsSource?.sendPeerBytes = playInfo.send_peer_bytes
        statsSource?.inLatency = playInfo.in_latency
        statsSource?.outLatency = playInfo.out_latency
        statsSource?.recvbytes = playInfo.recv_bytes
        statsSource?.delay = playInfo.delay
        statsSource?.serial = playInfo.serial
        statsSource?.sourceIdCode = playInfo.source_id_code ?: ""
        statsSource?.ruleIdCode = playInfo.rule_id_code ?: ""
        
        peerNum = playInfo.peer_num
        edgeGroup = playInfo.group
        switchCount = playInfo.source_count
        
        // With isUpdate, refreshes the same extras keys that reportEnd sets and sends an interim
        // report with isFinish false.
        if (isUpdate) {
            if (peerNum > -1) {
                extras["peerNum"] = peerNum
            }
            extras["outLatency"] = playInfo.out_latency
            extras["serial"] = playInfo.serial
            extras["delay"] = playInfo.delay
            extras["edgeGroup"] = edgeGroup
            extras["switchSum"] = switchCount
            extras["sourceCode"] = playInfo.source_id_code ?: ""
            extras["ruleCode"] = playInfo.rule_id_code ?: ""
            PlaybackReporter.reportPlayEnd(playCode, totalStallTime, extras, false, cacheKey, statsSource?.express ?: 0, statsSource?.p2pErr ?: 0, statsSource?.recvPeerBytes ?: 0, statsSource?.sendPeerBytes ?: 0, statsSource?.inLatency ?: 0, p2pMode, statsSource?.recvbytes ?: 0)
        }
    }
}
