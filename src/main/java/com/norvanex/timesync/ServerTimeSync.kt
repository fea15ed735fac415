/*
 * Fetches the server time from a main URL, falling back to a reserve one, and reports to
 * PlaybackReporter a server time offset by the elapsed time between a base and the sync moment.
 * requestServerTime raises the syncing flag in ReportConfig before queueing, and both callback
 * methods lower it first. A parsed body replaces the time held in TimeClock before reporting. A
 * failure, bad status, empty body or parse error reports the previously held time instead. The
 * reported value is held time minus (sync elapsed minus base elapsed), for example 1,000,000 -
 * (5,000 - 2,000) = 997,000.
 */
package com.norvanex.timesync

import android.os.SystemClock
import android.text.TextUtils
import com.norvanex.bean.ServerTime
import com.norvanex.config.ServerConfig
import com.norvanex.net.RequestDispatcher
import com.norvanex.net.http.HttpMethod
import com.norvanex.net.http.HttpRequest
import com.norvanex.net.http.RequestTask
import com.norvanex.net.http.ResponseCallback
import com.norvanex.data.net.response.HttpResponse
import com.norvanex.report.PlaybackReporter
import com.norvanex.task.NetworkHostChecker
import com.norvanex.task.ReportConfig
import com.norvanex.task.TimeClock
import com.google.gson.Gson

class ServerTimeSync{

    private val tag = javaClass.simpleName

    fun requestServerTime(){
        // The scheme is chosen from the main address only, and the reserve URL reuses it.
        val protocal = if (NetworkHostChecker.shouldUseHttp(ServerConfig.serverAddress)) "http://" else "https://"
        val mainUrl = protocal + ServerConfig.serverAddress + ServerConfig.tdcPath + ServerConfig.configPath
        val reserveUrl = protocal + ServerConfig.reserveAddress + ServerConfig.tdcPath + ServerConfig.configPath
        // Raised before the request is queued; onFailure and onSuccess both lower it as their
        // first step.
        ReportConfig.setTimeSyncing(true)
        RequestDispatcher.getInstance().enqueue(HttpRequest()
            .setUrls(mainUrl,reserveUrl)
            .setMethod(HttpMethod.DEFAULT)
            .setCallback(TimeSyncCallback()))
    }

    class TimeSyncCallback:ResponseCallback{

        override fun onFailure(request: RequestTask, e: Exception) {
            ReportConfig.setTimeSyncing(false)
            // The sync moment is stamped now even though no new time arrived, so the report
            // subtracts the current elapsed time from the old held time.
            ReportConfig.setSyncElapsedTime(SystemClock.elapsedRealtime())
            PlaybackReporter.syncServerTime(TimeClock.getServerTime() - (ReportConfig.getSyncElapsedTime() - ReportConfig.getBaseElapsedTime()))
            e.printStackTrace()
        }

        override fun onSuccess(request: RequestTask, response: HttpResponse) {
            ReportConfig.setTimeSyncing(false)
            val body = response.body()
            // A non-success status or an empty body takes the same path as onFailure.
            if(!response.isSuccess() || TextUtils.isEmpty(body)){
                ReportConfig.setSyncElapsedTime(SystemClock.elapsedRealtime())
                PlaybackReporter.syncServerTime(TimeClock.getServerTime() - (ReportConfig.getSyncElapsedTime() - ReportConfig.getBaseElapsedTime()))
                return
            }
            // A parse error is handled like a failure: the previously held server time is reported.
            try {
                val time = Gson().fromJson(body, ServerTime::class.java)
                // A null parse result skips stamping and reporting entirely.
                time?.let {
                    // The new time is stored before the elapsed stamp, so the report is built from
                    // the fresh value.
                    TimeClock.setServerTime(it.timestamp);
                    ReportConfig.setSyncElapsedTime(SystemClock.elapsedRealtime());
                    PlaybackReporter.syncServerTime(TimeClock.getServerTime() - (ReportConfig.getSyncElapsedTime() - ReportConfig.getBaseElapsedTime()))
                }
            }catch (e:Exception){
                ReportConfig.setSyncElapsedTime(SystemClock.elapsedRealtime())
                PlaybackReporter.syncServerTime(TimeClock.getServerTime() - (ReportConfig.getSyncElapsedTime() - ReportConfig.getBaseElapsedTime()))
                e.printStackTrace()
            }
        }
    }
}
