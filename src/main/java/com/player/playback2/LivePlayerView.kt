/*
 * Wraps the shared player view for live channels. Construction fixes the play type to live, and
 * play creates and wires a LivePlayer on first use before handing everything to playWith. Quality
 * switches rewrite the stored program JSON and go through the LivePlayer, while restart either
 * resumes or asks the listener for a track. sendDelayedMessage replaces this view in its parent
 * with a fresh instance for another player type.
 */
package com.player.playback2

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.core.layout.GsonProvider
import com.player.core.LivePlayer
import com.player.listener.ErrorListener
import com.player.model.LiveType
import com.player.model.StreamMode
import com.player.playback.PlayerTypeStore
import com.rentarex.cdn.CdnManager
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.norvalio.jni.JniHandler
import com.norvalio.jni.bean.ProgramInfo

class LivePlayerView(context: Context) : PlayerView(context) {

    init {
        initPlayType()
    }

    private fun initPlayType() {
        applyPlayType(CdnManager.PlayType.LIVE)
    }

    fun play(
        rangerPlayTag: LiveType,
        playerType: Int,
        channelCode: String,
        title: String,
        programInfoJson: String,
        addressLicense: String,
        from: String,
        quality: String,
        autoStart: Boolean = false,
        fromUser: Boolean = true,
    ){
        // The LivePlayer and its callbacks are set up once per view; later calls reuse it.
        if (mBaseJniImpl == null){
            mBaseJniImpl = LivePlayer(this@LivePlayerView)
            mBaseJniImpl?.registerCallback()
            (mBaseJniImpl as LivePlayer).bindCallback()
            mBaseJniImpl?.statsCollector = this@LivePlayerView as ErrorListener
        }
        // The remaining playWith arguments get fixed values (zero, empty strings and "user") where
        // VodPlayerView passes its own parameters.
        super.playWith(rangerPlayTag, playerType, channelCode, title, programInfoJson, addressLicense, from, quality, CdnManager.PlayType.LIVE, autoStart, "", fromUser, 0, "", "user")
    }

    fun handleError(errorCode: Int = 0) {
        releaseSurface()
        // Drops the native callback for this tag and both listeners, so no further events reach
        // this view.
        JniHandler.releaseCallback(mRangerPlayTag.label)
        mPlayUrl = ""
        mRangerPlayUrl = ""
        onPlayerListener = null
        onBusinessFunctionListener = null
    }

    fun switchQuality(programCode: String, quality: String) {
        // The reset runs even when the branch below is skipped for lack of a LivePlayer or program
        // JSON.
        resetPlaybackState()
        if (mBaseJniImpl is LivePlayer && mProgramInfoJson.isNotEmpty()) {
            val gson = GsonProvider.gson()
            val newInfo = gson.fromJson(mProgramInfoJson, ProgramInfo::class.java)
            if (newInfo != null) {
                // If the JSON parses to null, the stored JSON stays as it was, but the switch is
                // still requested.
                newInfo.setQuality(quality)
                mProgramInfoJson = gson.toJson(newInfo)
            }
            mCause = "switch_quality"
            rangerReportSt = SystemClock.elapsedRealtime()
            (mBaseJniImpl as LivePlayer).switchQuality(programCode, quality)
        }
    }

    fun restart(force: Boolean) {
        backgroundPause = false
        seek = false
        pause = false
        // Any known address or program JSON is enough to resume. With neither, a non-forced
        // restart asks the listener for a dual-stream track at index 0, and a forced one does
        // nothing more.
        if (isStringNotEmpty(mPlayUrl) || isStringNotEmpty(mProgramInfoJson)) {
            super.resumePlayback()
        }else if(isStringEmpty(mProgramInfoJson) && !force){
            onBusinessFunctionListener?.onTrackSelected(StreamMode.DUAL,0)
        }
    }

     fun setVolume(leftVolume: Float = 0f, rightVolume: Float = 0f) {
        if (isMediaPlayerReady()) mMediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    fun sendDelayedMessage(playerType: Int):LivePlayerView {
        setLastError(51113)
        handleError(instanceId)
        // The player type is saved under this channel's code before the replacement view is built.
        PlayerTypeStore.savePlayerTypeForCode(playerType, mChannelCode)
        val livePlayerView = LivePlayerView(context).apply {
            mSwitchPlayerType = playerType
        }
        val parent = parent as? ViewGroup
        val index = parent?.indexOfChild(this)
        livePlayerView.layoutParams = layoutParams
        livePlayerView.setPlayerRatio(mPlayerRatio)
        // Without a parent, the new view is created and returned but never attached; callers must
        // keep using the returned view.
        parent?.removeView(this)
        parent?.addView(livePlayerView, index ?: 0)
        return livePlayerView
    }

}
