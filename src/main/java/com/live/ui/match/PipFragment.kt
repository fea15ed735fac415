/*
 * Hosts a picture-in-picture live player inside this fragment. playVideo checks a presenter
 * result, puts one lazily built LivePlayerView into mPipFrag, shows a rotating buffer icon and
 * starts playback through playPip. Player events come back through two listener classes. A start
 * of playback posts a delayed message, and PipHideHandler then clears the black background and the
 * buffer icon. Business callbacks mark a retry as pending or show error text. pendingRetry,
 * currentId and playerDetached together decide whether a repeat request for the same channel
 * restarts playback. releasePlayer runs on every onStop and resets these fields, so the next
 * playVideo attaches the player again.
 */
package com.live.ui.match

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.live.R
import com.live.channel.impl.PipPresenter
import com.live.mvp.pip.PipContract
import com.module.basemvp.BasePresenterFragment
import com.module.bean.PipVideoInfo
import com.module.codeprop.PipStateHolder
import com.module.util.ErrorMessages
import com.module.util.PropertiesManager
import com.player.listener.PlayerListener
import com.player.listener.MediaPlayerListener
import com.player.model.LiveType
import com.player.model.PlaybackState
import com.player.model.StreamMode
import com.player.playback2.LivePlayerView
import kotlinx.android.synthetic.main.fragment_pip.*
import tv.danmaku.ijk.media.player.IMediaPlayer

class PipFragment : BasePresenterFragment<PipPresenter>(), PipContract.PipView {

    /**
     * Built on first access with context!!, so that first access must happen while the fragment is
     * attached; the same instance is reused across every detach and reattach.
     */
    val player: LivePlayerView? by lazy { LivePlayerView(context!!) }
    private val logTag = "PipFragment"
    private var title = ""
    private var channelNo = ""
    private var currentId = ""
    private var displayMode = 1
    /**
     * Set when an attempt failed or the player reported an event; it is the only way playVideo
     * will restart the channel that is already current.
     */
    private var pendingRetry = false
    private var keepAlive = false
    /**
     * Stays true until playVideo first starts a stream and goes back to true in releasePlayer; its
     * inverse is passed to playPip as the force flag.
     */
    private var playerDetached = true
    /**
     * Message code shared by PipPlayerListener.onStart, which posts it, PipHideHandler, which
     * handles it, and playVideo, which cancels it.
     */
    private var hideMessageWhat = 200

    var videoInfo: PipVideoInfo? = null
        private set
    private var bufferAnimator: ObjectAnimator? = null
    private val playerListener = PipPlayerListener(this)
    private val businessListener = PipBusinessListener(this)
    private val hideHandler = PipHideHandler(this)



    fun getHideMessageWhat(): Int {
        return hideMessageWhat
    }

    fun setPendingRetry(retry: Boolean) {
        pendingRetry = retry
    }

    override fun createPresenter(): PipPresenter {
        val homePresenter = PipPresenter(this, this)
        return homePresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pip
    }

    override fun initViews() {
        mPipBufferView.setImageResource(R.drawable.ic_buffer_loading)
        mPipFrag.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            17 //Gravity.CENTER
        )
    }

    /**
     * Reuses the stored animator and builds a 1.5 s endless linear rotation only when none is
     * stored; the isRunning check keeps repeated calls from restarting the spin.
     */
    private fun startBufferAnimation() {
        val animator = bufferAnimator ?: ObjectAnimator.ofFloat(
            mPipBufferView,
            "rotation",
            0f,
            360f
        ).apply {
            duration = 1500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
        }
        bufferAnimator = animator
        if (animator.isRunning) return
        animator.start()
    }

    private fun stopBufferAnimation() {
        // Dropping the animator after cancel means the next startBufferAnimation builds a fresh
        // one.
        val animator = bufferAnimator ?: return
        if (animator.isRunning) animator.cancel()
        bufferAnimator = null
    }

    fun hideBufferAndError() {
        mPipBufferView?.visibility = View.GONE
        stopBufferAnimation()
        mTextPipPlayErr?.text = ""
    }

    fun showBuffering() {
        mPipBufferView.visibility = View.VISIBLE
        startBufferAnimation()
    }

    /**
     * Does nothing once attached; removeAllViews empties the container first, so the single player
     * view is the only child.
     */
    private fun attachPlayer() {
        if (playerDetached) {
            mPipFrag.removeAllViews()
            mPipFrag.addView(player)
            player?.setBackgroundColor(0xFF000000.toInt())
            player?.setOnPlayerListener(playerListener)
            player?.setOnBusinessFunctionListener(businessListener)
        }
    }

    fun playVideo(info: PipVideoInfo?, code: Int) {
        mTextPipPlayErr.text = ""
        // A nonzero code is an error: 6688 and 40044 leave current playback running, while any
        // other code stops it before the message is shown.
        if (code != 0) {
            pendingRetry = true
            if (code != 6688 && code != 40044) {
                player?.stopPlayback(true)
            }
            showPlayError(code)
            return
        }

        if (info == null || TextUtils.isEmpty(info.channelCode)) {
            pendingRetry = true
            return
        }

        // Same channel: return unless a retry is pending and the player is not progressing. For
        // example, with currentId "A" and pendingRetry false, a second call for "A" changes
        // nothing.
        if (info.channelCode == currentId) {
            if (!pendingRetry || player?.isPlayingProgress == true) {
                return
            }
        }

        // Cancels a hide posted for the previous stream, so it cannot clear the buffer icon shown
        // next.
        hideHandler.removeMessages(hideMessageWhat)
        pendingRetry = false

        attachPlayer()
        showBuffering()

        videoInfo = info
        title = info.programName ?: ""
        currentId = videoInfo?.channelCode ?: ""

        // When already attached, the background may have been made transparent by the hide
        // handler, so it is set back to black.
        if (!playerDetached) {
            player?.setBackgroundColor(0xFF000000.toInt())
        }

        // The old stream is stopped before the new one starts; currentId and title are set above
        // because playPip reads them.
        player?.stopPlayback(true)
        playPip(info, !playerDetached)
        channelNo = videoInfo?.programNo ?: ""
        mTextNoAndName.text = "$channelNo $title"
        playerDetached = false
    }

    /**
     * Ignored while no channel is current; the same channel replays directly, and another channel
     * makes the presenter request info for the stored videoInfo, which playVideo sets together
     * with currentId.
     */
    fun reloadVideo(info: PipVideoInfo?) {
        if (TextUtils.isEmpty(currentId) || info == null) return
        if (currentId == info.channelCode) {
            playPip(info)
        } else {
            presenter.requestPipInfo(videoInfo!!)
        }
    }

    fun showPlayError(errCod: Int) {
        // Nothing is shown once the activity is gone or finishing.
        val homeCtx = activity ?: return
        if (homeCtx.isFinishing) return

        hideBufferAndError()

        // Two codes get fixed strings and any other code is looked up; an empty result falls back
        // to the raw number, so code 1234 with no lookup text shows "1234".
        val message = when (errCod) {
            6688 -> getString(R.string.auth_tip_not_vip_local)
            40044 -> getString(R.string.error_code_play_type) + "24" +
                    getString(R.string.cdn_ec4, PropertiesManager.getEmail())
            else -> ErrorMessages.getErrorMessageByCode(context!!, errCod, false)
        }

        if (!TextUtils.isEmpty(message)) {
            mTextPipPlayErr.text = message
        } else {
            mTextPipPlayErr.text = errCod.toString()
        }
        // Keeps a black backdrop behind the message unless the player reports a successful play.
        if (player?.isSucPlay != true) {
            player?.setBackgroundColor(0xFF000000.toInt())
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    fun releasePlayer() {
        // The teardown runs only if something was set up, but PipStateHolder and playerDetached
        // are reset on every call so the next playVideo attaches again.
        if (videoInfo != null || !TextUtils.isEmpty(currentId)) {
            player?.setBackgroundColor(0x00000000.toInt())
            player?.handleError(displayMode)
            mPipFrag?.removeAllViews()
            currentId = ""
            videoInfo = null
            hideBufferAndError()
        }
        PipStateHolder.isActive = false
        playerDetached = true
    }


    fun isKeepAlive(): Boolean {
        return keepAlive
    }

    protected fun getHideHandler(): Handler {
        return hideHandler
    }

    /**
     * Stores the info, then starts playback using the fields currentId and title; a missing
     * channelName is sent as "0" and other missing strings as "".
     */
    override fun playPip(pipVideoInfo: PipVideoInfo, force: Boolean) {
        videoInfo = pipVideoInfo
        player?.play(
            LiveType.PIP, displayMode, currentId, title, videoInfo?.programId ?: "",
            videoInfo?.addressLicense ?: "", videoInfo?.from ?: "", videoInfo?.channelName ?: "0", force
        )
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    fun updateChannelLabel() {
        // The label is number, a space, then title, so a missing programNo leaves a leading space.
        channelNo = videoInfo?.programNo ?: ""
        mTextNoAndName.text = "$channelNo $title"
    }

    override fun onReVisible() {
    }

    /**
     * Of these callbacks, only onStart, onNetworkChanged and onStreamChanged act on the fragment.
     */
    class PipPlayerListener(private val owner: PipFragment) : MediaPlayerListener {
        override fun onBufferUpdate(code: Int) {
        }

        override fun onSeek(position: Long) {
        }

        override fun onPlayerDetached(mp: IMediaPlayer) {
        }

        override fun onStop2() {
        }

        override fun onErrorCode(code: Int) {
        }

        override fun onPlayerAttached(mp: IMediaPlayer) {
        }

        override fun onStart() {
            // Replaces any pending hide with a new one-second one, so the backdrop and icon clear
            // one second after the latest start.
            owner.getHideHandler().removeMessages(owner.getHideMessageWhat())
            owner.getHideHandler().sendEmptyMessageDelayed(
                owner.getHideMessageWhat(),
                1000L
            )
            owner.player?.setVolume()
            // Marking a retry here lets a later playVideo for this channel restart it if the
            // player has stopped progressing.
            owner.setPendingRetry(true)
        }

        override fun onNetworkChanged(state: Boolean, reconnect: Boolean) {
            // Network up shows the buffer icon; down makes the background transparent and hides
            // both the icon and the error text.
            if (state) {
                owner.showBuffering()
            } else {
                owner.player?.setBackgroundColor(0x0)
                owner.hideBufferAndError()
            }
        }

        override fun onStreamChanged(
            lineId: Int,
            single: Boolean,
            programData: String,
            eCode: String?
        ) {
            if (single) {
                owner.hideBufferAndError()
            }
        }
    }

    class PipBusinessListener(private val owner: PipFragment) : PlayerListener {
        override fun onPlayUrlsReady(
            hintErr: String,
            serverList: ArrayList<String>,
            mediaCode: String,
            cdnType: String,
            transId: String,
            eCode: String
        ) {
        }

        /**
         * Every state code reported here is shown as an error message and marks a retry.
         */
        override fun onStateChanged(stateCode: Int) {
            owner.setPendingRetry(true)
            owner.showPlayError(stateCode)
        }

        override fun onCdnType(cdnTypeDigital: PlaybackState) {
            owner.setPendingRetry(true)
        }

        override fun onTrackSelected(playStrategy: StreamMode, trackIndexOrBitrate: Int) {
            owner.setPendingRetry(true)
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment;
     * messages with any other what are ignored.
     */
    class PipHideHandler(private val owner: PipFragment) : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == owner.getHideMessageWhat()) {
                owner.player?.setBackgroundColor(0x0)
                owner.hideBufferAndError()
            }
        }
    }
}
