/*
 * Reports user, playback and device events to two analytics backends: Umeng's MobclickAgent, which
 * takes String maps, and Firebase Analytics, which takes Bundles. Nested objects hold the event
 * keys and parameter names, and most key objects expose their constants through an `instance`
 * alias that the reporting methods read. A reporting method builds a fresh parameter set from
 * common fields (serial, user id, version code, model, OS release) plus event-specific values,
 * then sends it to one backend or, for some events, to both in turn. The only mutable fields are
 * lastEventTime, which logTimedEvent writes and reads to time pause ads, and pendingNames, which
 * callers set before logPlayEvent reports a topic play.
 */
package com.module.util

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.google.firebase.analytics.FirebaseAnalytics
import com.rentarex.AppInitializer
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.AssetData
import com.tencent.tinker.lib.service.PatchResult
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Apart from lastEventTime and pendingNames, no state is kept between calls. The sending methods
 * resolve their Context through AppInitializer.getAppContext() and fetch
 * FirebaseAnalytics.getInstance at each call.
 */
object EventTracker {
    private val TAG = javaClass.simpleName
    /**
     * A new SimpleDateFormat is built on every read, so no formatter instance is shared between
     * calls or threads. It uses the device's default locale and time zone. Umeng maps and one
     * Firebase bundle stamp startTime with this full date and time.
     */
    private val dateTimeFormat: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Date-only variant, also built fresh per read. Every Firebase bundle that carries startTime
     * uses it, except the one in logSubtitleDownloadFailed, so those events carry no time of day.
     */
    private val dateFormat: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd")
    // Start time of the last pause ad, used to compute how long it was shown
    private var lastEventTime = 0L
    // Prefix for the topic channel name reported with topic play events
    var pendingNames = ""

    /**
     * Accessors into VodChannelCodeValues. umengEventKey, filterCode and getEventKey all give
     * "CH_PLAY", getUmengKey gives "CH_PLAY_RECOMMEND" and eventKey gives "CH_PLAY_VOD".
     * logPlayEvent compares against these same strings, so the accessor a caller picks decides
     * which branch runs there.
     */
    object VodChannelCodes {
        /**
         * Alias to the values object; reporting methods read constants through it, e.g.
         * VodChannelCodes.instance.playVod.
         */
        val instance = VodChannelCodeValues
        // the keys callers hand to the detail page, by where the click came from
        val umengEventKey get() = instance.play
        fun getUmengKey() = instance.playRecommend
        fun filterCode() = instance.play
        fun eventKey() = instance.playVod
        fun getEventKey() = instance.play
    }
    /**
     * On-demand event keys. The code, key and umengCode getters and the getEventKey and
     * umengEventKey functions all return "CH_PLAY". Of these constants, logPlayEvent acts only on
     * playVod, playTopic, playRank, playRecommend and play.
     */
    object VodChannelCodeValues {
        val playVod = "CH_PLAY_VOD"
        val favVod = "CH_FAV_VOD"
        val subscribeVod = "CH_SUBSCRIBE_VOD"
        val playRank = "CH_PLAY_RANK"
        val playFree = "CH_PLAY_FREE"
        val playTopic = "CH_PLAY_TOPIC"
        val playRecommend = "CH_PLAY_RECOMMEND"
        val play = "CH_PLAY"
        val code get() = play
        val key get() = play
        val umengCode get() = play
        fun eventKey() = playVod
        fun getEventKey() = play
        fun umengEventKey() = play
        fun topicEventKey() = playTopic
    }

    /**
     * Live-channel accessor. getFavoriteCode yields "CH_FAV_LIVE", which logChannelEventValue
     * sends through onEvent with no numeric value.
     */
    object LiveChannelCodes {
        val instance = LiveChannelCodeValues
        fun getFavoriteCode() = instance.favLive
    }
    /**
     * playLive and favLive are the two keys logChannelEventValue acts on, and playLive is also the
     * fixed Firebase event name in logChannelPlay. code returns reservation and getChannelType
     * returns favLive.
     */
    object LiveChannelCodeValues {
        val playLive = "CH_PLAY_LIVE"
        val favLive = "CH_FAV_LIVE"
        val reservation = "RESERVATION"
        val code get() = reservation
        fun getChannelType() = favLive
    }

    object PlayBackKeys {
        val instance = PlayBackKeyValues
    }
    /**
     * Holds the playback key "CH_PLAY_BACK", reached through PlayBackKeys.instance or key().
     */
    object PlayBackKeyValues {
        val playBack = "CH_PLAY_BACK"
        fun key() = playBack
    }

    /**
     * The show and hide keys drive the two branches of logTimedEvent, which times an ad from the
     * show call to the hide call.
     */
    object PauseAdKeys {
        val instance = PauseAdKeyValues
        fun getShowEventKey() = instance.pauseAd
        fun getHideEventKey() = instance.pauseAdShowtime
    }
    /**
     * showKey and hideKey return the same strings as the PauseAdKeys getters. Only
     * "CH_PAUSE_AD_SHOWTIME" is compared in logTimedEvent, so any other key passed there restarts
     * the timer, not only "CH_PAUSE_AD".
     */
    object PauseAdKeyValues {
        val pauseAd = "CH_PAUSE_AD"
        val pauseAdShowtime = "CH_PAUSE_AD_SHOWTIME"
        fun showKey() = pauseAd
        fun hideKey() = pauseAdShowtime
    }

    /** The key a search result hands to the detail page. */
    object SearchEvent {
        /**
         * Returns the same "CH_PLAY" as VodChannelCodeValues.play. logPlayEvent reports it under a
         * key with a category suffix.
         */
        fun getKey() = VodChannelCodeValues.play
    }

    /**
     * Alias through which the reporting methods read parameter names.
     */
    object ParamKeys {
        val instance = ParamKeyValues
    }
    /**
     * Both backends use the same parameter names, so a name means the same field in Umeng maps and
     * Firebase bundles. The value type can still differ per event: apkVersion goes into some
     * bundles as an Int, into others as a String, and into maps always as a String.
     */
    object ParamKeyValues {
        val startTime = "startTime"
        val serialNumber = "sn"
        val channelId = "channelID"
        val channelName = "channelName"
        val channelNameEpisode = "channelNameEpisode"
        val topicChannelName = "topicChannelName"
        val adShowTime = "adShowTime"
        /**
         * logSimpleEvent uses this name instead of startTime for its timestamp.
         */
        val reservationTime = "RESERVATION_time"
        private val serveIp = "serveIP"
        val userId = "userId"
        val apkVersion = "apkVersion"
        val deviceModel = "deviceModel"
        val sysVersion = "sysVersion"
        /**
         * Carries the ';'-joined device summary built in logDeviceEvent.
         */
        val message = "msg"
        val player = "player"
        val mediaCodec = "mediaCodec"
        val subscribeStatus = "subscribe_status"
        val thumbnailShow = "thumbnailShow"
        val thumbnailName = "thumbnailName"
        val searchType = "searchType"
        val patchResult = "patch_result"
        val patchCostTime = "patch_cost_time"
        val patchException = "patch_exception"
        val patchOldVersion = "patch_old_version"
        val downloadException = "download_exception"
    }

    /**
     * Joins a key and a category with an underscore. For example, ("CH_PLAY_RANK", "movie") gives
     * "CH_PLAY_RANK_movie", and an empty category leaves a trailing underscore: "CH_PLAY_RANK_".
     */
    private fun combineEventKey(eventKey: String, category: String): String = "${eventKey}_$category"

    /**
     * Sends any key to Umeng with a numeric value; unlike logPlayEvent, it filters nothing. The
     * value is duration.toInt(), which keeps only the low 32 bits of the Long, so it is exact only
     * up to Int.MAX_VALUE.
     */
    fun logEventValue(eventKey: String, contentId: String, name: String, duration: Long) {
        val eventParams = hashMapOf<String, String>()
        eventParams[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        eventParams[ParamKeys.instance.channelId] = contentId
        eventParams[ParamKeys.instance.channelName] = name
        // startTime is the moment of this call; the id goes under channelID.
        MobclickAgent.onEventValue(AppInitializer.getAppContext(), eventKey, eventParams, duration.toInt())
    }

    /**
     * Picks both the reported key and the parameters from eventKey. playVod and playTopic are
     * reported under their own key. playRank, playRecommend and play are reported under
     * key_category and carry no channelID. Any other key leaves the map empty and nothing is sent.
     */
    fun logPlayEvent(eventKey: String, contentId: String, name: String, count: Int, category: String, duration: Long) {
        val eventParams = HashMap<String, String>()
        val combinedKey = when {
            eventKey == VodChannelCodes.instance.playVod -> {
                eventParams[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
                eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
                eventParams[ParamKeys.instance.channelId] = contentId
                eventParams[ParamKeys.instance.channelName] = name
                eventKey
            }
            eventKey == VodChannelCodes.instance.playTopic -> {
                eventParams[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
                eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
                eventParams[ParamKeys.instance.channelName] = name
                eventParams[ParamKeys.instance.channelId] = contentId
                // pendingNames prefixes the name: pendingNames "Sports" with name "Final" gives
                // "Sports,Final", and an empty pendingNames gives just "Final". This method reads
                // pendingNames but never clears it, so the prefix stays in effect for later topic
                // plays until a caller changes it.
                eventParams[ParamKeys.instance.topicChannelName] = if (!TextUtils.isEmpty(pendingNames)) "$pendingNames,$name" else name
                eventKey
            }
            eventKey == VodChannelCodes.instance.playRank ||
            eventKey == VodChannelCodes.instance.playRecommend ||
            eventKey == VodChannelCodes.instance.play -> {
                eventParams[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
                eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
                eventParams[ParamKeys.instance.channelName] = name
                // Episode info is added only for a positive count. Name "Show" with count 3 gives
                // channelNameEpisode "Show,3"; a count of 0 or below leaves the field out.
                if (count > 0) {
                    eventParams[ParamKeys.instance.channelNameEpisode] = "$name,$count"
                }
                // The category becomes part of the key. "CH_PLAY_RECOMMEND" with category "kids"
                // is sent as "CH_PLAY_RECOMMEND_kids", so each category shows up as its own event.
                combineEventKey(eventKey, category)
            }
            else -> ""
        }
        // Every matched branch puts at least startTime and sn, so an empty map means the key did
        // not match. This check is what stops the empty key from the else branch from being sent.
        if (eventParams.size > 0) {
            // The value is the duration narrowed with toInt, as in logEventValue.
            MobclickAgent.onEventValue(AppInitializer.getAppContext(), combinedKey, eventParams, duration.toInt())
        }
    }

    /**
     * Only two keys are sent. favLive goes through onEvent with no value, and playLive goes
     * through onEventValue with the duration narrowed to Int. Any other key builds the map and
     * returns without sending.
     */
    fun logChannelEventValue(eventKey: String, channelCode: String, name: String, duration: Long) {
        val eventParams = hashMapOf<String, String>()
        eventParams[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        eventParams[ParamKeys.instance.channelId] = channelCode
        eventParams[ParamKeys.instance.channelName] = name
        // Matching is by string equality, so a key from getFavoriteCode or getChannelType also
        // lands here.
        if (eventKey == LiveChannelCodes.instance.favLive) {
            MobclickAgent.onEvent(AppInitializer.getAppContext(), eventKey, eventParams)
        } else if (eventKey == LiveChannelCodes.instance.playLive) {
            MobclickAgent.onEventValue(AppInitializer.getAppContext(), eventKey, eventParams, duration.toInt())
        }
    }

    /**
     * The timestamp goes under "RESERVATION_time" rather than startTime. No key check is applied,
     * so the key is sent as given.
     */
    fun logSimpleEvent(eventKey: String, name: String) {
        val eventParams = hashMapOf<String, String>()
        eventParams[ParamKeys.instance.reservationTime] = dateTimeFormat.format(Date())
        eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        eventParams[ParamKeys.instance.channelName] = name
        MobclickAgent.onEvent(AppInitializer.getAppContext(), eventKey, eventParams)
    }

    /**
     * Times pause ads with lastEventTime. A call with any key other than "CH_PAUSE_AD_SHOWTIME"
     * stamps the current time and reports no duration. A call with that key reports whole seconds
     * since the stamp and leaves the stamp unchanged. The show call must come first; before any
     * such call the stamp is 0, so the count starts from the epoch.
     */
    fun logTimedEvent(eventKey: String, name: String) {
        val eventParams = hashMapOf<String, String>()
        eventParams[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        eventParams[ParamKeys.instance.channelName] = name
        if (eventKey == PauseAdKeys.instance.pauseAdShowtime) {
            // Integer division drops the fraction. A stamp at 10,000 ms and a hide at 25,900 ms
            // give 15900 / 1000 = 15.
            val elapsed = (System.currentTimeMillis() - lastEventTime) / 1000
            eventParams[ParamKeys.instance.adShowTime] = elapsed.toString()
        } else {
            // Any other key, including the show key, restarts the timer. A second show call before
            // the hide moves the start forward, so the reported time covers only the latest show.
            lastEventTime = System.currentTimeMillis()
        }
        MobclickAgent.onEvent(AppInitializer.getAppContext(), eventKey, eventParams)
    }

    /**
     * Builds four fields from AssetData; the key decides the event name.
     */
    fun logAssetEvent(eventKey: String, assetData: AssetData) {
        val eventParams = hashMapOf<String, String>()
        eventParams[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        eventParams[ParamKeys.instance.channelId] = assetData.contentId
        // A null name is sent as an empty string, so the field is always present.
        eventParams[ParamKeys.instance.channelName] = assetData.name ?: ""
        MobclickAgent.onEvent(AppInitializer.getAppContext(), eventKey, eventParams)
    }

    /**
     * Builds the same fields and makes the same send as logAssetEvent, so the two produce
     * different events only through the key the caller passes.
     */
    fun logAssetView(eventKey: String, assetData: AssetData) {
        val eventParams = hashMapOf<String, String>()
        eventParams[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        eventParams[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        eventParams[ParamKeys.instance.channelId] = assetData.contentId
        eventParams[ParamKeys.instance.channelName] = assetData.name ?: ""
        MobclickAgent.onEvent(AppInitializer.getAppContext(), eventKey, eventParams)
    }

    /** The user id later events are reported under. */
    fun setUserId(userId: String) {
        // Affects Firebase only; no MobclickAgent call is made.
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).setUserId(userId)
    }

    /**
     * Firebase-only event. The switch state and the selected audio go under the generic "state"
     * and "extra" keys.
     */
    fun logSubtitleSwitch(enabled: Boolean, selectedAudio: String) {
        val bundle = Bundle()
        // Bundle values keep their types: the date-only stamp is a String, and putInt below stores
        // the version code as a number. The Umeng maps hold only Strings.
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putBoolean("state", enabled)
        bundle.putString("extra", selectedAudio)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_VOD_SUBTITLE_SWITCH", bundle)
    }

    /**
     * Umeng event whose version, model and OS fields all come from the caller rather than from
     * Build or the session. No serial number is included.
     */
    fun logUserInfoEvent(userId: String, apkVersion: String, deviceModel: String, sysVersion: String, eventId: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.userId] = userId
        params[ParamKeys.instance.apkVersion] = apkVersion
        params[ParamKeys.instance.deviceModel] = deviceModel
        params[ParamKeys.instance.sysVersion] = sysVersion
        MobclickAgent.onEvent(AppInitializer.getAppContext(), eventId, params)
    }

    /**
     * Only sn, userId and msg are separate parameters; every other argument is folded into msg.
     */
    fun logDeviceEvent(sn: String, userId: String, apkVersion: String, deviceModel: String, sysVersion: String, eventId: String, mac: String, ip: String, pkg: String, reverseSign: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.serialNumber] = sn
        params[ParamKeys.instance.userId] = userId
        // Field order is fixed. sn=a, userId=b, pkg=c, apkVersion=d, ip=e, mac=f, sysVersion=g,
        // deviceModel=h and reverseSign=i give "a;b;c-d;e;f;g;h;i". A ';' or '-' inside a field
        // blurs its boundaries.
        params[ParamKeys.instance.message] = "$sn;$userId;$pkg-$apkVersion;$ip;$mac;$sysVersion;$deviceModel;$reverseSign"
        MobclickAgent.onEvent(AppInitializer.getAppContext(), eventId, params)
    }

    /**
     * Firebase event with the same five caller-supplied fields as the Umeng device events, all as
     * Strings, and no timestamp.
     */
    fun logFirebaseDeviceEvent(sn: String, userId: String, apkVersion: String, deviceModel: String, sysVersion: String, eventId: String) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, sn)
        bundle.putString(ParamKeys.instance.userId, userId)
        bundle.putString(ParamKeys.instance.apkVersion, apkVersion)
        bundle.putString(ParamKeys.instance.deviceModel, deviceModel)
        bundle.putString(ParamKeys.instance.sysVersion, sysVersion)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent(eventId, bundle)
    }

    /**
     * Model and OS release come from Build, and the user id from UserSessionManager, all read at
     * call time. No serial is included.
     */
    fun logPlayerEvent(player: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        params[ParamKeys.instance.player] = player
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_PLAYER", params)
    }

    /**
     * Adds one parameter per inner list after the shared fields. An empty list sends only those
     * fields.
     */
    fun logMediaCodecInfo(codecInfo: List<List<String>>) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        // One entry per codec, keyed "mediaCodec0", "mediaCodec1", ...
        for (i in 0 until codecInfo.size) {
            // Each inner list is rendered by List.toString. For example, [["a","b"],["c"]] gives
            // mediaCodec0 = "[a, b]" and mediaCodec1 = "[c]".
            params["${ParamKeys.instance.mediaCodec}$i"] = codecInfo[i].toString()
        }
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_MEDIA_CODEC_INFO", params)
    }

    /**
     * Calls the same FirebaseAnalytics.setUserId as setUserId, here with a serial number.
     * Whichever of the two runs last sets the id Firebase attaches to later events.
     */
    fun setFirebaseUserId(sn: String) {
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).setUserId(sn)
    }

    /**
     * The status string is chosen from the flag; no startTime is sent.
     */
    fun logSubscribeEvent(subscribed: Boolean) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        bundle.putString(ParamKeys.instance.subscribeStatus, if (subscribed) "subscribe" else "unsubscibe")
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_MATCH_SUBSCRIBE", bundle)
    }

    /**
     * thumbnailShow is "success" when isPlaying is true and "failed" otherwise; combineName is
     * passed through unchanged.
     */
    fun logThumbnailEvent(isPlaying: Boolean, combineName: String) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        bundle.putString(ParamKeys.instance.thumbnailShow, if (isPlaying) "success" else "failed")
        bundle.putString(ParamKeys.instance.thumbnailName, combineName)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_MATCH_THUMBNAIL", bundle)
    }

    fun logSearchTypeEvent(type: String) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        // Maps the codes "1", "2" and "3" to readable labels. Any other value, such as "4" or "",
        // is sent unchanged.
        val searchType = when (type) {
            "1" -> "Movies"
            "2" -> "Series"
            "3" -> "Cast"
            else -> type
        }
        bundle.putString(ParamKeys.instance.searchType, searchType)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_MATCH_SEARCH_TYPE", bundle)
    }

    /**
     * Reports a Tinker patch outcome to Umeng: the success flag and cost time as Strings, the
     * exception text and the caller's old patch version.
     */
    fun logPatchResult(patchResult: PatchResult, oldPatchVersion: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        params[ParamKeys.instance.patchResult] = patchResult.isSuccess.toString()
        params[ParamKeys.instance.patchCostTime] = patchResult.costTime.toString()
        // A null e becomes "" before toString, so patch_exception is empty rather than "null".
        // Otherwise it holds the exception's toString.
        params[ParamKeys.instance.patchException] = (patchResult.e ?: "").toString()
        params[ParamKeys.instance.patchOldVersion] = oldPatchVersion
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_PATCH_RESULT", params)
    }

    /**
     * The three download events send the same five device and session fields and differ only in
     * event name.
     */
    fun logDownloadButtonClick() {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_DOWNLOAD_BUTTON", bundle)
    }

    fun logAddDownload() {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_ADD_DOWNLOAD", bundle)
    }

    fun logDownloadSuccess() {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_DOWNLOAD_SUCCESS", bundle)
    }

    /**
     * Same fields as the download events above, plus download_exception with the caller's text.
     */
    fun logAddDownloadFailed(exception: String) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        bundle.putString(ParamKeys.instance.downloadException, exception)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_ADD_DOWNLOAD_FAILED", bundle)
    }

    /**
     * The event name comes from the caller. search_entrance and apkVersion are stored as Ints.
     */
    fun logSearchEvent(event: String, keyword: String, type: Int) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putString("search_keyword", keyword)
        bundle.putInt("search_entrance", type)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent(event, bundle)
    }

    /**
     * Same bundle as logSearchEvent, under the fixed name "EVENT_ENTER_VOD_DETAIL_ON_SEARCH".
     */
    fun logVodDetailOnSearch(keyword: String, type: Int) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putString("search_keyword", keyword)
        bundle.putInt("search_entrance", type)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_ENTER_VOD_DETAIL_ON_SEARCH", bundle)
    }

    /**
     * Same bundle as logSearchEvent, under the fixed name "EVENT_SEARCH_NO_RESULT".
     */
    fun logSearchNoResult(keyword: String, type: Int) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putString("search_keyword", keyword)
        bundle.putInt("search_entrance", type)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_SEARCH_NO_RESULT", bundle)
    }

    /**
     * Common fields only, with no keyword or entrance.
     */
    fun logLiveSearchNoMenu() {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_LIVE_SEARCH_NO_MENU", bundle)
    }

    /**
     * Firebase half of the filter-condition event. logFilterConditionValue sends the same event
     * name to Umeng, where filter_type is a String; here it is an Int.
     */
    fun logFilterCondition(type: Int) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putInt("filter_type", type)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_FILTER_CONDITION", bundle)
    }

    /**
     * entrance carries the caller's menu type as an Int.
     */
    fun logHomeMenuClick(type: Int) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putInt("entrance", type)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_HOME_MENU", bundle)
    }

    /**
     * Firebase play report for live channels, under the fixed name "CH_PLAY_LIVE".
     */
    fun logChannelPlay(channelCode: String, name: String, duration: Long) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.channelId, channelCode)
        bundle.putString(ParamKeys.instance.channelName, name)
        // duration is stored as a Long, so unlike the Umeng value calls it is not narrowed to Int.
        bundle.putLong("duration", duration)
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent(LiveChannelCodes.instance.playLive, bundle)
    }

    /**
     * Same bundle shape as logChannelPlay, under "CH_PLAY_VOD". The content id goes under
     * channelID.
     */
    fun logContentPlay(contentId: String, name: String, category: String, duration: Long) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.channelId, contentId)
        bundle.putString(ParamKeys.instance.channelName, name)
        bundle.putLong("duration", duration)
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent(VodChannelCodes.instance.playVod, bundle)
    }

    /**
     * Shared body for Firebase events that carry only the common fields: a date-only startTime,
     * the serial, the user id and the version code as an Int.
     */
    private fun logSimpleTimedEvent(eventName: String) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent(eventName, bundle)
    }

    /**
     * Each wrapper only fixes the event name passed to the shared body.
     */
    fun logMatchScheduleClick() { logSimpleTimedEvent("EVENT_CLICK_MATCH_SCHEDULE") }
    fun logMatchRankClick() { logSimpleTimedEvent("EVENT_CLICK_MATCH_RANK") }

    /**
     * Umeng half of the home-search click. logHomeSearchFirebase sends the same event name to
     * Firebase with a date-only stamp and an Int version, so reaching both backends takes both
     * calls.
     */
    fun logHomeSearchUmeng() {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_HOME_SEARCH", params)
    }

    /**
     * Firebase half; it adds model and OS release, unlike logSimpleTimedEvent.
     */
    fun logHomeSearchFirebase() {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_HOME_SEARCH", bundle)
    }

    /**
     * Umeng half of the filter click; logFilterClickFirebase sends the same event name to
     * Firebase.
     */
    fun logFilterClick() {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_FILTER", params)
    }

    /**
     * Firebase half of the filter click, with a date-only stamp and an Int version code.
     */
    fun logFilterClickFirebase() {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_FILTER", bundle)
    }

    /**
     * Umeng form of logFilterCondition. The type becomes a String, so 2 is sent as "2".
     */
    fun logFilterConditionValue(type: Int) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        params["filter_type"] = "$type"
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_FILTER_CONDITION", params)
    }

    /**
     * The locked channel's name goes under channelName.
     */
    fun logParentLock(channelName: String) {
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.startTime, dateFormat.format(Date()))
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putInt(ParamKeys.instance.apkVersion, AppUtils.getVersionCode(AppInitializer.getAppContext()))
        bundle.putString(ParamKeys.instance.channelName, channelName)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_PARENT_LOCK", bundle)
    }

    /**
     * from goes under "restrict_button_from".
     */
    fun logRestrictButton(from: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        params["restrict_button_from"] = from
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_RESTRICT_BUTTON", params)
    }

    /**
     * Common Umeng fields only, with no event-specific value.
     */
    fun logLiveAdultDisable() {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_LIVE_ADULT_DISABLE", params)
    }

    /**
     * Common Umeng fields only, with no event-specific value.
     */
    fun logForgetChildPassword() {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_FORGET_CHILD_PWD", params)
    }

    /**
     * type goes under the generic "extra" key.
     */
    fun logEnterAdultSuccess(type: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        params["extra"] = type
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_ENTER_ADULT_SUCCESS", params)
    }

    /**
     * Sends one event to Umeng, then the same event name to Firebase. Neither carries startTime,
     * and apkVersion is a String in both.
     */
    fun logMosaicoChannelClick(channelCode: String?) {
        // A null code sends nothing to either backend.
        if (channelCode == null) return
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params["channelCode"] = channelCode
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_MOSAICO_CHANNEL_CLICK", params)

        // The Firebase bundle repeats the Umeng fields. The user id and version code are read
        // again here, not reused from the map.
        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString("channelCode", channelCode)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_MOSAICO_CHANNEL_CLICK", bundle)
    }

    /**
     * Same two-backend send as logMosaicoChannelClick, with the sub-channel and channel codes
     * under their own keys.
     */
    fun logMosaicoBack(subChannelCode: String?, channelCode: String?) {
        // Both codes must be non-null; if either is null, neither backend is called.
        if (subChannelCode == null || channelCode == null) return
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params["mosaicoSubChannelCode"] = subChannelCode
        params["mosaicoChannelCode"] = channelCode
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_MOSAICO_BACK_CLICK", params)

        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString("mosaicoSubChannelCode", subChannelCode)
        bundle.putString("mosaicoChannelCode", channelCode)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_MOSAICO_BACK_CLICK", bundle)
    }

    /**
     * Same null checks and two-backend send as logMosaicoBack, under the item-click event name.
     */
    fun logMosaicoItemClick(subChannelCode: String?, channelCode: String?) {
        if (subChannelCode == null || channelCode == null) return
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params["mosaicoSubChannelCode"] = subChannelCode
        params["mosaicoChannelCode"] = channelCode
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_MOSAICO_ITEM_CLICK", params)

        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString("mosaicoSubChannelCode", subChannelCode)
        bundle.putString("mosaicoChannelCode", channelCode)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_MOSAICO_ITEM_CLICK", bundle)
    }

    /**
     * Two-backend send like the Mosaico events, with type under "extra" in both.
     */
    fun logInviteFriend(type: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params["extra"] = type
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_INVITE_FRIEND", params)

        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString("extra", type)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_INVITE_FRIEND", bundle)
    }

    /**
     * Same two-backend send as logInviteFriend, differing only in event name.
     */
    fun logInviteFriendAd(type: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params["extra"] = type
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_INVITE_FRIEND_AD", params)

        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString("extra", type)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_INVITE_FRIEND_AD", bundle)
    }

    /**
     * Same two-backend send as logInviteFriend, differing only in event name.
     */
    fun logPurchaseAd(type: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params["extra"] = type
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CLICK_PURCHASE_AD", params)

        val bundle = Bundle()
        bundle.putString(ParamKeys.instance.serialNumber, DeviceSerial.serial)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString("extra", type)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_CLICK_PURCHASE_AD", bundle)
    }

    /**
     * Minimal Umeng event: timestamp, serial and version code only.
     */
    fun logCrashReset() {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_CRASH_RESET_VARIABLE", params)
    }

    /**
     * exception.cause goes only one level deep: for A caused by B caused by C, B's trace is used,
     * and that trace itself prints C as a "Caused by" section.
     */
    fun logException(exception: Exception) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.serialNumber] = DeviceSerial.serial
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        // Report the root cause if present, truncated to 50 characters
        var stackTrace = Log.getStackTraceString(exception.cause ?: exception)
        // A 120-character trace keeps characters 0 to 49; a trace of 50 characters or fewer is
        // sent whole.
        if (stackTrace.length > 50) {
            stackTrace = stackTrace.substring(0, 50)
        }
        params["extra"] = stackTrace
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_FIXUP_EXCEPTION", params)
    }

    /**
     * Sent to both backends with the same fields and no serial.
     */
    fun logSubtitleDownloadFailed(programId: String) {
        val params = hashMapOf<String, String>()
        params[ParamKeys.instance.startTime] = dateTimeFormat.format(Date())
        params[ParamKeys.instance.deviceModel] = Build.MODEL
        params[ParamKeys.instance.apkVersion] = "${AppUtils.getVersionCode(AppInitializer.getAppContext())}"
        params[ParamKeys.instance.sysVersion] = Build.VERSION.RELEASE
        params[ParamKeys.instance.userId] = UserSessionManager.getUserId()
        params["programId"] = programId
        MobclickAgent.onEvent(AppInitializer.getAppContext(), "EVENT_SUBTITLE_DOWNLOAD_FAILD", params)

        val bundle = Bundle()
        // Unlike the other Firebase bundles with startTime, this one uses the full date-and-time
        // stamp, and it stores the version code as a String.
        bundle.putString(ParamKeys.instance.startTime, dateTimeFormat.format(Date()))
        bundle.putString(ParamKeys.instance.deviceModel, Build.MODEL)
        bundle.putString(ParamKeys.instance.apkVersion, "${AppUtils.getVersionCode(AppInitializer.getAppContext())}")
        bundle.putString(ParamKeys.instance.sysVersion, Build.VERSION.RELEASE)
        bundle.putString(ParamKeys.instance.userId, UserSessionManager.getUserId())
        bundle.putString("programId", programId)
        FirebaseAnalytics.getInstance(AppInitializer.getAppContext()).logEvent("EVENT_SUBTITLE_DOWNLOAD_FAILD", bundle)
    }
}
