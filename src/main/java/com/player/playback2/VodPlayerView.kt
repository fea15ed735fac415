/*
 * Wraps the shared player view for on-demand playback, where seeks and language changes go to a
 * RangePlayer on the native side before the local media player follows. handleError sends a range
 * request, and its SeekCallback seeks the local player and records the position, which
 * resolvePlayUrl later reads to choose where to resume. release tears down listeners, the surface
 * and the process-wide ThumbnailCache, and switchPlayer uses it before putting a fresh view in
 * this one's place.
 */
package com.player.playback2

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.core.layout.GsonProvider
import com.player.core.RangePlayer
import com.player.listener.ErrorListener
import com.player.model.LiveType
import com.player.playback.PlayerTypeStore
import com.player.playback.ThumbnailCache
import com.rentarex.cdn.CdnManager
import com.norvalio.jni.JniHandler
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources

class VodPlayerView (context: Context, withJni:Boolean = true) : PlayerView(context) {

    init {
        // With withJni false no RangePlayer exists, so seekRemote and switchLanguage do nothing.
        if (mBaseJniImpl == null && withJni){
            mBaseJniImpl = RangePlayer(this)
            (mBaseJniImpl as RangePlayer).bindCallback()
            mBaseJniImpl?.statsCollector = this as ErrorListener
        }
        applyPlayType(CdnManager.PlayType.VOD)
    }

    fun play(
        rangerPlayTag: LiveType,
        playerType: Int,
        channelCode: String,
        title: String,
        programInfoJson: String,
        from: String,
        playType: CdnManager.PlayType,
        autoStart: Boolean = false,
        quality: String? = "",
        seek: Long = 0,
        preAuth: String = "",
        cause: String = "user",
    ){
        super.playWith(rangerPlayTag, playerType, channelCode, title, programInfoJson, "", from, "", playType, autoStart, quality,true,seek, preAuth,cause)
    }

    fun release(force:Boolean = false){
        // For plain VOD, the native callback is kept unless force is set; switchPlayer passes
        // true.
        if (force || mPlayType != CdnManager.PlayType.VOD) JniHandler.releaseCallback(mRangerPlayTag.label)
        mPlayUrl = ""
        onPlayerListener = null
        onBusinessFunctionListener = null
        releaseSurface()
        // ThumbnailCache is one shared object, so this clears thumbnails for every view that reads
        // it.
        ThumbnailCache.clear()
    }


    fun resolvePlayUrl(backOffStatus : String = "ranger") {
        mBackOffStatus = backOffStatus
        if (isMediaPlayerReady()) {
            // With duration 60000, the limit is 58000. A seek target of 59000 falls back to 0,
            // while a current position must stay under 56000, so 55000 is kept.
            val size = duration - 2000
            val int = if (seek) {
                if (mSeekPosition < size) mSeekPosition else 0
            } else {
                val int = currentPosition;
                if (int < size - 2000) int else 0
            }
            onPlayerListener?.onSeek(int.toLong())
        }
    }

    fun handleError(position: Int) {
        if (isMediaPlayerReady()) {
            // The flag is 1 when the buffer already reaches the target; the local seek waits for
            // SeekCallback.
            seekRemote(position,currentPosition,if (mBufferPosition >= position) 1 else 0, SeekCallback(this, position))
        }
    }

    private fun seekRemote(position: Int, currentPosition: Int, bufferFlag: Int, callback: com.norvalio.jni.RangeResponseListener) {
        if (mBaseJniImpl is RangePlayer) {
            val rangePlayer = mBaseJniImpl as? RangePlayer
            rangePlayer?.requestRange(mChannelCode, position.toLong(), currentPosition, bufferFlag, callback)
        }
    }

    fun switchLanguage(lang: String) {
        if (mBaseJniImpl is RangePlayer && mProgramInfoJson.isNotEmpty()) {
            // Both the view and the media player are paused before the JSON is rewritten; a
            // failure while pausing is only logged.
            pause()
            try {
                if (isMediaPlayerReady()) {
                    if (mMediaPlayer!!.isPlaying) {
                        mMediaPlayer?.pause()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val gson = GsonProvider.gson()
            val newInfo = gson.fromJson(mProgramInfoJson, ProgramInfo::class.java)
            if (newInfo != null) {
                newInfo.setLang(lang)
                mProgramInfoJson = gson.toJson(newInfo)
            }
            if (newInfo != null && newInfo.getSources() != null && newInfo.getSources().isNotEmpty()) {
                val sources = newInfo.getSources()[0] as Sources?
                if (sources != null && "XUI_DIRECT" == sources.getMedia_code()) {
                    mProgramInfoJson = ""
                    mPlayUrl = sources.getMain_addr()
                    mHander.removeMessages(10000005)
                    mHander.sendEmptyMessageDelayed(10000005, 1000)
                    return
                }
            }
            rangerReportSt = SystemClock.elapsedRealtime()
            (mBaseJniImpl as RangePlayer).setLanguage(mChannelCode, lang)
        }
    }

    fun sendDelayedMessage(delayTime:Int){
        // Removing the pending message first makes repeated calls restart the delay instead of
        // queuing several.
        mHander.removeMessages(61702)
        mHander.sendEmptyMessageDelayed(61702,delayTime.toLong())
    }

    fun switchPlayer(playerType: Int, fromUser: Boolean = false):VodPlayerView {
        setLastError(51113)
        release(true)
        // A user choice is stored as the forced type; otherwise the type is saved under the play
        // type's label.
        if (fromUser) PlayerTypeStore.setForcedType(playerType) else PlayerTypeStore.savePlayerTypeForCode(playerType, mPlayType.label)
        // The new view uses the default withJni, so it builds its own RangePlayer.
        val playerView = VodPlayerView(context).apply {
            mSwitchPlayerType = playerType
        }
        val parent = parent as? ViewGroup
        val index = parent?.indexOfChild(this)
        playerView.layoutParams = layoutParams
        playerView.setPlayerRatio(mPlayerRatio)
        parent?.removeView(this)
        parent?.addView(playerView, index ?: 0)
        return playerView
    }

    fun reportPlayStart(): Boolean {
        return isMediaPlayerReady()
    }

    // Seeks the local player once the JNI side has answered the range request
    class SeekCallback(private val playerView: VodPlayerView, private val position: Int) : com.norvalio.jni.RangeResponseListener {
        /**
         * The result string is ignored. Setting seek and mSeekPosition lets resolvePlayUrl resume
         * from here, and a paused player is unpaused with its timer restarted.
         */
        override fun onRangeResult(result: String?) {
            if (playerView.isMediaPlayerReady()) {
                try {
                    playerView.mMediaPlayer?.seekTo(position.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                playerView.mBaseJniImpl?.sendOperation("seekTo", "", 0)
                playerView.seek = true
                playerView.mSeekPosition = position
                if (playerView.pause) {
                    playerView.backgroundPause = false
                    playerView.pause = false
                    playerView.startTimer()
                }
            }
        }
    }

}
