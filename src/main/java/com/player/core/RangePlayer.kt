/*
 * Video-on-demand player that links BasePlayer's native callbacks to a VodPlayerView once
 * bindCallback installs RangeCallback. Range requests and language changes go to native code only
 * while the player is started. On "seekNow" events it extends backOffStatus and has the view
 * resolve its URL again, update its info and reload. Index errors are collected once for each
 * distinct code, and "auth_expiring" calls release, which calls onAuthExpiring on the view.
 */
package com.player.core

import android.text.TextUtils
import com.player.callback.ReportCallback
import com.player.callback.TimingCallback
import com.player.playback2.VodPlayerView
import com.norvalio.jni.NativeJni
import com.norvalio.jni.PlayInfo
import com.norvalio.jni.ResponseListener

class RangePlayer(val videoView: VodPlayerView) : BasePlayer(), TimingCallback {
    private val callback: ReportCallback = RangeCallback(this)

    fun bindCallback() {
        listener = callback
    }

    override fun release() {
        videoView.onAuthExpiring()
    }

    fun requestRange(name: String, index: Long, from: Int, limit: Int, rangeCallBack: ResponseListener) {
        if (started) {
            // The player's own index is sent, not the index argument, which is passed as a
            // separate value.
            NativeJni.getInstance().requestRange(this.index, name, index, from, limit, rangeCallBack)
        } else {
            // When not started, the listener gets an empty result at once.
            rangeCallBack.onResult("")
        }
    }

    fun setLanguage(programCode: String, lang: String) {
        if (started) {
            NativeJni.getInstance().setLanguage(index, programCode, lang)
        }
    }

    fun reportSourceSwitch(playInfo: PlayInfo, errCode: Long, status: Int) {
        // Collects only a code that differs from the last one and then remembers it.
        if (errCode != lastError) {
            statsCollector?.collectPlayerErr(playInfo, errCode, status, false, false, false)
            lastError = errCode
        }

    }

    /**
     * Order matters: the URL is resolved with the status before the info update and the reload.
     */
    fun reportBackOff(playInfo: PlayInfo, backOffStatus: String) {
        videoView.resolvePlayUrl(backOffStatus)
        videoView.updatePlayInfo(playInfo, backOffStatus)
        videoView.autoReload()
    }

    class RangeCallback(private val player: RangePlayer) : ReportCallback {

        override fun onPlayUrl(event: String?, playInfo: PlayInfo) {
            if (event == "loading") {
                // Loading events make the view send its delayed message with a value of 0.
                player.videoView.sendDelayedMessage(0)
            } else if (event == "seekNow") {
                // Example: an empty status becomes "ranger/player", and "abc" becomes
                // "abc/player".
                player.backOffStatus = player.backOffStatus + (if (!TextUtils.isEmpty(player.backOffStatus) && player.backOffStatus.indexOf("/") == -1) "/player" else "ranger/player")
                player.reportBackOff(playInfo, player.backOffStatus)
            }
        }

        override fun onPlayStart(playInfo: PlayInfo) {
            player.videoView.updatePlayInfo(playInfo, player.backOffStatus)
            player.videoView.reportPlayState("", player.index)
        }

        override fun onPlayStop(playInfo: PlayInfo) {
            // Replay resolves the URL without a back-off status before reloading.
            player.videoView.resolvePlayUrl()
            player.videoView.updatePlayInfo(playInfo, player.backOffStatus)
            player.videoView.autoReload()
        }


        override fun onPlayError(playInfo: PlayInfo) {
            player.videoView.applyPlayInfo(playInfo)
        }

        override fun onPlayRecord(event: String?, playInfo: PlayInfo, errCode: Long, status: Int) {
            when (event) {
                "source_end" -> {
                    // A source switch makes the view resolve its play URL again.
                    player.videoView.resolvePlayUrl()
                }
                "index_err" -> player.reportSourceSwitch(playInfo, errCode, status)
                "auth_expiring" -> player.release()
                else ->{}
            }
        }




    }

}
