package com.norvanex.report

import android.app.Activity
import android.content.Context
import com.core.layout.GsonProvider
import com.norvanex.bean.request.BBEventRequestBean
import com.norvanex.config.ServerConfig
import com.norvanex.db.EventDbModel
import com.norvanex.net.RequestDispatcher
import com.norvanex.net.http.HttpMethod
import com.norvanex.net.http.HttpRequest
import com.norvanex.net.http.RequestTask
import com.norvanex.net.http.ResponseCallback
import com.norvanex.net.response.HttpResponse
import com.norvanex.task.IntervalPoller
import com.norvanex.task.NetworkHostChecker
import com.norvanex.task.ReportConfig
import com.norvanex.timesync.ServerTimeSync

/**
 * The report SDK's entry: keeps the events recorded by the reporters and uploads them in batches
 * to the report server (main host, then the reserve host) every report interval, and when the
 * app leaves the foreground. The server's reportClock header sets the next interval.
 */
object AnalyticsTracker {
    @JvmField
    val instance: AnalyticsTracker = this

    @JvmStatic fun getInstance(): AnalyticsTracker = this
    @JvmStatic fun get(): AnalyticsTracker = this
    @JvmStatic fun getDefault(): AnalyticsTracker = this

    private var context: Context? = null
    private var pkg: String? = null
    private var mac: String? = null
    private var reserve1: String? = null
    private var region: String? = null
    private var reportClock = ReportConfig.defaultReportClock()
    private var resumedActivities = 0

    fun getContext(): Context? = context

    /** mainProcess: whether this is the app's main process, the one that uploads. */
    fun init(context: Context?, mainProcess: Boolean) {
        this.context = context?.applicationContext ?: context
        if (!mainProcess) IntervalPoller.instance.stop()
    }

    fun init(
        debug: Boolean, mainDomain: String?, secondDomain: String?, pkg: String?, versionCode: Int,
        sysVersion: String?, mac: String?, reserve1: String?, serial: String?, userId: String?, userName: String?
    ) {
        if (!mainDomain.isNullOrEmpty()) ServerConfig.serverAddress = mainDomain
        ServerConfig.reserveAddress = if (secondDomain.isNullOrEmpty()) ServerConfig.serverAddress else secondDomain
        this.pkg = pkg
        this.mac = mac
        this.reserve1 = reserve1
        UserTracker.appVer = versionCode.toString()
        UserTracker.sysVer = sysVersion
        UserTracker.track(userId, serial)
        UserTracker.userName = userName
        if (!ReportConfig.isTimeSyncing()) ServerTimeSync().requestServerTime()
        startPolling()
    }

    /** Stops the uploads and forgets the app's details until the next init. */
    fun reset() {
        IntervalPoller.instance.stop()
        pkg = null
        mac = null
        reserve1 = null
    }

    private fun startPolling() {
        IntervalPoller.instance.stop()
        IntervalPoller.instance.startPolling(reportClock, reportClock, object : IntervalPoller.PollCallback {
            override fun onPoll() = flushAll()
        })
    }

    fun updateRegion(region: String?) {
        this.region = region
    }

    fun track(region: String?) = updateRegion(region)

    fun save(event: EventDbModel) {
        UserTracker.eventList.add(event)
    }

    /** Closes the open session and play records as PlaybackReporter.finishSession does, then uploads. */
    fun flush(isBatch: Boolean, finishSession: Boolean, contentValues: Boolean) {
        PlaybackReporter.finishSession(isBatch, finishSession, contentValues)
        upload()
    }

    fun flushAll() = flush(true, false, true)

    fun reportError() = flushAll()

    @Synchronized
    fun register(activity: Activity) {
        resumedActivities++
        PlaybackReporter.startSession()
    }

    @Synchronized
    fun unregister(activity: Activity) {
        if (resumedActivities > 0) resumedActivities--
        PlaybackReporter.updateSessionEnd()
        if (resumedActivities == 0) flushAll()
    }

    /** An activity is gone: with none in the foreground the session ends and is uploaded. */
    @Synchronized
    fun release() {
        if (resumedActivities == 0) flush(false, true, true)
    }

    private fun takeEvents(list: MutableList<EventDbModel>): List<EventDbModel> = synchronized(list) {
        ArrayList(list).also { list.clear() }
    }

    private fun upload() {
        if (context == null || pkg == null) return
        val events = takeEvents(UserTracker.eventList) + takeEvents(PlaybackReporter.playInfoList)
        if (events.isEmpty()) return
        val body = BBEventRequestBean(
            pkg, UserTracker.appVer, UserTracker.sysVer, mac, reserve1, UserTracker.serial,
            UserTracker.userId, UserTracker.userName, region, events
        )
        val scheme = if (NetworkHostChecker.shouldUseHttp(ServerConfig.serverAddress)) "http://" else "https://"
        val path = ServerConfig.tdcPath + ServerConfig.reportPath
        RequestDispatcher.getInstance().enqueue(
            HttpRequest()
                .setUrls(scheme + ServerConfig.serverAddress + path, scheme + ServerConfig.reserveAddress + path)
                .setMethod(HttpMethod.POST)
                .addHeader("Content-Type", "application/json")
                .setBody(GsonProvider.getGson().toJson(body))
                .setCallback(UploadCallback(events))
        )
    }

    /** A failed upload puts its events back, up to a few batches. */
    private class UploadCallback(private val events: List<EventDbModel>) : ResponseCallback {
        override fun onSuccess(request: RequestTask, response: HttpResponse) {
            if (!response.isSuccess()) return keep()
            val clock = response.getReportClock()
            if (clock > 0 && clock != instance.reportClock) {
                instance.reportClock = clock
                instance.startPolling()
            }
        }

        override fun onFailure(request: RequestTask, e: Exception) = keep()

        private fun keep() {
            if (UserTracker.eventList.size < ReportConfig.batchLimit * 4) UserTracker.eventList.addAll(0, events)
        }
    }
}
