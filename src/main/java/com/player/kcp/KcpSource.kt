/*
 * Turns a KCP play address into a local playback URL and tells an Android Handler whether the
 * tunnel behind it can serve. One shared instance is used: prepare stores the session id from
 * AuthSession and zeroes the restart counters. attachHandler binds the handler and play type to
 * KcpunManager. play parses the address, passes the pieces to KcpunManager.setUrls, and then
 * either starts the tunnel or reports status. A tunnel start answers through KcpunCallback into
 * sendStatus, so results reach the handler as one of the two message codes used here.
 */
package com.player.kcp

import android.os.Handler
import android.text.TextUtils
import com.common.utils.log.LogUtil
import com.player.model.ConfigFlags
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.CdnManager.PlayType

/**
 * The constructor is private, so the object is reached only through instance.
 */
class KcpSource private constructor() {

    private val logTag = KcpSource::class.java.simpleName

    private var playUrl = ""

    /**
     * Set by attachHandler and LIVE until then; play branches on this field, not on the type given
     * to prepare.
     */
    private var apkType = PlayType.LIVE
    private var autoPlay = false
    private var handler: Handler? = null

    private var host = ""
    private var cdnUrl = ""
    private var baseUrl = ""
    private var queryPath = ""
    private var kcpParams = ""
    private var serverPort = 0

    /**
     * Read from AuthSession.status in prepare and passed to KcpunManager by attachHandler and by
     * non-LIVE play; it is 0 until prepare runs.
     */
    private var sessionId = 0

    fun getPlayUrl(): String {
        return playUrl
    }

    /**
     * Call after prepare, because the session id sent here is whatever prepare last stored.
     */
    fun attachHandler(handler: Handler, apkType: PlayType) {
        this.handler = handler
        this.apkType = apkType
        KcpunManager.getInstance().bindHandler(handler, apkType, sessionId)
        KcpunManager.getInstance().configure(sessionId, apkType)
    }

    /**
     * Resets autoPlay, so play must be called again with autoPlay true before the tunnel is
     * started; besides the overall counter, only the restart counter of the given type is zeroed.
     */
    fun prepare(apkType: PlayType) {
        sessionId = AuthSession.status
        autoPlay = false
        if (apkType == PlayType.LIVE) {
            KcpunManager.getInstance().setLiveRestarts(0)
        } else {
            KcpunManager.getInstance().setOtherRestarts(0)
        }
        KcpunManager.getInstance().setRestartCount(0)
    }

    private fun isSourceReady(): Boolean {
        return KcpunManager.getInstance().isEnabled()
    }

    /**
     * A true status still counts as unavailable when KcpunManager has no KCP URL or is not
     * enabled.
     */
    fun sendStatus(status: Boolean) {
        if (status && KcpunManager.getInstance().getKcpUrl().isNotEmpty() && isSourceReady()) {
            // source is ready to play
            handler?.sendEmptyMessage(10000001)
        } else {
            // source is not available
            handler?.sendEmptyMessage(10000002)
        }
    }

    fun play(autoPlay: Boolean, playUrl: String) {
        // An empty address leaves all fields, including playUrl, as they were and sends nothing to
        // the handler.
        if (TextUtils.isEmpty(playUrl)) return
        this@KcpSource.autoPlay = autoPlay
        // The flag chosen depends on the stored play type; other types set no flag.
        when (apkType) {
            PlayType.VOD -> {
                ConfigFlags.mute = autoPlay
            }
            PlayType.LIVE -> {
                ConfigFlags.logEnabled = autoPlay
            }
            PlayType.RECORD -> {
                ConfigFlags.loop = autoPlay
            }
            else -> {}
        }
        // Cleared before parsing, so a parse exception leaves an empty play URL rather than the
        // previous one.
        baseUrl = ""
        queryPath = ""
        this.playUrl = ""
        try {
            if (apkType == PlayType.LIVE) {
                val index = playUrl.indexOf("/", 15)
                val path = playUrl.substring(index + 1)
                queryPath = "/$path&"

                val parts: List<String> = playUrl.split("/").dropLastWhile { it.isEmpty() }
                kcpParams = parts[2]
                val hostinfo: List<String> = kcpParams.split(":").dropLastWhile { it.isEmpty() }
                serverPort = 0
                if (hostinfo.size > 1 && TextUtils.isDigitsOnly(hostinfo[1])) {
                    serverPort = hostinfo[1].toInt()
                }
                // A missing, non-numeric or zero port falls back to the manager's server port.
                if (serverPort <= 0) {
                    serverPort = KcpunManager.getInstance().serverPort
                }
                kcpParams = "rstt=" + hostinfo[0] + ":" + serverPort
                this.playUrl = KcpunManager.getInstance().localUrl + queryPath + kcpParams
            } else {
                // Without a ?, baseUrl and queryPath stay empty and host keeps the value from an
                // earlier call.
                val index = playUrl.indexOf("?")
                if (index != -1) {
                    baseUrl = playUrl.substring(0, index + 5)
                    host = baseUrl.substring(
                        baseUrl.indexOf("//") + 2,
                        baseUrl.lastIndexOf(":")
                    )
                    baseUrl = baseUrl.replace(("kcp://").toRegex(), "").replace(host.toRegex(), "")
                    baseUrl = baseUrl.replace(":", "")
                    baseUrl = baseUrl.replace(
                        baseUrl.substring(0, baseUrl.indexOf("/")).toRegex(),
                        ""
                    )
                    queryPath = playUrl.substring(index + 5)
                }
                KcpunManager.getInstance().configure(sessionId, apkType)
                kcpParams = "&kcp_server=$host:" + KcpunManager.getInstance().serverPort
                this.playUrl = KcpunManager.getInstance().localUrl + baseUrl + queryPath + kcpParams
            }
        } catch (ignored: Exception) {
        }
        // Runs even after a parse exception, passing whatever fields were set before it.
        KcpunManager.getInstance().setUrls(baseUrl, queryPath, this.playUrl, kcpParams)
        retryPlay()
    }

    /**
     * Without autoPlay, reports unavailable at once. With autoPlay, starts the tunnel only when it
     * is not already enabled; otherwise it reports status directly.
     */
    private fun retryPlay() {
        if (autoPlay) {
            if (!isSourceReady()) {
                KcpunManager.getInstance().start(KcpunCallback(this))
            } else {
                sendStatus(true)
            }
        } else {
            handler?.sendEmptyMessage(10000002)
        }
    }

    class KcpunCallback(val param: KcpSource) : KcptunManager.Callback2 {
        override fun onResult(status: Boolean) {
            param.sendStatus(status)
        }
    }

    companion object {
        /**
         * Synchronized lazy creation gives one instance per process.
         */
        private val instanceLazy: Lazy<KcpSource> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                LogUtil.debug(this::class.java.simpleName, "KcpSource:Instant")
                KcpSource()
            }


        val instance: KcpSource
            get() {
                return instanceLazy.value
            }
    }
}
