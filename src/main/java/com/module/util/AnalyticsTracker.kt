/*
 * Turns app actions into analytics events. Each method copies its arguments into a fresh HashMap
 * under fixed keys, then hands that map, an event id and a SystemClock.elapsedRealtime() timestamp
 * to EventFactory.report. The methods share no state and can be called in any order. Only
 * reportVoiceSearchResult filters its input and may send nothing. reportSeek is the only one that
 * passes a caller-supplied start time alongside the current time.
 */
package com.module.util

import android.os.SystemClock
import android.text.TextUtils
import com.norvanex.report.EventFactory

object AnalyticsTracker {
    /**
     * The event id comes from the caller, while the other methods use fixed ids. Only the action
     * and the title go into the payload.
     */
    fun reportTitleAction(eid: String, action: String, name: String) {
        val map: HashMap<String, Any> = HashMap()
        map.put("action", action)
        map.put("title", name)
        EventFactory.report(eid, map, SystemClock.elapsedRealtime())
    }

    /**
     * Some payload keys differ from the parameter names: mTransId is stored under transId and
     * mECode under eCode.
     */
    fun reportNetDetect(minTime: Double, maxTime: Double, aveTime: Double, sucRate: Double, detectType: String, pingType: String, mECode: String, mCode: String, title: String, pingHost: String, pingMsg: String, host: String, bussType: String, cdnType: String, mTransId: String) {
        val map: HashMap<String, Any> = HashMap()
        map.put("mCode", mCode)
        map.put("title", title)
        map.put("host", host)
        map.put("cdnType", cdnType)
        map.put("bussType", bussType)
        map.put("pingHost", pingHost)
        map.put("pingMsg", pingMsg)
        map.put("minTime", minTime)
        map.put("maxTime", maxTime)
        map.put("aveTime", aveTime)
        map.put("sucRate", sucRate)
        map.put("detectType", detectType)
        map.put("pingType", pingType)
        map.put("transId", mTransId)
        map.put("eCode", mECode)
        EventFactory.report("app_net_detect", map, SystemClock.elapsedRealtime())
    }

    fun reportSeek(mCode: String, title: String, host: String, cdnType: String, bussType: String, seekDuration: Long, seekSt: Int, seekEt: Int, seekRealityEt: Int, seekStatus: String, backOffStatus: String, seekDirection: String, statusBeforeSeek: String, startTime: Long) {
        val map: HashMap<String, Any> = HashMap()
        map.put("mCode", mCode)
        map.put("title", title)
        map.put("host", host)
        map.put("cdnType", cdnType)
        map.put("bussType", bussType)
        map.put("seekDuration", seekDuration)
        map.put("seekSt", seekSt)
        map.put("seekEt", seekEt)
        map.put("seekRealityEt", seekRealityEt)
        map.put("seekStatus", seekStatus)
        map.put("backOffStatus", backOffStatus)
        map.put("seekDirection", seekDirection)
        map.put("statusBeforeSeek", statusBeforeSeek)
        // startTime goes to report next to the current elapsedRealtime. The two values share a
        // clock only if the caller also took startTime from elapsedRealtime.
        EventFactory.report("app_seek", map, startTime, SystemClock.elapsedRealtime())
    }

    fun reportSearchResultClick(searchWords: String, title: String, actorName: String, index: Int) {
        val map: HashMap<String, Any> = HashMap()
        map.put("title", title)
        map.put("searchWords", searchWords)
        map.put("actorName", actorName)
        map.put("position", index)
        EventFactory.report("app_search_result_click", map, SystemClock.elapsedRealtime())
    }

    fun reportVoiceSearchResult(searchWords: String, title: String, index: Int, extra: String?, startTime: Long) {
        // 异常点判断
        if (TextUtils.isEmpty(searchWords) || startTime < 0 || index < 0 || TextUtils.isEmpty(extra)) return
        val type: Int
        // Maps the request path in extra to jumpType: app/vod gives 2, app/live gives 1, vod gives
        // 4 and live gives 3. Any other value gives 0, which the check below drops.
        when (extra) {
            "voice/search/app/vod" -> {
                type = 2
            }
            "voice/search/app/live" -> {
                type = 1
            }
            "voice/search/vod" -> {
                type = 4
            }
            "voice/search/live" -> {
                type = 3
            }
            else -> {
                type = 0
            }
        }

        if (type <= 0) return
        val map: HashMap<String, Any> = HashMap()
        map.put("title", title)
        map.put("searchWords", searchWords)
        map.put("position", index)
        map.put("jumpType", type)
        // Elapsed milliseconds since the search started. For example, a startTime of 1000 and a
        // current elapsedRealtime of 3500 give 2500.
        map.put("processTime", SystemClock.elapsedRealtime() - startTime)
        EventFactory.report("app_voice_search_result_click", map, SystemClock.elapsedRealtime())
    }

    fun reportUpdate(eCode: String, uri: String, host: String, duration: Long, val_: Int) {
        val map: HashMap<String, Any> = HashMap()
        map.put("eCode", eCode)
        map.put("uri", uri)
        map.put("host", host)
        map.put("duration", duration)
        // The val_ argument is sent under the resumeCount key.
        map.put("resumeCount", val_)
        EventFactory.report("app_update", map, SystemClock.elapsedRealtime())
    }

    fun reportUpdateFix(eCode: String, oldPatchVersion: String) {
        val map: HashMap<String, Any> = HashMap()
        map.put("eCode", eCode)
        map.put("patch_old_version", oldPatchVersion)
        EventFactory.report("app_update_fix", map, SystemClock.elapsedRealtime())
    }
}
