/*
 * Records playback analytics: an app session, one main-window and one picture-in-picture play
 * record, API-call events, play-error events and error-hint events. Wall-clock times are estimated
 * throughout as TimeClock.serverTime plus the elapsedRealtime distance from
 * ReportConfig.baseRealtime, and the first caller that finds that base unset sets it. startPlay
 * opens or refreshes a play bean, and reportPlayEnd later fills its end values through a
 * PlayEndTask run by InsertRunner. That task may hand the finished event to cacheEvent, which
 * clears the slot. finishSession emits whatever session or play record is still open, and
 * startSession drains API events buffered before a session existed.
 */
package com.norvanex.report

import android.os.SystemClock
import android.text.TextUtils
import com.norvanex.bean.request.AppBean
import com.norvanex.bean.request.AppPlayBean
import com.norvanex.db.EventDbModel
import com.norvanex.task.InsertRunner
import com.norvanex.task.InsertRunner.InsertCallback
import com.norvanex.task.Logger
import com.norvanex.task.ReportConfig
import com.norvanex.task.SharedStore
import com.norvanex.task.TimeClock
import com.core.layout.RxSchedulers
import io.reactivex.Observable
import java.util.Collections

/**
 * 播放埋点
 */
object PlaybackReporter {
    /**
     * Log tag used only for the debug line in startSession's drain loop.
     */
    private val TAG = PlaybackReporter::class.java.simpleName
    /**
     * Buffer for app_api events whose times are stored relative (startTime minus
     * ReportConfig.timeOffset); startSession adds TimeClock.serverTime to each and moves them to
     * UserTracker.eventList. The drain loop holds the list's own lock, which the synchronized
     * wrapper requires for iteration.
     */
    private val temporaryList = Collections.synchronizedList(ArrayList<EventDbModel>())
    /**
     * Finished app_play events collected by cacheEvent; its size reaching ReportConfig.batchLimit
     * is one of the two conditions that triggers AnalyticsTracker.flush.
     */
    val playInfoList = Collections.synchronizedList(ArrayList<EventDbModel>())

    /**
     * The open session, or null after endSession or a non-batch finishSession. startSession
     * creates it only while null. The getter's JvmName keeps the Java getter from clashing with
     * the explicit getSessionBean below.
     */
    var sessionBean: AppBean? = null
        @JvmName("sessionBean") get
        private set

    /**
     * Explicit getter returning the same value as the property.
     */
    fun getSessionBean(): AppBean? = sessionBean
    /**
     * Main-window play record; startPlay replaces it when the mCode differs, and cacheEvent or
     * finishSession set it back to null.
     */
    var playBean: AppPlayBean? = null
        private set
    /**
     * Picture-in-picture play record, managed the same way as playBean but selected by mode "pip"
     * in startPlay.
     */
    var pipPlayBean: AppPlayBean? = null
        private set

    /**
     * 反向标志
     */
    private var reverseSign = ""
    /**
     * Map that buildSessionEvent writes "tag" and "uname" into on every session event, so earlier
     * values stay when later ones are empty. setCommonParams swaps in the caller's own map.
     */
    private var commonParams = HashMap<String, Any>()

    /**
     * Read only when startSession builds a new AppBean, so a change affects the next session, not
     * the open one.
     */
    fun setReverseSign(reverseSign: String) {
        this.reverseSign = reverseSign
    }

    /**
     * 保存serverTime，并记录 session 开始时间点
     */
    fun syncServerTime(serverTime: Long) {
        // The emitted string only triggers the work on the scheduler supplied by
        // RxSchedulers.ioScheduler. Failures are only printed through logError.
        Observable.just("ioSchedulers")
            .compose(RxSchedulers.ioScheduler<String>())
            .subscribe({ marker -> reportServerTime(serverTime, marker) }, { throwable -> logError(throwable) })
    }

    /**
     * 同步serverTime
     */
    private fun reportServerTime(serverTime: Long, marker: String) {
        // Stores the current TimeClock value under "server_time" before the session starts with
        // the passed time.
        SharedStore.instance.put("server_time", TimeClock.serverTime)
        // A non-zero serverTime here becomes the session start directly, skipping the
        // elapsedRealtime estimate.
        startSession(serverTime)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 记录开始时，传入serverTime 为启动时间
     *
     * @param serverTime 启动时间
     */
    fun startSession(serverTime: Long = 0) {
        // Does nothing to an open session, so repeated calls keep the first start time but still
        // run the temporaryList drain below.
        if (sessionBean == null) {
            val startTime: Long
            if (serverTime == 0L) {
                // Estimates now. With serverTime 5_000_000, elapsedRealtime 80_000 and
                // baseRealtime 20_000 the start is 5_060_000, and the placeholder end is 5_061_000
                // until updateSessionEnd or finishSession moves it.
                startTime = TimeClock.serverTime + (SystemClock.elapsedRealtime() - ReportConfig.baseRealtime)
            } else
                startTime = serverTime
            sessionBean = AppBean(
                UserTracker.instance.appVer, UserTracker.instance.sysVer, UserTracker.instance.userId,
                UserTracker.instance.userName, startTime, startTime + 1000, reverseSign
            )
            // The start event is saved with isSave true; endSession later saves the same session
            // with false.
            AnalyticsTracker.instance.save(buildSessionEvent(true))
        }

        // The size check outside the lock only skips the lock when nothing is buffered; the copy
        // itself runs under the list's lock.
        if (temporaryList.size > 0) {
            synchronized(temporaryList) {
                for (event in temporaryList) {
                    val st = event.startTime
                    val et = event.endTime
                    Logger.debug(TAG, "mTemporaryList22,st:$st,et:$et")
                    // Converts stored relative times to server time. A start stored as 10_000 with
                    // serverTime 5_000_000 becomes 5_010_000.
                    event.startTime = st + TimeClock.serverTime
                    event.endTime = et + TimeClock.serverTime
                    // Each moved event is flagged as complete before it joins
                    // UserTracker.eventList.
                    event.notIntactEvent = false
                    UserTracker.eventList.add(event)
                }
                // Clearing inside the same lock means events added after the loop are not dropped,
                // and moved ones are not moved twice.
                temporaryList.clear()
            }
        }
    }


    /**
     * 创建session 数据库对象
     */
    private fun buildSessionEvent(isSave: Boolean): EventDbModel {
        // Builds the "app" event from the current session's st and et, using 0 for both when no
        // session is open.
        var sessionEvent: EventDbModel

        // Keys are only ever added, never removed, so a tag or uname from an earlier session
        // remains when the current one is empty.
        if (!TextUtils.isEmpty(sessionBean?.tag)) {
            commonParams["tag"] = sessionBean?.tag ?: ""
        }
        if (!TextUtils.isEmpty(UserTracker.instance.userName))
            commonParams["uname"] = UserTracker.instance.userName ?: ""
        var st = sessionBean?.st ?: 0L
        val et = sessionBean?.et ?: 0L

        // isSave is passed through: true at startSession, false at endSession, and the isBatch
        // flag from finishSession.
        sessionEvent = EventFactory.createEvent(
            "app",
            commonParams
            , st, et
            , isSave
        )
        return sessionEvent
    }


    /**
     * 处理session，end点
     */
    fun updateSessionEnd() {
        // Moves the session end to now without saving anything; no-op when no session is open.
        if (sessionBean != null) {
            sessionBean?.et =
                TimeClock.serverTime + (SystemClock.elapsedRealtime() - ReportConfig.baseRealtime)
        }
    }

    /**
     * 记录session结束，结束后不再记录
     */
    fun endSession() {
        // Saves the final session event only if one is open, then clears the field in every case
        // so the next startSession creates a new one.
        if (sessionBean != null) {
            AnalyticsTracker.instance.save(buildSessionEvent(false))
        }
        sessionBean = null

    }


    /**
     * 开始播放记录
     *
     * @param mCode          播放标志
     * @param host           播放地址
     * @param bussType       播放类型
     * @param fstScrn        首屏时长
     * @param cdnType        CDN 类型
     * @param title          播放内容标题
     * @param titleEx        播放内容标题 Ex
     * @param quality        清晰度
     * @param from           来源标志
     * @param catonNum       卡顿次数
     * @param transId        交易流水 Id
     * @param recvBytes      拿流字节数
     * @param express        p2p秒开
     * @param p2pErr         p2p错误上报
     * @param recvPeerBytes  p2p peer 拿流字节数
     * @param sendPeerBytes  p2p peer 发流字节数
     * @param mode           播放窗口模式
     * @param p2pMode        p2p播放窗口模式
     * @param latency        p2p 播放时延
     * @param parameters     易扩展字段
     */
    fun startPlay(
        mCode: String,
        host: String,
        bussType: String,
        fstScrn: Long,
        cdnType: String,
        title: String,
        titleEx: String?,
        quality: String?,
        from: String?,
        parameters: HashMap<String, Any>?,
        catonNum: Long,
        transId: String?,
        recvBytes: Long,
        express: Long,
        p2pErr: Long,
        recvPeerBytes: Long,
        sendPeerBytes: Long,
        mode: String?,
        p2pMode: String?,
        latency: Long
    ) {
        // An empty mCode is ignored, including the flushAll call at the end.
        if (mCode.length > 0) {
            var currentTime = SystemClock.elapsedRealtime()
            // If no base exists yet, it becomes now, so the offset is 0 and the play starts
            // exactly at TimeClock.serverTime.
            if (ReportConfig.baseRealtime < 1) {
                ReportConfig.baseRealtime = currentTime
            }
            currentTime = (TimeClock.serverTime + (currentTime - ReportConfig.baseRealtime))
            // Any mode other than "pip", including null or empty, uses the main slot.
            if (TextUtils.isEmpty(mode) || mode != "pip") {
                // Same stream again: only catonNum and the start parameters are refreshed, so st
                // and every other field keep their first values.
                if (mCode == playBean?.mCode) {
                    playBean?.catonNum = catonNum
                    playBean?.parametersStart = parameters
                } else {
                    // A different mCode replaces the slot with a new bean. The previous bean is
                    // not turned into an event here. catonDuration starts at 0 and parametersEnd
                    // at null until PlayEndTask fills them.
                    playBean = null
                    playBean = AppPlayBean(
                        UserTracker.instance.appVer, UserTracker.instance.sysVer, UserTracker.instance.userId,
                        UserTracker.instance.userName, currentTime, currentTime + 1000, mCode, host, bussType, fstScrn,
                        cdnType, title, titleEx, quality, from, catonNum, 0, parameters, null, transId,
                        recvBytes, express, p2pErr, recvPeerBytes, sendPeerBytes, mode, p2pMode, latency
                    )
                }
            } else {
                if (mCode == pipPlayBean?.mCode) {
                    pipPlayBean?.catonNum = catonNum
                    pipPlayBean?.parametersStart = parameters
                } else {
                    pipPlayBean = null
                    pipPlayBean = AppPlayBean(
                        UserTracker.instance.appVer, UserTracker.instance.sysVer, UserTracker.instance.userId,
                        UserTracker.instance.userName, currentTime, currentTime + 1000, mCode, host, bussType, fstScrn,
                        cdnType, title, titleEx, quality, from, catonNum, 0, parameters, null, transId,
                        recvBytes, express, p2pErr, recvPeerBytes, sendPeerBytes, mode, p2pMode, latency
                    )
                }
            }
            // Called after every accepted startPlay, whether the bean was new or refreshed.
            AnalyticsTracker.instance.flushAll()
        }
    }

    /**
     * Flattens a play bean into an "app_play" event. Null fields become "" or 0L, and a null bean
     * yields an event with st and et of 0. startupT is currentTimer in whole minutes: 3_600_000 ms
     * gives 60.
     */
    private fun buildPlayEvent(
        isSave: Boolean,
        currentTime: Long,
        currentTimer: Long,
        appPlayBean: AppPlayBean?
    ): EventDbModel {
        val playEvent: EventDbModel
        val parameters = HashMap<String, Any>()

        try {
            parameters["mCode"] = appPlayBean?.mCode ?: ""
            parameters["cdnType"] = appPlayBean?.cdnType ?: ""
            parameters["bussType"] = appPlayBean?.bussType ?: ""
            parameters["title"] = appPlayBean?.title ?: ""
            parameters["titleEx"] = appPlayBean?.titleEx ?: ""
            parameters["host"] = appPlayBean?.host ?: ""
            parameters["quality"] = appPlayBean?.quality ?: ""
            parameters["from"] = appPlayBean?.from ?: ""
            parameters["transId"] = appPlayBean?.transId ?: ""
            parameters["mode"] = appPlayBean?.mode ?: ""
            parameters["currentT"] = currentTime
            parameters["startupT"] = currentTimer / 60000
            parameters["fstScrn"] = appPlayBean?.fstScrn ?: 0L
            parameters["p2pMode"] = appPlayBean?.p2pMode ?: ""
            parameters["recvbytes"] = appPlayBean?.recvbytes ?: 0L
            parameters["express"] = appPlayBean?.express ?: 0L
            parameters["p2pErr"] = appPlayBean?.p2pErr ?: 0L
            parameters["recvPeerBytes"] = appPlayBean?.recvPeerBytes ?: 0L
            parameters["sendPeerBytes"] = appPlayBean?.sendPeerBytes ?: 0L
            parameters["latency"] = appPlayBean?.latency ?: 0L
            parameters["catonNum"] = appPlayBean?.catonNum ?: 0L
            parameters["catonDuration"] = appPlayBean?.catonDuration ?: 0L
            if (!TextUtils.isEmpty(UserTracker.instance.userName))
                parameters["uname"] = UserTracker.instance.userName ?: ""
            var valueKey: Any?

            val parametersStart = appPlayBean?.parametersStart
            // Start parameters are copied after the fixed keys and may overwrite them. Long, Int
            // and Double keep their numeric type by reparsing their string form, while any other
            // value is stored as its toString. Empty keys are skipped.
            if (parametersStart != null && parametersStart.isNotEmpty()) {
                for (keyStr in parametersStart.keys)
                    if (!TextUtils.isEmpty(keyStr)) {
                        valueKey = parametersStart[keyStr]
                        when (valueKey) {
                            is Long -> parameters[keyStr] = java.lang.Long.valueOf(parametersStart[keyStr].toString())
                            is Int -> parameters[keyStr] = parametersStart[keyStr].toString().toInt()
                            is Double -> parameters[keyStr] =
                                java.lang.Double.valueOf(parametersStart[keyStr].toString())
                            else -> parameters[keyStr] = parametersStart[keyStr].toString()
                        }
                    }
            }
            // End parameters are copied last, so they override both the fixed keys and the start
            // parameters that share a name.
            val parametersEnd = appPlayBean?.parametersEnd
            if (parametersEnd != null && parametersEnd.isNotEmpty()) {
                for (keyStr in parametersEnd.keys)
                    if (!TextUtils.isEmpty(keyStr)) {
                        valueKey = parametersEnd[keyStr]
                        when (valueKey) {
                            is Long -> parameters[keyStr] =
                                java.lang.Long.valueOf(parametersEnd[keyStr].toString())
                            is Int -> parameters[keyStr] =
                                parametersEnd[keyStr].toString().toInt()
                            is Double -> parameters[keyStr] =
                                java.lang.Double.valueOf(parametersEnd[keyStr].toString())
                            else -> parameters[keyStr] =
                                parametersEnd[keyStr].toString()
                        }
                    }
            }
        } catch (e: Exception) {
        }

        // If copying threw, the catch above lets the event still be built from the keys set before
        // the failure.
        playEvent = EventFactory.createEvent(
            "app_play",
            parameters,
            appPlayBean?.st ?: 0L,
            appPlayBean?.et ?: 0L,
            isSave
        )


        return playEvent
    }


    /**
     * 结束播放记录
     *
     * @param mCode         播放标志
     * @param st            卡顿时长
     * @param parameters    易扩展字段
     * @param saveEvent     是否立即记录事件
     * @param mode          播放窗口模式
     * @param express       p2p秒开
     * @param p2pErr        p2p错误上报
     * @param recvPeerBytes p2p peer 拿流字节数
     * @param sendPeerBytes p2p peer 发流字节数
     * @param latency       p2p 播放时延
     * @param p2pMode       p2p播放窗口模式
     * @param recvBytes     拿流字节数
     */
    fun reportPlayEnd(
        mCode: String,
        st: Long,
        parameters: HashMap<String, Any>?,
        saveEvent: Boolean,
        mode: String?,
        express: Long,
        p2pErr: Long,
        recvPeerBytes: Long,
        sendPeerBytes: Long,
        latency: Long,
        p2pMode: String?,
        recvBytes: Long
    ) {
        // An empty mCode ends the call without queuing anything.
        if (mCode.length > 0) {
            // 是否同一首

            if (mCode != playBean?.mCode && mCode != pipPlayBean?.mCode) {
                return
            }

            // Captures the end values now; they are applied only when InsertRunner invokes the
            // callback.
            val task = PlayEndTask(
                mode, express, p2pErr, recvPeerBytes, sendPeerBytes,
                latency, p2pMode, recvBytes, st, parameters, saveEvent
            )
            // The slot is looked up again at callback time, matching on pipPlayBean.mode as
            // PlayEndTask does, because startPlay or cacheEvent may have changed the slots since
            // the check above.
            InsertRunner.instance.insertWithCallback(object : InsertCallback {
                override fun onInserted() {
                    // Skipped when the slot it would update now holds a different stream.
                    val slotCode = if (!TextUtils.isEmpty(mode) && pipPlayBean != null && mode == pipPlayBean?.mode)
                        pipPlayBean?.mCode else playBean?.mCode
                    if (mCode == slotCode) task.onInserted()
                }
            })
        }
    }


    /**
     * 更新卡顿次数
     * @param code      播放标志
     * @param catonNum  卡顿次数
     * @param mode      播放窗口模式
     */
    fun updateCatonNum(code: String, catonNum: Long, mode: String?) {
        // Zero or negative counts and empty codes are ignored. A count for a code that no longer
        // holds its slot is dropped. The slot is chosen by the literal "pip", as in startPlay.
        if (code.isNotEmpty() && catonNum > 0) {
            if (!TextUtils.isEmpty(mode) && mode == "pip") {
                if (code == pipPlayBean?.mCode) {
                    pipPlayBean?.catonNum = catonNum
                }
            } else {
                if (code == playBean?.mCode) {
                    playBean?.catonNum = catonNum
                }
            }

        }
    }

    /**
     * 接口调用记录
     *
     * @param startTime  起始时间
     * @param endTime    结束时间
     * @param uri        接口 Uri
     * @param domain     域名
     * @param httpStatus http 状态码
     */
    fun reportApiCall(
        startTime: Long,
        endTime: Long,
        uri: String,
        domain: String,
        httpStatus: Int,
        userName: String? = "",
        parameters: HashMap<String, Any>? = null
    ) {
        // Negative statuses are dropped; 0 and every positive status are recorded.
        if (httpStatus < 0)
            return

        // The event is built later, in ApiCallTask.onInserted, when InsertRunner runs the
        // callback.
        InsertRunner.instance.insertWithCallback(
            ApiCallTask(
                userName,
                parameters, httpStatus, uri, domain, startTime, endTime
            )
        )
    }


    /**
     * 播放错误记录
     *
     * @param mCode      播放标志
     * @param host       播放地址
     * @param bussType   播放类型
     * @param cdnType    CDN 类型
     * @param title      播放内容标题
     * @param eCode      错误码
     * @param transId    交易流水 Id
     * @param castMode   投放模式
     * @param castDevice 投放设备
     * @param mode       播放窗口模式
     * @param p2pErr     p2p错误上报
     * @param p2pMode    p2p播放窗口模式
     * @param parameters 易扩展字段
     */
    fun reportPlayError(
        mCode: String,
        host: String,
        bussType: String,
        cdnType: String,
        title: String,
        eCode: String,
        transId: String? = "",
        castMode: String? = "",
        castDevice: String? = "",
        mode: String? = "",
        p2pErr: String? = "",
        p2pMode: String? = "",
        parameters: HashMap<String, Any>? = null
    ) {
        // Only a non-empty eCode is recorded; mCode and the other fields may be empty.
        if (eCode.length > 0)
            InsertRunner.instance.insertWithCallback(
                PlayErrorTask(
                    mCode, cdnType, bussType,
                    eCode, castMode, castDevice, title, host, transId, mode, p2pErr, p2pMode, parameters
                )
            )
    }

    /**
     * Shorthand that leaves transId, cast fields, mode and p2p fields at "" and passes no extra
     * parameters.
     */
    fun report(mCode: String, host: String, bussType: String, cdnType: String, title: String, eCode: String) =
        reportPlayError(mCode, host, bussType, cdnType, title, eCode)

    /**
     * 错误提示记录
     *
     * @param mCode    播放标志
     * @param host     播放地址
     * @param bussType 播放类型
     * @param cdnType  CDN 类型
     * @param title    播放内容标题
     * @param eCode    错误码
     * @param hCode    错误码
     * @param uri      接口 Uri
     */
    fun reportErrorHint(
        mCode: String,
        title: String,
        host: String,
        bussType: String,
        cdnType: String,
        hCode: String,
        eCode: String,
        uri: String
    ) {
        // Start and end are the same raw elapsedRealtime value, not converted with
        // TimeClock.serverTime as the other events are.
        val currentTime = SystemClock.elapsedRealtime()
        val parameters = HashMap<String, Any>()
        parameters["mCode"] = mCode
        parameters["cdnType"] = cdnType
        parameters["bussType"] = bussType
        parameters["eCode"] = eCode
        parameters["title"] = title
        parameters["host"] = host
        parameters["hCode"] = hCode
        parameters["uri"] = uri
        EventFactory.createEvent(
            "app_error_hint",
            parameters,
            currentTime,
            currentTime,
            false, true
        )
    }


    /**
     * Deferred builder for one "app_api" event, run by InsertRunner after reportApiCall.
     */
    class ApiCallTask(
        private val userName: String?,
        private val parameters: HashMap<String, Any>?,
        private val httpStatus: Int,
        private val uri: String,
        private val domain: String,
        private val startTime: Long,
        private val endTime: Long
    ) : InsertCallback {

        override fun onInserted() {
            // Falls back to the tracker's user name when the caller passed null or an empty
            // string.
            var uname: String? = userName
            if (TextUtils.isEmpty(uname))
                uname = UserTracker.instance.userName
            var apiParams: HashMap<String, Any> = hashMapOf()
            // A non-empty caller map is used directly and gains the keys below; a null or empty
            // one is replaced by a new map.
            if (parameters != null && parameters.size > 0) {
                apiParams = parameters
            }
            apiParams["httpStatus"] = httpStatus
            apiParams["uri"] = uri
            apiParams["domain"] = domain

            // When the caller's name was empty, uname already holds the tracker's name, so both
            // sides resolve to the same value.
            if (!TextUtils.isEmpty(uname) || !TextUtils.isEmpty(UserTracker.instance.userName)) {
                apiParams["uname"] = uname ?: UserTracker.instance.userName ?: ""
            }
            // With caching on, up to twice batchLimit events wait in temporaryList with times made
            // relative by timeOffset until startSession converts them. For example, batchLimit 50
            // lets 100 wait.
            if (ReportConfig.cacheEnabled
                && temporaryList.size < ReportConfig.batchLimit * 2
            ) {
                temporaryList.add(
                    EventFactory.createEvent(
                        "app_api", apiParams, startTime - ReportConfig.timeOffset,
                        endTime - ReportConfig.timeOffset, true
                    )
                )
            } else {
                // Otherwise the elapsedRealtime-based times convert at once. With baseRealtime
                // 20_000, a start of 25_000 and serverTime 5_000_000, the start becomes 5_005_000.
                // Table "app_api" sends the event to UserTracker.eventList.
                cacheEvent(
                    EventFactory.createEvent(
                        "app_api", apiParams, TimeClock.serverTime + (startTime - ReportConfig.baseRealtime),
                        TimeClock.serverTime + (endTime - ReportConfig.baseRealtime)
                    ), false, false, "app_api", false
                )
            }
        }
    }


    /**
     * Deferred builder for one "app_play_error" event; its timestamp is taken when the callback
     * runs, not when reportPlayError was called.
     */
    class PlayErrorTask(
        private val mCode: String,
        private val cdnType: String,
        private val bussType: String,
        private val eCode: String,
        private val castMode: String?,
        private val castDevice: String?,
        private val title: String,
        private val host: String,
        private val transId: String?,
        private val mode: String?,
        private val p2pErr: String?,
        private val p2pMode: String?,
        private val parameters: HashMap<String, Any>?
    ) : InsertCallback {

        override fun onInserted() {
            /**
             * 直接记录
             */
            val currentTime = TimeClock.serverTime + (SystemClock.elapsedRealtime() - ReportConfig.baseRealtime)
            val p = HashMap<String, Any>()

            if (!TextUtils.isEmpty(UserTracker.instance.userName))
                p["uname"] = UserTracker.instance.userName ?: ""
            p["mCode"] = mCode
            p["cdnType"] = cdnType
            p["bussType"] = bussType
            p["eCode"] = eCode
            p["castMode"] = castMode ?: ""
            p["castDevice"] = castDevice ?: ""
            p["title"] = title
            p["host"] = host
            p["transId"] = transId ?: ""
            p["mode"] = mode ?: ""
            p["p2pErr"] = p2pErr ?: ""
            p["p2pMode"] = p2pMode ?: ""
            // Extra parameters are written after the fixed keys, so they can overwrite them. Each
            // is stored as its string form, and null values are skipped.
            if (parameters != null) {
                for (key in parameters.keys) {
                    if (parameters[key] != null) {
                        p[key] = parameters[key].toString()
                    }
                }
            }
            // Saved straight to AnalyticsTracker instead of going through cacheEvent's batching.
            AnalyticsTracker.instance.save(EventFactory.createEvent("app_play_error", p, currentTime, currentTime))
        }
    }

    /**
     * Applies the end values captured by reportPlayEnd to the slot whose bean still matches, and
     * optionally emits the finished play event.
     */
    class PlayEndTask(
        private val mode: String?,
        private val express: Long,
        private val p2pErr: Long,
        private val recvPeerBytes: Long,
        private val sendPeerBytes: Long,
        private val latency: Long,
        private val p2pMode: String?,
        private val recvBytes: Long,
        private val _st: Long,
        private val parameters: HashMap<String, Any>?,
        private val saveEvent: Boolean
    ) : InsertCallback {

        override fun onInserted() {
            // currentTime is the server time base, not a converted "now"; currentTimer is the
            // elapsedRealtime reading used for the conversion.
            val currentTime = TimeClock.serverTime
            val currentTimer = SystemClock.elapsedRealtime()
            // The pip slot is chosen when the captured mode equals the pip bean's own mode; every
            // other case falls to the main slot.
            if (!TextUtils.isEmpty(mode) && pipPlayBean != null && mode == pipPlayBean?.mode) {
                pipPlayBean?.express = express
                pipPlayBean?.p2pErr = p2pErr
                pipPlayBean?.recvPeerBytes = recvPeerBytes
                pipPlayBean?.sendPeerBytes = sendPeerBytes
                pipPlayBean?.latency = latency
                pipPlayBean?.p2pMode = p2pMode ?: ""
                pipPlayBean?.recvbytes = recvBytes
                // catonDuration is kept only when startPlay or updateCatonNum recorded at least
                // one stall.
                if ((pipPlayBean?.catonNum ?: 0L) > 0) {
                    pipPlayBean?.catonDuration = _st
                }
                pipPlayBean?.parametersEnd = parameters
                // With no base yet, the base becomes now and the play gets zero length (et equals
                // st).
                if (ReportConfig.baseRealtime < 1) {
                    ReportConfig.baseRealtime = currentTimer
                    pipPlayBean?.et = pipPlayBean?.st ?: 0L
                } else {
                    // Otherwise et is now, clamped to at least st plus 1000. With st 5_060_000 and
                    // a computed 5_050_000, et becomes 5_061_000. The session end moves to the
                    // same value.
                    var timer = currentTime + (currentTimer - ReportConfig.baseRealtime)
                    if (timer < (pipPlayBean?.st ?: 0L)) {
                        timer = (pipPlayBean?.st ?: 0L) + 1000
                    }
                    sessionBean?.et = timer
                    pipPlayBean?.et = timer
                }
                // Without saveEvent the bean stays open with its end values filled, for
                // finishSession to emit later. With it, cacheEvent receives the event and clears
                // the slot named by bizCode.
                if (saveEvent) {
                    val _playEvent = buildPlayEvent(false, currentTime, currentTimer, pipPlayBean)
                    cacheEvent(
                        _playEvent, false, true, "app_play",
                        false, mode ?: ""
                    )
                }
            } else {
                // Same steps as the pip branch, applied to the main-window bean.
                playBean?.express = express
                playBean?.p2pErr = p2pErr
                playBean?.recvPeerBytes = recvPeerBytes
                playBean?.sendPeerBytes = sendPeerBytes
                playBean?.latency = latency
                playBean?.p2pMode = p2pMode ?: ""
                playBean?.recvbytes = recvBytes
                if ((playBean?.catonNum ?: 0L) > 0) {
                    playBean?.catonDuration = _st
                }
                playBean?.parametersEnd = parameters
                if (ReportConfig.baseRealtime < 1) {
                    ReportConfig.baseRealtime = currentTimer
                    playBean?.et = playBean?.st ?: 0L
                } else {
                    var timer = currentTime + (currentTimer - ReportConfig.baseRealtime)
                    if (timer < (playBean?.st ?: 0L)) {
                        timer = (playBean?.st ?: 0L) + 1000
                    }
                    sessionBean?.et = timer
                    playBean?.et = timer
                }
                // bizCode here is the bean's own mode, so cacheEvent clears the main slot unless
                // that mode is "pip".
                if (saveEvent) {
                    val _playEvent = buildPlayEvent(false, currentTime, currentTimer, playBean)
                    cacheEvent(
                        _playEvent, false, true, "app_play",
                        false, playBean?.mode ?: ""
                    )
                }
            }


        }
    }

    /**
     * Synchronized on the object, so list updates and slot clearing from concurrent callers do not
     * interleave. app_play events go to playInfoList and clear their slot; all other tables go to
     * UserTracker.eventList.
     */
    @Synchronized
    private fun cacheEvent(
        event: EventDbModel,
        isBatch: Boolean,
        finishSession: Boolean,
        table: String = "",
        contentValues: Boolean = true,
        bizCode: String = ""
    ) {
        if (table == "app_play") {
            // Rebuilding through a copy leaves playInfoList as its old contents followed by the
            // new event.
            val tempEvent = ArrayList<EventDbModel>()
            tempEvent.addAll(playInfoList)
            tempEvent.add(event)
            playInfoList.clear()
            playInfoList.addAll(tempEvent)
            if ("pip" == bizCode) {
                // mCode is blanked before the field is nulled, so any code still holding the bean
                // sees an empty code; finishSession skips beans with an empty mCode.
                pipPlayBean?.mCode = ""
                pipPlayBean = null
            } else {
                playBean?.mCode = ""
                playBean = null
            }
        } else {
            UserTracker.eventList.add(event)
        }
        // A flush runs once either list reaches batchLimit, forwarding the caller's three flags.
        if (UserTracker.eventList.size >= ReportConfig.batchLimit || playInfoList.size >= ReportConfig.batchLimit) {
            AnalyticsTracker.instance.flush(isBatch, finishSession, contentValues)
        }
    }

    /**
     * 结束当前 session 与播放记录
     *
     * @param isBatch       为 false 时结束 session 及播放记录
     * @param finishSession 为 true 时同时清除播放记录
     * @param contentValues 是否处理播放记录
     */
    fun finishSession(isBatch: Boolean, finishSession: Boolean, contentValues: Boolean = true) {
        // Nothing to emit when no session is open and play records are excluded or none are open.
        if (sessionBean == null && (!contentValues || playBean == null && pipPlayBean == null)) {
            return
        }
        val serverTime = TimeClock.serverTime
        val currentTimer = SystemClock.elapsedRealtime()
        var et = sessionBean?.et ?: 0L
        // With no base yet, the base becomes now and et keeps the session's end, or 0 without a
        // session. Otherwise et is the converted current time.
        if (ReportConfig.baseRealtime < 1) {
            ReportConfig.baseRealtime = currentTimer
        } else {
            et = serverTime + (currentTimer - ReportConfig.baseRealtime)
        }

        if (sessionBean != null) {
            // An et before the session start is raised to st plus 60_000. For example, st
            // 5_060_000 gives 5_120_000.
            if (et < (sessionBean?.st ?: 0L)) {
                et = (sessionBean?.st ?: 0L) + 60 * 1000
            }
            sessionBean?.et = et

            // isBatch true emits a snapshot and keeps the session open; false emits and closes it.
            AnalyticsTracker.instance.save(buildSessionEvent(isBatch))
            if (!isBatch)
                sessionBean = null
        }
        // The same et, possibly raised by the session clamp, is reused and clamped again against
        // this play's own start.
        if (contentValues && playBean != null && !TextUtils.isEmpty(playBean?.mCode)) {
            if (et < (playBean?.st ?: 0L)) {
                et = (playBean?.st ?: 0L) + 60 * 1000
            }
            playBean?.et = et
            AnalyticsTracker.instance.save(buildPlayEvent(isBatch, serverTime, currentTimer, playBean))

            // The record is cleared on a final finish or when finishSession is true; otherwise it
            // stays open for later snapshots.
            if (!isBatch || finishSession)
                playBean = null
        }

        if (contentValues && pipPlayBean != null) {
            // An empty pip mCode returns from the whole method; nothing follows this block.
            if (TextUtils.isEmpty(pipPlayBean?.mCode)) {
                return
            }
            if (et < (pipPlayBean?.st ?: 0L)) {
                et = (pipPlayBean?.st ?: 0L) + 60 * 1000
            }
            pipPlayBean?.et = et
            AnalyticsTracker.instance.save(buildPlayEvent(isBatch, serverTime, currentTimer, pipPlayBean))

            if (!isBatch || finishSession)
                pipPlayBean = null
        }

    }

    /**
     * The caller's map itself is kept, so later session events add "tag" and "uname" to it.
     */
    fun setCommonParams(parameters: HashMap<String, Any>) {
        commonParams = parameters
    }
}
