/*
 * Live-stream player that links BasePlayer's native callbacks to a LivePlayerView. bindCallback
 * installs LiveCallback as the listener, and after that, play start, replay and error reports
 * update the view. release is replaced so that it calls onAuthExpiring on the view, and an
 * "auth_expiring" record triggers it.
 */
package com.player.core

import com.player.callback.ReportCallback
import com.player.callback.StatCallback
import com.player.playback2.LivePlayerView
import com.norvalio.jni.NativeJni
import com.norvalio.jni.PlayInfo

class LivePlayer(val videoView: LivePlayerView) : BasePlayer(), StatCallback {
    private val callback: ReportCallback = LiveCallback(this)

    /**
     * Until this runs, listener is null and every report from the native handler is dropped.
     */
    fun bindCallback() {
        listener = callback
    }

    override fun release() {
        videoView.onAuthExpiring()
    }

    fun switchQuality(programCode: String, quality: String) {
        NativeJni.getInstance().switchQuality(index, programCode, quality)
    }

    class LiveCallback(private val player: LivePlayer) : ReportCallback {
        override fun onPlayStart(playInfo: PlayInfo) {
            player.videoView.updatePlayInfo(playInfo)
            player.videoView.reportPlayState("", player.index)
        }

        /**
         * URL events, including "loading", are ignored for live playback.
         */
        override fun onPlayUrl(event: String?, playInfo: PlayInfo) {
        }

        override fun onPlayRecord(event: String?, playInfo: PlayInfo, errCode: Long, status: Int) {
            if (event == "auth_expiring") {
                player.release()
            }
        }

        /**
         * Reached on a "replay" event; the view gets the new info and then reloads.
         */
        override fun onPlayStop(playInfo: PlayInfo) {
            player.videoView.updatePlayInfo(playInfo)
            player.videoView.autoReload()
        }

        override fun onPlayError(playInfo: PlayInfo) {
            player.videoView.applyPlayInfo(playInfo)
        }

    }

}
