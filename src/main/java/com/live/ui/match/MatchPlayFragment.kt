/*
 * Hosts the player for one match channel and drives it from a channel presenter. The channel code
 * comes in through the fragment arguments, and the channel is requested in onViewCreated. The
 * presenter answers through playProgram, which hands the stream either to TVBus or to
 * LivePlayerView.play. The nested listener classes send player events back into the fragment,
 * where they toggle the buffering indicator and the error layout or open the route and feedback
 * dialogs. A LiveInfoBar is built on demand and hidden after 10 seconds by handler message 1. The
 * resumed flag gates playback, and pause and resume stop and restart the stream.
 */
package com.live.ui.match

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.live.R
import com.live.channel.contract.PlayInfoContract
import com.live.channel.list.ChannelPlayPresenter
import com.live.epg.ChannelManager
import com.live.ui.activity.MatchDetailActivity
import com.live.view.VisibilityListener
import com.live.view.player.LiveInfoBar
import com.module.basemvp.BasePresenterFragment
import com.module.util.ErrorMessages
import com.module.util.EventTracker
import com.module.util.PrefsManager
import com.module.util.RouteManager
import com.module.util.ToastUtil
import com.module.util.VideoQualityMapper
import com.module.view.PlayerFeedbackDialog
import com.player.model.LiveType
import com.player.model.PlayStrategy
import com.player.model.PlaybackState
import com.player.model.QualityLevel
import com.player.playback.PlayerTypeStore
import com.player.playback2.LivePlayerView
import com.player.listener.PlayerListener
import com.player.listener.MediaPlayerListener
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import com.norvanex.report.PlaybackReporter
import com.core.layout.GsonProvider
import kotlinx.android.synthetic.main.fragment_matchplay.*
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.io.File
import java.lang.ref.WeakReference

class MatchPlayFragment : BasePresenterFragment<PlayInfoContract.PlayInfoPresenter>(),
    PlayInfoContract.PlayInfoView, VisibilityListener {

    private val tag = "MatchPlayFragment"

    companion object {
        /**
         * Bundle key for the channel code; initViews falls back to an empty string when it is
         * absent.
         */
        private const val ARG_CHANNEL_CODE = "match_channel_code"

        fun newInstance(channelCode: String): MatchPlayFragment =
            MatchPlayFragment().apply {
                arguments = Bundle().apply { putString(ARG_CHANNEL_CODE, channelCode) }
            }
    }

    private var channelCode: String = ""

    /**
     * Nothing is built until the first .value access, which happens in initViews and needs a
     * non-null context. playerListener and businessListener are declared further down, but this
     * block runs after construction, so both are already set. The CA bundle path points at
     * cacert.pem in the app's files directory.
     */
    private val playerLazy = lazy {
        LivePlayerView(context!!).apply {
            setCaPath(this@MatchPlayFragment.context!!.filesDir.absolutePath + File.separator + "cacert.pem")
            setOnPlayerListener(playerListener)
            setOnBusinessFunctionListener(businessListener)
        }
    }

    /**
     * Stays null until ensureControlView runs, and ensureControlView only runs from
     * showControlMenu, so every use goes through ?. .
     */
    private var controlView: LiveInfoBar? = null
    private var playRatio = 0
    /**
     * Last value passed to onVisibilityChanged. It gates key handling, menu display and which
     * quality applyPlayRatio picks.
     */
    private var visible = false
    /**
     * Starts true so the first onResume does not restart anything; only onPause sets it to false.
     */
    private var resumed = true
    private var hasError = false
    /**
     * Created once on the first route result without keepPlaying, then reused. hideError and
     * onPlayUrlsReady dismiss it, and onDestroy drops it.
     */
    private var errorDialog: PlayerFeedbackDialog? = null

    /**
     * Shown in initViews until playback starts; hidden on start, on pause and whenever buffering
     * ends.
     */
    fun setControllerVisible(value: Boolean) { mPlayerController.setBufferVisible(value) }
    fun notifyProgramInfo(programData: String, playerInfo: String) {}
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean = false

    override fun initData() {}

    override fun onReVisible() {}

    private val handler = WeakHandler(this)

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. The weak reference
     * means a pending delayed message does not keep the fragment alive; if it has been collected,
     * the message is dropped. Only message 1 is acted on, and it hides the control bar.
     */
    class WeakHandler(frag: MatchPlayFragment) : Handler() {
        private val fragmentRef = WeakReference(frag)
        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get() ?: return
            when (msg.what) {
                1 -> fragment.hideMenu()
            }
        }
    }

    private val playerListener = PlayerListenerImpl(this)

    class PlayerListenerImpl(private val owner: MatchPlayFragment) : MediaPlayerListener {
        // Not part of the interface. Logs the duration against the presenter's current channel and
        // does nothing when there is none.
        fun onPlayDuration(duration: Long) {
            owner.presenter.getChannel()?.let {
                EventTracker.logChannelPlay(it.channelCode, it.name, duration)
            }
        }

        override fun onStart() {
            owner.setControllerVisible(false)
            owner.hideError()
        }

        // While loading, only the buffering indicator is shown and any error stays on screen; once
        // loading ends, the indicator and the error are both cleared.
        override fun onNetworkChanged(loading: Boolean, isBuffering: Boolean) {
            owner.setControllerVisible(loading)
            if (loading) return
            owner.hideError()
        }

        // A null activity counts as not ready, so the error is kept. The program info is forwarded
        // in every case, with a null player info turned into an empty string.
        override fun onStreamChanged(errorCode: Int, hideErr: Boolean, programData: String, playerInfo: String?) {
            val isActivityInit = owner.activity?.isFinishing?.not() ?: false
            if (isActivityInit && hideErr) owner.hideError()
            owner.notifyProgramInfo(programData, playerInfo ?: "")
        }

        override fun onPlayerDetached(mp: IMediaPlayer) {}
        override fun onStop2() {}
        override fun onErrorCode(status: Int) {}
        override fun onBufferUpdate(what: Int) {}
        override fun onSeek(position: Long) {}
        override fun onPlayerAttached(mp: IMediaPlayer) {}
    }

    private val businessListener = BusinessListenerImpl(this)

    class BusinessListenerImpl(private val owner: MatchPlayFragment) : PlayerListener {

        // Does nothing until the control bar has been built.
        override fun onCdnType(cdnTypeDigital: PlaybackState) = owner.updateCdnType(cdnTypeDigital)

        // State codes become visible errors only while the activity is alive and the fragment is
        // resumed, so errors raised after onPause are dropped.
        override fun onStateChanged(code: Int) {
            val activityValid = owner.activity?.isFinishing?.not() ?: false
            if (activityValid && owner.resumed) owner.showPlayError(code)
        }

        // The track index is ignored; only the strategy reaches the presenter.
        override fun onTrackSelected(playStrategy: PlayStrategy, index: Int) = owner.presenter.setPlayStrategy(playStrategy)

        override fun onPlayUrlsReady(
            hintErr: String,
            serverList: ArrayList<String>,
            mediaCode: String,
            cdnType: String,
            transId: String,
            eCode: String
        ) {
            // A feedback dialog from an earlier failure is closed before the route flow starts, so
            // the two are never stacked.
            if (owner.errorDialog != null && owner.errorDialog?.isShowing == true) {
                owner.errorDialog?.dismiss()
            }
            // If a route dialog is already up, a repeated callback leaves its route info and
            // listener untouched.
            if (RouteManager.isDialogShowing) return
            RouteManager.setRouteInfo(
                null, serverList, false,
                CdnManager.getPlayParams(),
                hintErr,
                eCode,
                ChannelManager.getCurrentChannel()?.name ?: "",
                mediaCode,
                CdnManager.PlayType.LIVE.label,
                cdnType,
                transId
            )
            // The loading dialog needs the fragment to be attached because of context!!. The
            // result comes back through errorListener.onRouteResult.
            RouteManager.showLoading(owner.context!!)
            RouteManager.setListener(owner.errorListener)
        }
    }

    private val errorListener = ErrorListenerImpl(this)

    class ErrorListenerImpl(private val owner: MatchPlayFragment) : RouteManager.RouteListener {
        override fun onKeyEvent(keyCode: Int, event: KeyEvent) {}

        // Results are ignored for a test-address change, or when the player is hidden or already
        // playing again.
        override fun onRouteResult(keepPlaying: Boolean, isTestAddrChange: Boolean, errCode: String) {
            if (isTestAddrChange || owner.playerLazy.value.visibility != View.VISIBLE ||
                owner.playerLazy.value.isPlaying()) return

            val tipError = owner.playerLazy.value.mTipErr

            // Exactly one of four outcomes happens. Tip code 21300 yields the EC10 text, which is
            // shown at the bottom. Without keepPlaying, the feedback dialog opens; its player-type
            // flag is true when PlayerTypeStore returns 2. With keepPlaying and a non-zero tip
            // code, the EC6 or EC12 text goes to the error layout. Otherwise a toast is shown. All
            // branches except the first evaluate to an empty string.
            val errorMsg = if (tipError == 21300) {
                "EC10" + owner.context!!.getString(R.string.cdn_ec10)
            } else {
                if (!keepPlaying) {
                    if (owner.errorDialog == null) {
                        owner.errorDialog = PlayerFeedbackDialog(
                            owner.context!!,
                            PlayerTypeStore.getPlayerType(owner.channelCode) == 2
                        )
                        owner.errorDialog?.setKeyListener(ErrorDialogListenerImpl(owner))
                    }
                    if (owner.errorDialog?.isShowing == false) {
                        owner.errorDialog?.show()
                    }
                } else if (tipError != 0) {
                    // Example: keepPlaying true, tip code 5 and errCode "EC6" show "EC6" followed
                    // by the cdn_ec6 string. Any other errCode, such as "EC3", gets the cdn_ec12
                    // text appended.
                    owner.showPlayError(0, false, if (errCode == "EC6") {
                        errCode + owner.context!!.getString(R.string.cdn_ec6)
                    } else {
                        errCode + owner.context!!.getString(R.string.cdn_ec12)
                    })
                } else {
                    ToastUtil.showCommonToast(
                        owner.context!!,
                        owner.context!!.getString(R.string.nd_stable_connect),
                        1,
                        Gravity.CENTER
                    )
                }
                ""
            }

            // Only the EC10 branch gets past this check, so no message is shown twice.
            if (TextUtils.isEmpty(errorMsg)) return
            owner.showPlayError(0, false, errorMsg)
        }

        // Keys pressed in the dialog go to handleKeyEvent, which in this fragment does nothing and
        // returns false.
        class ErrorDialogListenerImpl(private val owner: MatchPlayFragment) : PlayerFeedbackDialog.KeyEventListener {
            override fun onKeyEvent(keyCode: Int, event: KeyEvent) {
                owner.handleKeyEvent(keyCode, event)
            }
        }
    }

    override fun createPresenter(): PlayInfoContract.PlayInfoPresenter = ChannelPlayPresenter(this, this)

    override fun getLayoutId(): Int = R.layout.fragment_matchplay

    override fun useEventBus(): Boolean = hasError

    override fun initViews() {
        channelCode = arguments?.getString(ARG_CHANNEL_CODE) ?: ""

        // The player fills the container and is inserted at index 0, so the control bar, added
        // later at index 1, draws above it.
        playerLazy.value.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        flContainer.addView(playerLazy.value, 0)

        setControllerVisible(true)

        // Lifecycle binding is skipped when no moduleBridging is registered.
        ProductRegistry.moduleBridging?.bindLifecycle(lifecycle)

        // Keys are ignored while hidden. BACK on key down is passed to MatchDetailActivity, when
        // that is the host, and consumed; a BACK key up falls through and returns false. All four
        // D-pad directions are consumed in both directions so focus never leaves the player. Any
        // other key down opens the menu but still returns false.
        flContainer.setOnKeyListener { _, keyCode, event ->
            if (!visible) {
                return@setOnKeyListener false
            }
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        (activity as? MatchDetailActivity)?.onPlayerBackPressed()
                        return@setOnKeyListener true
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT -> return@setOnKeyListener true

                // 其他按键（含菜单键）按下时显示控制菜单
                else -> if (event.action == KeyEvent.ACTION_DOWN) showControlMenu()
            }
            return@setOnKeyListener false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Before this point, onVisibilityChanged only stored the flag, so the saved value is
        // applied once the channel request is under way.
        presenter.requestChannel(channelCode)
        onVisibilityChanged(visible)
    }

    /**
     * Before the view exists, only the flag is stored. Afterwards, becoming visible takes focus
     * and opens the menu, and both states re-apply the quality.
     */
    override fun onVisibilityChanged(value: Boolean) {
        visible = value
        if (isViewCreated()) {
            if (visible) {
                focusContainer()
                showControlMenu()
            }
            applyPlayRatio()
        }
    }

    /**
     * Example: with play_ratio stored as 2, a visible fragment calls toPlayerQuality(2), and a
     * hidden one always calls toPlayerQuality(0). The default when nothing is stored is 0.
     */
    private fun applyPlayRatio() {
        if (visible) {
            playRatio = (PrefsManager.getPreferences().get(
                "play_ratio",
                0
            ) as Number).toInt()
            playerLazy.value.setPlayerRatio(VideoQualityMapper.INSTANCE.toPlayerQuality(playRatio))
        } else {
            playerLazy.value.setPlayerRatio(VideoQualityMapper.INSTANCE.toPlayerQuality(0))
        }
    }

    override fun showPlayError(errcode: Int, showEpg: Boolean, errMsg: String) {
        // The work is posted to the handler, so callers on player callback threads update the
        // views on the handler's Looper thread.
        handler.post {
            // An empty errMsg is replaced by the text looked up for errcode and showEpg. If the
            // result is still empty, or mLayoutError is null, nothing changes.
            val reminder = errMsg.ifEmpty {
                ErrorMessages.getErrorMessageByCode(context!!, errcode, showEpg)
            }
            mLayoutError?.apply {
                if (reminder.isEmpty()) return@post

                if (this.visibility != View.VISIBLE) {
                    this.visibility = View.VISIBLE
                }
                // Account type "6" shows the stored user name; every other type shows the user id.
                val account =
                    if (UserSessionManager.getAccountTypeCode() == "6") {
                        UserSessionManager.getStoredUserName()
                    } else {
                        UserSessionManager.getUserId()
                    }
                mTextAccount.text =
                    String.format(getString(R.string.error_dialog_account), account)
                mTextVersion.text =
                    String.format(
                        getString(R.string.error_dialog_version),
                        AppUtils.getVersionName(this@MatchPlayFragment.context)
                    )
                mTextError.text = reminder
            }
        }
    }

    override fun hideError() {
        if (mLayoutError?.visibility == View.VISIBLE) {
            mLayoutError?.visibility = View.GONE
        }
        // Route state is reset along with the error, so a cleared error also ends a pending route
        // flow.
        RouteManager.reset()
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
    }

    private var tvbusCallback: com.live.tvbus.TvbusManager.TvbusCallback? = null

    // Pede o canal ao TVBus e toca a URI devolvida no player interno
    private fun tocarTvbusJogo(tvbusAddr: String?, channelCode: String, autoStart: Boolean) {
        // Kept in a field so playProgram and onDestroy can unregister it. A null uri, an error
        // flag or any exception all show error 10021.
        tvbusCallback = object : com.live.tvbus.TvbusManager.TvbusCallback {
            override fun setStatus(s: String) {}

            override fun onChannelReady(uri: android.net.Uri?, setErro: Boolean, txterro: String?) {
                try {
                    if (setErro || uri == null) {
                        showPlayError(10021, false, "")
                        return
                    }
                    // A channel that becomes ready while the fragment is paused is dropped without
                    // an error.
                    if (!resumed) return
                    val p = playerLazy.value
                    p.playUrl(uri.toString(), 0, null, "tvbus", autoStart)
                    // TVBus streams are forced to FHD regardless of the play_ratio preference, and
                    // a failure here is ignored.
                    try { p.setPlayerRatio(com.player.model.QualityLevel.FHD) } catch (e: Throwable) {}
                } catch (t: Throwable) {
                    showPlayError(10021, false, "")
                }
            }

            override fun onTvCoreReady(ok: Boolean, tvcore: Int, mkcache: Int, auth: Int) {}
        }
        // Registration comes before the request so the callback is in place for the answer.
        try {
            val tb = com.live.tvbus.TvbusManager.get()
            tb.addListener(tvbusCallback!!, false)
            tb.requestChannel(tvbusAddr)
        } catch (t: Throwable) {
            showPlayError(10021, false, "")
        }
    }

    override fun playProgram(
        programInfo: ProgramInfo, channelCode: String,
        icdnLicense: String, autoStart: Boolean, quality: String,
        listQuality: ArrayList<Int>
    ) {
        // An empty JSON string aborts with code 10021 and a playback report for the current
        // channel.
        val jsonProg = GsonProvider.getGson().toJson(programInfo)
        if (TextUtils.isEmpty(jsonProg)) {
            showPlayError(10021)
            PlaybackReporter.report(
                channelCode,
                "",
                "live",
                "",
                ChannelManager.getCurrentChannel()!!.name,
                "10021"
            )
            return
        }

        // The previous TVBus callback is removed first, so an older request cannot start playing
        // over this one.
        try {
            tvbusCallback?.let {
                com.live.tvbus.TvbusManager.get().removeListener(it)
                tvbusCallback = null
            }
        } catch (t: Throwable) { }

        // Endereço da primeira fonte decide se o canal vai pelo TVBus
        val srcs: List<Sources?>? = programInfo.sources
        // Example: sources [null, x] or an empty list give null; only the first entry is checked.
        val tvbusAddr = if (srcs != null && srcs.isNotEmpty() && srcs[0] != null) srcs[0]?.media_code else null

        if (com.live.tvbus.TvbusManager.isTvbus(tvbusAddr)) {
            tocarTvbusJogo(tvbusAddr, channelCode, autoStart)
            return
        }

        // Stops any running TVBus stream before switching to the regular player.
        try { com.live.tvbus.TvbusManager.get().stopStream() } catch (t: Throwable) {}

        val streamType = LiveType.MATCH
        // While paused, nothing is started; onResume later calls resumePlayback, which re-requests
        // the channel or restarts the player.
        if (resumed) {
            playerLazy.value.play(
                streamType, 0, channelCode, presenter.getChannel()?.name ?: "",
                jsonProg, icdnLicense, "Match", quality, autoStart
            )
        }
    }

    /**
     * 显示控制菜单
     */
    override fun showControlMenu() {
        // Nothing is shown while the fragment is hidden or before the presenter has a channel.
        // Otherwise the bar is built if needed, bound to the presenter and given the 10-second
        // auto-hide.
        val channel = presenter.getChannel()
        if (!visible || channel == null) return
        ensureControlView()
        controlView?.visibility = View.VISIBLE
        showMenuAutoHide()
    }

    fun ensureControlView() {
        // Built at most once and skipped while detached; index 1 places it above the player.
        if (controlView != null || context == null) return
        controlView = LiveInfoBar(context!!).apply {
            setOnBottomMenuListener(BottomMenuListenerImpl(this@MatchPlayFragment))
        }
        flContainer.addView(
            controlView, 1,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    class BottomMenuListenerImpl(private val owner: MatchPlayFragment) : LiveInfoBar.BottomMenuListener {
        /**
         * The chosen quality goes straight to the player without updating play_ratio, and it
         * restarts the 10-second hide timer.
         */
        override fun onQualityChanged(ratio: QualityLevel) {
            owner.playerLazy.value.setPlayerRatio(ratio)
            owner.scheduleMessage(1, 10000)
        }

        override fun onBackPressed() {
            owner.hideMenu()
        }

        override fun onFocusGained() {
            owner.scheduleMessage(1, 10000)
        }
    }

    /**
     * Focus returns to the container so its key listener receives keys again.
     */
    private fun hideMenu() {
        controlView?.visibility = View.GONE
        focusContainer()
    }

    private fun focusContainer() {
        flContainer.isFocusable = true
        flContainer.requestFocus()
    }

    private fun showMenuAutoHide() {
        presenter.bindInfoView(controlView)
        scheduleMessage(1, 10000)
    }

    /**
     * Removing the pending message first keeps a single timer alive. For example, shown at 0 s and
     * then focus gained at 4 s means it hides at 14 s.
     */
    private fun scheduleMessage(code: Int, delay: Long) {
        handler.removeMessages(code)
        handler.sendEmptyMessageDelayed(code, delay)
    }

    private fun updateCdnType(cdnType: PlaybackState) {
        controlView?.apply {
            setCdnTypeImage(cdnType)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a resume after a pause restarts playback.
        if (!resumed) resumePlayback()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        pausePlayback()
    }

    private fun resumePlayback() {
        // Nothing happens without a presenter or channel. If the channel code differs from the
        // player's, the channel is requested again; otherwise the player restarts in place.
        if (hasPresenter()) {
            val channel = presenter.getChannel() ?: return
            if (channel.channelCode.isNotEmpty() &&
                channel.channelCode != playerLazy.value.mChannelCode
            ) {
                presenter.requestChannel(channel.channelCode)
            } else {
                playerLazy.value.restart(false)
            }
        }
    }

    private fun pausePlayback() {
        setControllerVisible(false)
        // The indicator is hidden first so it does not stay on screen over a stopped player.
        playerLazy.value.stopPlayback(true)
    }

    override fun onDestroy() {
        // Pending message 1 is cleared first so hideMenu never runs on a destroyed view. The TVBus
        // callback and stream, the player, the route state and the dialog are then released before
        // super.onDestroy.
        handler.removeCallbacksAndMessages(null)
        try {
            tvbusCallback?.let {
                com.live.tvbus.TvbusManager.get().removeListener(it)
                tvbusCallback = null
            }
        } catch (t: Throwable) { }
        try { com.live.tvbus.TvbusManager.get().stopStream() } catch (t: Throwable) { }
        playerLazy.value.handleError()
        RouteManager.reset(true)
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
        errorDialog = null
        super.onDestroy()
    }

}
