package com.live.ui.match

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.common.utils.cache.CacheUtils
import com.core.layout.GsonProvider
import com.live.R
import com.live.channel.contract.PlayerContract
import com.live.channel.list.LivePlayPresenter
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.view.LockTimeView
import com.live.view.player.InfoBarView
import com.live.view.player.LivePlayerController
import com.live.view.player.MosaicoBorder
import com.module.basemvp.BasePresenterFragment
import com.module.bean.PipVideoInfo
import com.module.childlock.dialog.InputPasswordDialog
import com.module.codeprop.PipStateHolder
import com.module.event.AwakenVoiceAssistEvent
import com.module.event.ChangeUserAccountSuccessEvent
import com.module.event.GetLiveDataSuccessEvent
import com.module.event.GetLiveFavoriteSucEvent
import com.module.event.HideContentFragmentEvent
import com.module.event.LiveGuideShow
import com.module.event.LockChannelEvent
import com.module.event.LockMonitorEvent
import com.module.event.ShowLiveInfoBarEvent
import com.module.event.StopLiveStreamEvent
import com.module.event.ToStartPlayBackEvent
import com.module.event.ToStartPlayEvent
import com.module.event.ToStartPlayVoiceSearchEvent
import com.module.event.UpdateLiveNoticeEvent
import com.module.util.ErrorMessages
import com.module.util.PrefsManager
import com.module.util.VideoQualityMapper
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import com.player.listener.CompletionListener
import com.player.listener.MediaPlayerListener
import com.player.model.LiveType
import com.player.model.QualityLevel
import com.player.playback2.LivePlayerView
import com.rentarex.bean.EpgProgram
import com.rentarex.cdn.CdnManager
import com.rentarex.result.Channel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * The live player: plays the selected channel of ChannelManager, switches it with up/down and
 * number keys, plays catch-up programmes, and carries the info bar (quality, ratio, favourite,
 * previous, player, lock, PIP), the time lock panel, the PIN prompt and the four-way mosaic. It
 * sits in LiveFragment, or in HomeLiveFragment on the home page ("HomeLive").
 */
class LivePlayFragment : BasePresenterFragment<PlayerContract.PlayerPresenter>(), PlayerContract.PlayerView,
    InfoBarView.BottomMenuListener, LockTimeView.LockListener {

    private var player: LivePlayerView? = null
    private val livePlayer: LivePlayerView get() = player ?: LivePlayerView(requireContext()).also { player = it }
    private val handler = PlayHandler(this)
    private var renderCallback: CompletionListener? = null
    private val numberInput = StringBuilder()
    private var fullScreen = true
    private var playbackMode = false
    private var playbackIndex = 0
    private val playbackPrograms = ArrayList<EpgProgram>()
    private var lockView: LockTimeView? = null
    private var lockChannel: Channel? = null
    private var pinDialog: InputPasswordDialog? = null
    private var mosaic: MosaicoBorder? = null
    private var pipInfo: PipVideoInfo? = null
    /** After Swap: the channel that goes to the PIP window once this player has the other one. */
    private var swapIndex = -1

    override fun getLayoutId(): Int = R.layout.fragment_live_play

    override fun createPresenter(): PlayerContract.PlayerPresenter = LivePlayPresenter(this, this)

    /** Subscribes to the live events of LiveEventIndex. */
    override fun useEventBus(): Boolean = true

    override fun onReVisible() {}

    override fun initViews() {
        findView(R.id.mFlVideo)?.let {
            (it as FrameLayout).addView(livePlayer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        livePlayer.setOnPlayerListener(RenderListener(this))
        infoBar()?.setOnBottomMenuListener(this)
        infoBar()?.setLiveHandle(handler)
        applyPlayRatio()
    }

    override fun loadData() {
        super.loadData()
        presenter.loadInfoBarIcons()
        if (ChannelManager.hasChannels()) startPlay()
    }

    private fun infoBar(): InfoBarView? = findView(R.id.mInfoBar) as? InfoBarView

    private fun controller(): LivePlayerController? = findView(R.id.mLiveController) as? LivePlayerController

    fun getPageType(): String = (parentFragment as? LiveFragment)?.getDataTag() ?: "HomeLive"

    /** The live shell over this player: its parent, or on the home page the one over the tile. */
    private fun shell(): LiveFragment? = parentFragment as? LiveFragment
        ?: activity?.supportFragmentManager?.fragments?.filterIsInstance<LiveFragment>()?.firstOrNull()

    fun getDataTag(): String = getPageType()

    fun isPlayBackMode(): Boolean = playbackMode

    /** The past programme playing, while in catch-up. */
    fun getCurrentProgram(): EpgProgram? = if (playbackMode) playbackPrograms.getOrNull(playbackIndex) else null

    fun setVideoRenderCallback(callback: CompletionListener) {
        renderCallback = callback
    }

    /** Plays the selected channel. */
    fun startPlay() {
        if (!hasPresenter()) return
        playbackMode = false
        presenter.resume()
    }

    fun playPrevious() {
        if (hasPresenter()) presenter.playPreviousChannel(infoBar())
    }

    /** The PIP window's programme: the channel playing when PIP is turned on. */
    fun currentPipInfo(): PipVideoInfo? = pipInfo

    // ── home tile (HomeLiveFragment) ──────────────────────────────

    /** Full screen on the home page: the info bar and keys only work then. */
    fun setFullScreenMode(isFullScreen: Boolean) {
        fullScreen = isFullScreen
    }

    fun hideOverlays() {
        hideInfoBar()
        controller()?.hideChannelNo()
    }

    /** After entering full screen: the info bar of the channel. */
    fun showChannelInfoBar() {
        showInfoBar()
    }

    fun dismissPinDialog() {
        setFullScreen()
    }

    /** The page shows again: the selected channel plays again. */
    fun playAgain() {
        startPlay()
    }

    /** The page is left: playback stops. */
    fun stopPlayback() {
        livePlayer.stopPlayback(true)
    }

    fun retryFavoritesLoad() {
        if (hasPresenter()) presenter.retryFavoritesLoad()
    }

    /** Plays the channels of a column. */
    fun switchLine(columnId: Int) {
        if (hasPresenter()) presenter.playColumn(columnId)
    }

    fun applyPlayRatio() {
        val ratio = if (fullScreen) (PrefsManager.getPreferences().get("play_ratio", 0) as Number).toInt() else 0
        livePlayer.setPlayerRatio(VideoQualityMapper.INSTANCE.toPlayerQuality(ratio))
    }

    /** A voice command naming a channel number or name. */
    fun handleVoiceAssist(event: AwakenVoiceAssistEvent) {
        val words = event.voiceMsg.trim()
        val channels = ChannelManager.getChannels()
        val index = words.toIntOrNull()?.let { ChannelManager.getChannelIndex(it) }
            ?: channels.indexOfFirst { it.name.equals(words, true) }
        if (index != null && index in channels.indices) {
            ChannelManager.setCurrentIndex(index)
            startPlay()
        }
    }

    fun handleKey(keyCode: Int, event: KeyEvent): Boolean = handleKeyEvent(keyCode, event)

    // ── keys ──────────────────────────────────────────────────────

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (!isViewCreated() || !fullScreen || event.action != KeyEvent.ACTION_DOWN) return false
        if (lockView != null) return false
        if (mosaic?.handleKeyEvent(keyCode, event) == true) return true
        if (infoBar()?.visibility == View.VISIBLE && keyCode !in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                hideInfoBar()
                return true
            }
            return infoBar()?.handleArrowKey(keyCode, event) == true
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_UP -> onUpKey()
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> onDownKey()
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_INFO -> showInfoBar()
            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> inputNumber(keyCode - KeyEvent.KEYCODE_0)
            else -> return false
        }
        return true
    }

    private fun inputNumber(digit: Int) {
        if (numberInput.length >= 4) numberInput.setLength(0)
        numberInput.append(digit)
        controller()?.showChannelNo(numberInput.toString().toInt())
        handler.removeMessages(MSG_NUMBER)
        handler.sendEmptyMessageDelayed(MSG_NUMBER, 2000)
    }

    /** Plays the channel whose number was typed. */
    private fun commitNumber() {
        val number = numberInput.toString().toIntOrNull()
        numberInput.setLength(0)
        controller()?.hideChannelNo()
        val index = number?.let { ChannelManager.getChannelIndex(it) } ?: return
        if (index in ChannelManager.getChannels().indices) {
            ChannelManager.setCurrentIndex(index)
            startPlay()
            presenter.fillInfoBar(infoBar())
        }
    }

    private fun showInfoBar() {
        val bar = infoBar() ?: return
        if (!hasPresenter() || ChannelManager.getSelectedChannel() == null) return
        bar.visibility = View.VISIBLE
        presenter.fillInfoBar(bar)
        scheduleHide()
    }

    private fun hideInfoBar() {
        handler.removeMessages(MSG_HIDE_INFO_BAR)
        infoBar()?.visibility = View.GONE
        view?.requestFocus()
    }

    private fun scheduleHide() {
        handler.removeMessages(MSG_HIDE_INFO_BAR)
        handler.sendEmptyMessageDelayed(MSG_HIDE_INFO_BAR, 10000)
    }

    // ── info bar actions ──────────────────────────────────────────

    override fun onQualityChanged(index: Int, quality: String) {
        presenter.changeSource(index, quality)
        scheduleHide()
    }

    override fun onPlayInfoChanged(level: QualityLevel) {
        livePlayer.setPlayerRatio(level)
        scheduleHide()
    }

    /** Row 0 turns PIP on or off; "Swap" plays the PIP channel here and this one in the window. */
    override fun onPipChanged(type: Int, operate: String) {
        when (operate) {
            "On" -> PipStateHolder.isActive = true
            "Off", "Close" -> PipStateHolder.isActive = false
            "Swap" -> {
                val pipChannel = pipInfo?.channel
                val current = ChannelManager.getSelectedChannel()
                val index = ChannelManager.getChannels().indexOfFirst { it.channelCode == pipChannel?.channelCode }
                if (pipChannel != null && current != null && index >= 0) {
                    swapIndex = index
                    presenter.playChannel(current, false)
                }
            }
        }
        shell()?.showPip()
        scheduleHide()
    }

    override fun onMenuInfoClicked() {
        hideInfoBar()
        shell()?.showContent()
    }

    override fun onPreviousClicked() {
        presenter.playPreviousChannel(infoBar())
    }

    override fun onFavClicked() {
        presenter.toggleFavorite(infoBar())
        scheduleHide()
    }

    override fun onUpKey() {
        presenter.moveSelectedChannel(-1)
        playSelected()
    }

    override fun onDownKey() {
        presenter.moveSelectedChannel(1)
        playSelected()
    }

    /** The channel chosen with up/down plays here, or in the PIP window while PIP is on; the info bar shows it. */
    private fun playSelected() {
        if (PipStateHolder.isActive) shell()?.showPip() else startPlay()
        presenter.fillInfoBar(infoBar())
    }

    override fun onFocusGained() {
        scheduleHide()
    }

    override fun onPlayerTypeChanged(type: Int) {
        controller()?.showSwitching()
        player = livePlayer.sendDelayedMessage(if (type == 0) 1 else 2).also { it.setOnPlayerListener(RenderListener(this)) }
        startPlay()
    }

    override fun onLockRequested(channelNumber: Int): Boolean {
        val channel = ChannelManager.getChannels().getOrNull(channelNumber) ?: return false
        hideInfoBar()
        showLockView(channel)
        return true
    }

    // ── time lock panel ───────────────────────────────────────────

    private fun showLockView(channel: Channel) {
        val root = view as? ViewGroup ?: return
        lockChannel = channel
        val panel = lockView ?: LockTimeView(requireContext()).also {
            it.setLockListener(this)
            it.setBackgroundResource(R.color.color_e60c0d0f)
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            lockView = it
        }
        panel.hideHint()
        presenter.loadLockWindow(channel)
    }

    private fun closeLockView() {
        // With no panel shown the focus stays where it is: the home tile plays while the tabs or
        // the tile have it.
        val panel = lockView ?: return
        if (!panel.isDetached()) panel.removeFromParent()
        lockView = null
        view?.requestFocus()
    }

    override fun onConfirm(view: LockTimeView, startTime: String?, endTime: String?) {
        presenter.saveLockWindow(startTime, endTime)
    }

    override fun onUnlockClick(view: LockTimeView) {
        presenter.removeLockWindow()
    }

    override fun onBackPressed() {
        lockView = null
        view?.requestFocus()
    }

    override fun onKeyPressed() {}

    // ── PlayerView ────────────────────────────────────────────────

    override fun updatePlayInfo(
        programInfo: ProgramInfo, channelCode: String, license: String?, switchSource: Boolean,
        category: String, quality: String, qualities: ArrayList<Int>, pipProgram: ProgramInfo
    ) {
        if (!isAdded) return
        val gson = GsonProvider.gson()
        val channel = ChannelManager.getSelectedChannel()
        pipInfo = PipVideoInfo(
            (ChannelManager.getCurrentIndex() + 1).toString(), channelCode, CdnManager.PlayType.LIVE, gson.toJson(programInfo),
            license ?: "", "pip", quality, channel?.name ?: "", qualities.size > 1, gson.toJson(pipProgram), "0", channel, false, 0
        )
        controller()?.setPlayNotice("")
        controller()?.setBufferVisible(true)
        livePlayer.play(liveType(), 0, channelCode, channel?.name ?: "", gson.toJson(programInfo), license ?: "", category, quality, true)
        applyPlayRatio()
        if (swapIndex >= 0) {
            ChannelManager.setCurrentIndex(swapIndex)
            swapIndex = -1
            PipStateHolder.isActive = true
            shell()?.showPip()
        }
    }

    private fun liveType(): LiveType = when (getPageType()) {
        "MatchLive" -> LiveType.MATCH_LIVE
        "VoiceLive", "NewVoiceLive" -> LiveType.VOICE_LIVE
        "FreeLive" -> LiveType.FREE_LIVE
        else -> LiveType.LIVE
    }

    override fun playBack(sources: List<Sources>, isHistory: Boolean) {
        val program = getCurrentProgram() ?: return
        val contentId = program.contentId ?: ""
        val info = ProgramInfo(
            contentId, "rec", program.programName ?: "", "", 15000000000L,
            CdnManager.vodSwitchTimes.second * 1000000000L, sources, 0L, "", LiveType.RECORD.label
        )
        controller()?.setPlayNotice("")
        controller()?.setBufferVisible(true)
        livePlayer.play(LiveType.RECORD, 0, contentId, program.programName ?: "", GsonProvider.gson().toJson(info), "", "live", "", true)
    }

    override fun prepareChannel(channel: Channel) {
        playbackMode = false
        closeLockView()
        controller()?.setPlayNotice("")
        controller()?.setChannelName(channel.name)
        context?.let { CacheUtils.putValue(it, "live_last_channel_code", channel.channelCode) }
        showMosaic(channel)
    }

    /** A four-way mosaic channel gets the border: a corner picks the sound, OK plays that channel. */
    private fun showMosaic(channel: Channel) {
        val quarters = channel.mosaicChannes
        if (quarters == null || quarters.size != 4) {
            mosaic?.detachFromParent()
            return
        }
        val root = view as? ViewGroup ?: return
        val border = mosaic ?: MosaicoBorder(requireContext(), root).also { mosaic = it }
        border.setFocusListener { q -> quarters[q].audioTrackInx?.let { livePlayer.setAudioTrack(it, quarters[q].language ?: "") } }
        border.setClickListener { q ->
            val index = ChannelManager.getChannels().indexOfFirst { it.channelCode == quarters[q].channelCode }
            if (index >= 0) {
                border.detachFromParent()
                ChannelManager.setCurrentIndex(index)
                startPlay()
            }
        }
        border.moveFocus(0)
    }

    override fun onChannelNameChanged(name: String) {
        controller()?.setChannelName(name)
    }

    /** A restricted channel: the PIN opens it. */
    override fun onChannelRestricted(channel: Channel) {
        askPin(channel)
    }

    /** Inside the channel's lock window: the PIN opens it. */
    override fun onLockedWithPassword(channel: Channel) {
        askPin(channel)
    }

    override fun onBufferStart() {
        controller()?.setBufferVisible(true)
    }

    override fun onRequestPassword() {
        ChannelManager.getSelectedChannel()?.let { askPin(it) }
    }

    /** Locked while no PIN is set: nothing plays. */
    override fun onLockedWithoutPassword() {
        livePlayer.stopPlayback(true)
        controller()?.setBufferVisible(false)
        controller()?.setPlayNotice(getString(R.string.adult_set_child_pwd_tips_1))
    }

    override fun hidePlaceholder() {
        controller()?.setPlayNotice("")
    }

    override fun onPlayPause() {
        controller()?.setPlayNotice("")
    }

    override fun onPlayResume() {
        controller()?.setBufferVisible(true)
    }

    override fun showStoredLockWindow() {
        lockChannel?.let { presenter.loadLockWindow(it) }
    }

    override fun onPlayerRelease() {
        controller()?.setBufferVisible(true)
    }

    override fun showPlayNotice(strRes: Int) {
        controller()?.setPlayNotice(getString(strRes))
    }

    override fun onSeek(errCode: Int) {
        controller()?.setBufferVisible(false)
    }

    override fun showLockHint(strRes: Int, colorRes: Int) {
        lockView?.showHint(strRes, colorRes)
    }

    override fun showLockWindow(startTime: String, endTime: String) {
        lockView?.setTimes(startTime, endTime)
    }

    override fun onLockWindowDiffers(startTime: String, endTime: String) {
        presenter.replaceLockWindow(startTime, endTime)
    }

    override fun showNoPinHint() {
        lockView?.showHint(R.string.adult_set_child_pwd_tips_1, R.color.color_ef303b)
    }

    override fun closeLockPanel(locked: Boolean) {
        infoBar()?.setLockStatus(locked)
        handler.postDelayed({ closeLockView() }, 1000)
    }

    override fun setFullScreen() {
        pinDialog?.dismissAllowingStateLoss()
        pinDialog = null
        controller()?.setPlayNotice("")
    }

    override fun setInfoBarIcons(icons: ArrayList<Drawable>) {
        infoBar()?.setupBottomMenuIcon(icons)
    }

    /** Playback the account may not have: nothing plays and the reason shows. */
    override fun showMessage(message: String) {
        livePlayer.stopPlayback(true)
        controller()?.setBufferVisible(false)
        controller()?.setPlayNotice(message)
    }

    override fun switchQuality(channelCode: String, quality: String) {
        livePlayer.switchQuality(channelCode, quality)
    }

    override fun stopPlay(isError: Boolean) {
        livePlayer.stopPlayback(true)
        controller()?.setBufferVisible(false)
    }

    private fun askPin(channel: Channel) {
        livePlayer.stopPlayback(true)
        controller()?.setBufferVisible(false)
        if (pinDialog != null || !isAdded) return
        pinDialog = InputPasswordDialog().also {
            it.setCallback(object : InputPasswordDialog.PasswordCallback {
                override fun onSuccess() {
                    pinDialog = null
                    presenter.playChannel(channel, false)
                }

                override fun onPasswordError() {}

                override fun onBackPressed() {
                    pinDialog = null
                }
            })
            it.show(childFragmentManager, "LivePinDialog")
        }
    }

    // ── errors from the presenter ─────────────────────────────────

    fun showPlayError(
        code: Int, isError: Boolean, msg: String, path: String, biz: String,
        channelCode: String, channelName: String, token: String, extra: String
    ) {
        val text = msg.ifEmpty { ErrorMessages.getErrorMessageByCode(requireContext(), code, isError) }
        controller()?.setBufferVisible(false)
        controller()?.setPlayNotice(text.ifEmpty { code.toString() })
    }

    fun showErrorCode(code: String) {
        controller()?.setBufferVisible(false)
        controller()?.setPlayNotice(getString(R.string.error_code_play_type) + code)
    }

    // ── events ────────────────────────────────────────────────────

    @Subscribe
    fun getFavListSucMessage(event: GetLiveFavoriteSucEvent) {
        if (infoBar()?.visibility == View.VISIBLE) presenter.fillInfoBar(infoBar())
    }

    /** The channel list asks for a channel's time lock. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun lockChannel(event: LockChannelEvent) {
        showLockView(event.channel)
    }

    /**
     * The channels of the cached or all-channels column of this page are ready: play them. The
     * voice page plays the channel asked for, which its presenter places itself (ToStartPlayEvent).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getLiveDataSuccess(event: GetLiveDataSuccessEvent) {
        if (event.from != getPageType() || event.from == "NewVoiceLive") return
        playbackMode = false
        presenter.playColumn(event.columnId)
    }

    @Subscribe
    fun toStartPlay(event: ToStartPlayEvent) {
        startPlay()
    }

    /** A past programme was chosen in the EPG: catch-up from it on. */
    @Subscribe
    fun toStartPlayBack(event: ToStartPlayBackEvent) {
        playbackPrograms.clear()
        playbackPrograms.addAll(EpgManager.playingEpgs)
        playbackIndex = 0
        playbackMode = playbackPrograms.isNotEmpty()
        if (playbackMode) presenter.playCatchUp()
    }

    @Subscribe
    fun hideContent(event: HideContentFragmentEvent) {
        shell()?.hideContent()
    }

    @Subscribe
    fun showInfoBar(event: ShowLiveInfoBarEvent) {
        showInfoBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun toStartPlayVoiceSearch(event: ToStartPlayVoiceSearchEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        startPlay()
    }

    /** A time lock was set or removed: the timer of the playing channel follows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun findLockChannel(event: LockMonitorEvent<*>) {
        val channelList = event.channel as? com.live.db.ChannelList ?: return
        (presenter as? LivePlayPresenter)?.updateLockTimer(channelList, event.isLocked)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeUserAccountSuccess(event: ChangeUserAccountSuccessEvent) {
        startPlay()
    }

    @Subscribe
    fun updateLiveNotice(event: UpdateLiveNoticeEvent) {
        controller()?.hideNotice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopLiveStream(event: StopLiveStreamEvent) {
        livePlayer.stopPlayback(true)
    }

    @Subscribe
    fun liveGuideShow(event: LiveGuideShow) {
        if (event.show) handler.removeMessages(MSG_HIDE_INFO_BAR) else scheduleHide()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        livePlayer.stopPlayback(true)
        super.onDestroyView()
    }

    /** Hides the loading mark once the picture runs, and tells the home tile. */
    class RenderListener(private val fragment: LivePlayFragment) : MediaPlayerListener {
        override fun onStart() {
            fragment.controller()?.setBufferVisible(false)
            fragment.controller()?.showSwitchSuccess()
            fragment.renderCallback?.onComplete()
        }

        override fun onBufferUpdate(bufferProgress: Int) {}
        override fun onStreamChanged(index: Int, actual: Boolean, streamUrl: String, streamCode: String) {}
        override fun onSeek(position: Long) {}
        override fun onPlayerAttached(player: IMediaPlayer) {}
        override fun onNetworkChanged(dropped: Boolean, available: Boolean) {
            fragment.controller()?.setBufferVisible(dropped)
        }
        override fun onStop2() {}
        override fun onErrorCode(errorCode: Int) {
            fragment.showPlayError(errorCode, true, "", "", "live", "", "", "", "")
        }
        override fun onPlayerDetached(player: IMediaPlayer) {}
    }

    /** The player's timer: hides the info bar (1) and plays a typed channel number (2). */
    class PlayHandler(private val fragment: LivePlayFragment) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE_INFO_BAR -> fragment.hideInfoBar()
                MSG_NUMBER -> fragment.commitNumber()
            }
        }
    }

    companion object {
        internal const val MSG_HIDE_INFO_BAR = 1
        private const val MSG_NUMBER = 2
        private var searchMode = false

        /** Set by the search tab: the next channel plays with the "search" category. */
        @JvmStatic
        fun isSearchMode() = searchMode

        @JvmStatic
        fun setSearchMode(mode: Boolean) {
            searchMode = mode
        }

        @JvmStatic
        fun setPlayingFlag(flag: Boolean) = setSearchMode(flag)
    }
}
