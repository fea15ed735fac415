/*
 * Forwards playback commands for one player index to the native player singleton and keeps the
 * started, playing and paused flags that decide which commands get through. Before start, update
 * and resume reach native code, a new PlayStatus.current record is made, and native callbacks
 * later write their results into it. The nested handler, passed to JniHandler by registerCallback,
 * turns native events and errors into ReportCallback calls on listener and statistics calls on
 * statsCollector. It uses lastError so that a repeated error code is not collected twice, and it
 * records recent source hosts in a small history that start and stop clear.
 */
package com.player.core

import android.os.SystemClock
import android.text.TextUtils
import com.player.callback.Observer2
import com.player.callback.ReportCallback
import com.player.listener.ErrorListener
import com.player.model.LiveType
import com.player.playback.UrlUtil
import com.player.playback.RangerClient
import com.player.info.PlayStatus
import com.rentarex.cdn.CdnManager
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.norvalio.jni.JniHandler
import com.norvalio.jni.NativeJni
import com.norvalio.jni.PlayInfo

open class BasePlayer : Observer2 {
    private val logTag = javaClass.simpleName

    /**
     * Set by start and cleared by stop; pause, resume and stop do nothing while it is false.
     */
    protected var started = false
        private set
    var playing = false
        private set
    private var paused = false

    protected var listener: ReportCallback? = null
    var statsCollector: ErrorListener? = null

    /**
     * Recomputed on every accepted native event as received bytes being zero.
     */
    var buffering = false
    /**
     * Last error code seen by the native handler, used to skip collecting the same code again;
     * start, update, stop and a "play" event reset it to zero.
     */
    protected var lastError: Long = 0L
    /**
     * Milliseconds from elapsedRealtime, the base from which buffering time is measured for
     * media_spent.
     */
    internal var startTime: Long = 0L
    /**
     * Passed as the player index to every native call, including sendOperation and sendEvent.
     */
    var index = 0
    var playTag = LiveType.LIVE

    /**
     * Holds at most three distinct source hosts, per the rule in addToHistory.
     */
    private val recentSources = ArrayList<String>()

    protected var backOffStatus: String = ""

    private val jniCallback = NativeEventHandler(this)

    /**
     * Returns the backing list itself, so it reflects later additions and clears.
     */
    val history: ArrayList<String>
        get() = recentSources

    override fun release() {
        super.release()
    }

    fun registerCallback() {
        JniHandler.setCallback(jniCallback)
    }

    /**
     * Resets the per-session state before prepare so the first buffering event measures time from
     * this call.
     */
    fun start(index: Int, programCode: String, programInfo: String) {
        this.index = index
        startTime = SystemClock.elapsedRealtime()
        started = true
        buffering = false
        lastError = 0
        recentSources.clear()

        // PlayStatus.current is replaced before the native call, so callbacks raised during prepare
        // already see the new program code.
        PlayStatus.current = PlayStatus.create(programCode, playTag.label)
        PlayStatus.current?.extra1 = "prepare"
        NativeJni.getInstance().prepare(index, programCode, programInfo)
    }

    /**
     * Unlike start, this keeps the started flag, buffering, startTime and history, and only clears
     * lastError.
     */
    fun update(index: Int, programCode: String, programInfo: String) {
        this.index = index
        lastError = 0
        PlayStatus.current = PlayStatus.create(programCode, playTag.label)
        PlayStatus.current?.extra1 = "update"
        NativeJni.getInstance().update(index, programCode, programInfo)
    }

    fun pause(index: Int, programCode: String) {
        this.index = index
        // Ignores repeated pauses and empty codes; extra1 is marked only when the current status
        // record belongs to the same program.
        if (started && !paused && isStringNotEmpty(programCode)) {
            if (PlayStatus.current?.code == programCode)
                PlayStatus.current?.extra1 = "pause"
            paused = true
            playing = false
            NativeJni.getInstance().pause(index, programCode)
        }
    }

    fun resume(index: Int, programCode: String) {
        this.index = index
        // Works from any started, non-playing state, not only after pause, and always starts a
        // fresh PlayStatus record.
        if (started && !playing && isStringNotEmpty(programCode)) {
            PlayStatus.current = PlayStatus.create(programCode, playTag.label)
            PlayStatus.current?.extra1 = "resume"
            playing = true
            paused = false
            NativeJni.getInstance().resume(index, programCode)
        }
    }

    fun stop(index: Int, programCode: String) {
        this.index = index
        // Stop needs only a started player, not a playing one, and clears the host history and
        // error state.
        if (started && isStringNotEmpty(programCode)) {
            started = false
            paused = false
            playing = false
            lastError = 0

            recentSources.clear()
            if (PlayStatus.current?.code == programCode)
                PlayStatus.current?.extra1 = "stop"
            NativeJni.getInstance().stop(index, programCode)
        }
    }

    fun sendOperation(operation: String, data: String, value: Int) {
        NativeJni.getInstance().sendOperation(index, operation, data, value)
    }

    fun sendEvent(event: String, value1: Int, value2: Int, timestamp: Long) {
        NativeJni.getInstance().sendEvent(index, event, value1, value2, timestamp)
    }

    // Once more than two entries are held, the oldest is dropped and the new one is not added.
    private fun addToHistory(source: String) {
        if (TextUtils.isEmpty(source)) {
            return
        }
        // Example: with [a, b], adding c gives [a, b, c]; adding d then gives [b, c], and d is not
        // stored.
        if (recentSources.size > 2) {
            recentSources.removeAt(0)
        } else {
            if (recentSources.contains(source)) {
                return
            }
            recentSources.add(source)
        }
    }

    /**
     * Returns 22 when the event or data is rejected and 0 once it is handled.
     */
    class NativeEventHandler(private val player: BasePlayer) : JniHandler.Callback {

        override fun getIndex(): Int = player.index

        override fun getTag(): String = player.playTag.label

        override fun onEvent(what: Int, event: String?, data: Any?, errCode: Long): Int {
            if (isStringNotEmpty(event) && data != null && data is PlayInfo) {
                val playInfo: PlayInfo = data
                player.buffering = (playInfo.recv_bytes == 0L)
                // media_spent is filled in only while buffering and only if native code left it at
                // zero; startTime then moves to now so the next wait is measured from here.
                if (player.buffering && playInfo.media_spent == 0L) {
                    val nowTime = SystemClock.elapsedRealtime()
                    // milliseconds to nanoseconds
                    playInfo.media_spent = (nowTime - player.startTime) * 1000000L
                    player.startTime = nowTime
                }
                // Except for "loading", the event name goes into extra3 and the CDN type name into
                // extra2, but only when the status record carries this player's tag.
                if (event != "loading") {
                    PlayStatus.current?.takeIf {
                        it.rangerPlayTag == getTag()
                    }?.apply {
                        extra3 = event ?: "null"
                        PlayStatus.current?.apply {
                            extra2 = CdnManager.cdnTypeName(playInfo.tag)
                        }
                    }
                }
                if (event == "play") {
                    // A successful start clears lastError so the next error is collected even if
                    // it repeats the earlier code.
                    player.lastError = 0
                    player.listener?.onPlayStart(playInfo)
                } else if (event == "replay") {
                    player.listener?.onPlayStop(playInfo)
                } else {
                    player.listener?.onPlayUrl(event, playInfo)
                }
            } else {
                return 22
            }
            return 0 // success
        }

        override fun onError(what: Int, event: String?, data: Any?, errCode: Long): Int {
            if (isStringEmpty(event) || data == null || data !is PlayInfo) {
                return 22
            }
            val playInfo: PlayInfo = data
            // The raw tag is kept because playInfo.tag is replaced by its CDN type name just
            // below, and the server_code check needs the raw value.
            val originalTag = playInfo.tag
            CdnManager.cdnTypeName(originalTag).also {
                playInfo.tag = it
                PlayStatus.current?.takeIf {
                    it.rangerPlayTag == getTag()
                }?.apply {
                    extra3 = "$event  err: $errCode"
                    if (event == "source_start")
                        extra2 = playInfo.tag
                }
            }
            val source = playInfo.source_url
            if (!TextUtils.isEmpty(source)) {
                // The host of each failing source is added to the history.
                val key = UrlUtil.getInstance().getHost(source, true)
                player.addToHistory(key)
            }
            // Counts as live when the tag label contains "Live" or is the PIP label.
            val isLive = player.playTag.label.contains("Live") || player.playTag.label == LiveType.PIP.label

            // Status stays 0 for a zero or negative code and for 93; any other code is mapped by
            // RangerClient.
            var status: Int = 0
            if (errCode > 0L && errCode != 93L) {
                status = RangerClient.getInstance().mapErrorCode(errCode.toInt(), isLive)
            }
            // server_code is filled from the address mark only when it is empty and the raw tag
            // was "4".
            if (TextUtils.isEmpty(playInfo.server_code) && "4" == originalTag) {
                playInfo.server_code = CdnManager.getAddrMark(playInfo.source_url)
            }

            when (event) {
                "source_start" -> {
                    playInfo.source_weight_in_use?.apply {
                        player.statsCollector?.onErrorReport(playInfo.tag, this)
                    }
                    player.lastError = 0
                }
                "source_end" -> {
                    // While buffering, the wait clock restarts here; the last argument tells the
                    // collector whether this code differs from the previous one.
                    if (player.buffering) {
                        player.startTime = SystemClock.elapsedRealtime()
                    }
                    player.statsCollector?.collectPlayerErr(playInfo, errCode, status, true, false, errCode != player.lastError)
                    player.lastError = errCode
                    player.listener?.onPlayRecord(event, playInfo, errCode, status)
                }
                "stream_err" -> {
                    if (errCode != player.lastError) {
                        // The code is reduced modulo 10000 before matching, so 10404 matches 404
                        // and is collected with the fifth argument true.
                        if ((errCode % 10000).toInt() in listOf(2, 404, 400, 401, 406, 407, 409, 410)) {
                            player.statsCollector?.collectPlayerErr(playInfo, errCode, status, false, true, false)
                        } else {
                            player.statsCollector?.collectPlayerErr(playInfo, errCode, status, false, false, false)
                        }
                    }
                    player.lastError = errCode
                }
                "manifest_err" -> {
                    if (errCode != player.lastError) {
                        if ((errCode % 10000).toInt() in listOf(2, 404, 400, 401, 406, 407, 409, 410)) {
                            player.statsCollector?.collectPlayerErr(playInfo, errCode, status, false, true, false)
                        } else {
                            player.statsCollector?.collectPlayerErr(playInfo, errCode, status, false, false, false)
                        }
                    }
                    player.lastError = errCode
                }
                "source_err" -> {
                    player.listener?.onPlayError(playInfo)
                }
                "source_complete" -> {
                    // Every completion reports a stall, while the error itself is collected only
                    // for a new code.
                    player.statsCollector?.onStallRecorded(errCode, status)
                    if (errCode != player.lastError) {
                        player.statsCollector?.collectPlayerErr(playInfo, errCode, status, false, false, false)
                    }
                    player.lastError = errCode
                }
                "schedule_err" -> {
                    if (player.lastError != errCode) {
                        // Prefers slb_code for server_code and falls back to the address mark of
                        // the source URL.
                        playInfo.server_code = playInfo.slb_code ?: CdnManager.getAddrMark(playInfo.source_url)
                        player.statsCollector?.collectPlayerErr(playInfo, errCode, status, false, false, false)
                    }
                    player.lastError = errCode
                }
                else -> {
                    // Unlisted events, such as "auth_expiring", go to the listener's onPlayRecord.
                    player.listener?.onPlayRecord(event, playInfo, errCode, status)
                }
            }
            // Every accepted error ends by passing the possibly rewritten playInfo to the
            // collector.
            player.statsCollector?.onPlayInfoUpdate(playInfo)
            return 0 // success
        }

    }

}
