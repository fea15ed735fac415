/*
 * Plays a match replay from either an external URL argument or the shared programme list at
 * backPlayIndex, using a VodPlayerView and an InfoBarView added in code to flContainer. Startup
 * asks the presenter for a saved position and may offer to continue. It then starts through
 * playUrl or the presenter, and playBack turns received sources into a JSON request. Player, seek,
 * setting, business and route events come back through small listener classes that update the
 * bar's numeric status. Outside URL mode the companion's channel and list must be filled first,
 * because several methods index backPlayPrograms[backPlayIndex] without a bounds check.
 */
package com.live.ui.match

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.toContentId
import com.core.layout.GsonProvider
import com.live.R
import com.live.channel.contract.MatchBackPlayContract
import com.live.channel.list.BtvPlayPresenter
import com.live.ui.activity.MatchDetailActivity
import com.live.view.InfoBarView
import com.live.view.InterceptKeyView
import com.live.view.VisibilityListener
import com.module.basemvp.BasePresenterFragment
import com.module.db.UmengPush
import com.module.dialog.FeedbackDialog
import com.module.event.LoginSuccessRequestDataEvent
import com.module.previewseekbar.preview.PreviewUtil
import com.module.router.AccountDialogRouter
import com.module.util.DialogHelper
import com.module.util.ErrorMessages
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.PrefsManager
import com.module.util.RouteManager
import com.module.util.ToastUtil
import com.module.util.VideoQualityMapper
import com.module.view.PlayerFeedbackDialog
import com.player.listener.BusinessFunctionListener
import com.player.listener.MediaPlayerListener
import com.player.model.LiveType
import com.player.model.PlayStrategy
import com.player.model.PlaybackState
import com.player.playback.PlayerTypeStore
import com.player.playback2.VodPlayerView
import com.rentarex.bean.EpgProgram
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.Channel
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringNotEmpty
import com.therouter.TheRouter
import com.norvalio.jni.JniHandler
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import com.zhy.autolayout.AutoFrameLayout
import kotlinx.android.synthetic.main.fragment_matchbackplay.*
import org.greenrobot.eventbus.EventBus
import tv.danmaku.ijk.media.player.IMediaPlayer
import java.util.ArrayList

/**
 * Serves as the presenter's view, intercepts keys from flContainer and takes visibility changes
 * from its host.
 */
internal class MatchBackPlayFragment : BasePresenterFragment<MatchBackPlayContract.Presenter>(),
    MatchBackPlayContract.View2, InterceptKeyView.OnInterceptKeyEventListener, VisibilityListener {
    val logTag: String = "MatchBackPlayFragment"

    /**
     * Created once by initPlayer and released in onDestroyView; every use goes through a null-safe
     * call or check.
     */
    var playerView: VodPlayerView? = null
    var controlView: InfoBarView? = null
    /**
     * Only read by useEventBus here, which returns it as the event-bus switch.
     */
    private var isPlayingFlag = false
    /**
     * Recorded even before the view exists, so initViews can replay it later; while false,
     * intercepted keys pass on and showControlsIfNeeded does nothing.
     */
    private var isFragmentVisible = false

    /**
     * Created lazily by ErrorListener on a failed route result, dismissed by hideErrors and
     * dropped in onDestroyView.
     */
    var errorDialog: PlayerFeedbackDialog? = null

    /**
     * Position in backPlayPrograms; reset to 0 by initViews and initViews2, advanced with
     * wrap-around by playNext, and unused in URL mode.
     */
    var backPlayIndex: Int = 0
    /**
     * Start offset for the next playback: written by loadStream, savePlayProgress and
     * onBufferUpdate, applied in onStart and scaled into ProgramInfo by playBack.
     */
    var seekPosition: Int = 0

    /**
     * A no-argument Handler binds to the creating thread's looper, so error views are updated
     * there; onDestroyView drops any still-pending posts.
     */
    private val mainHandler = Handler()
    /**
     * Starts true, so the first onResume after creation does not resume; onPause sets it false,
     * and the next onResume resumes and sets it back.
     */
    private var needResume = true
    /**
     * True when a non-empty URL argument was given; then contentIdArg drives playback and the
     * channel header is never bound.
     */
    var isUrlMode: Boolean = false
    var contentIdArg: String = ""
    /**
     * Tag passed to playUrl and logged as the id for seeks in URL mode.
     */
    private val sourceTag = "0"

    /**
     * Each listener holds this fragment and is bound to the views when they are created or
     * rebound.
     */
    private val seekListener = SeekListener(this)
    private val settingListener = SettingListener(this)
    private val playerListener = PlayerListener(this)

    fun onProgramData(programData: String, playerInfo: String) {
    }

    /**
     * Always returns false, so keys forwarded from the feedback dialog are never consumed.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onReVisible() {
    }

    /**
     * Keeps focus on the container so onInterceptKeyEvent keeps receiving D-pad keys after the bar
     * or settings hide.
     */
    private fun focusContainer() {
        flContainer.isFocusable = true
        flContainer.requestFocus()
    }

    override fun useEventBus(): Boolean {
        return isPlayingFlag
    }

    private val businessListener = BusinessListener(this)
    private val errorListener = ErrorListener(this)

    override fun createPresenter(): MatchBackPlayContract.Presenter {
        return BtvPlayPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_matchbackplay
    }

    override fun initViews() {
        val arguments = arguments
        // A missing bundle or a missing key both yield "", which leaves isUrlMode false.
        contentIdArg = if (arguments != null) (arguments.getString(ARG_CHAIN_URL) ?: "") else ""
        isUrlMode = contentIdArg.isStringNotEmpty()

        backPlayIndex = 0
        initPlayer()
        // Replays any visibility recorded before the views existed.
        onVisibilityChanged(isFragmentVisible)
        flContainer.setOnInterceptKeyEventListener(this)
        ProductRegistry.moduleBridging?.bindLifecycle(lifecycle)
    }

    private fun initPlayer() {
        // Makes repeated calls harmless and skips creation while the fragment is detached.
        if (playerView != null || context == null) return
        // The second argument is true only outside URL mode.
        val vodPlayerView = VodPlayerView(requireContext(), !isUrlMode)
        playerView = vodPlayerView
        vodPlayerView.setPlayBack(true)
        val params = AutoFrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        vodPlayerView.layoutParams = params
        // Index 0 keeps the video beneath the control bar that initControlView adds at index 1.
        flContainer.addView(vodPlayerView, 0)
        vodPlayerView.onPlayerListener = playerListener
        vodPlayerView.setOnBusinessFunctionListener(businessListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews2()
    }

    fun initViews2() {
        // Saves progress under the current index before resetting it to 0, so a rerun records what
        // was playing.
        savePlayProgress()
        backPlayIndex = 0
        hideErrors()
        initControlView()
        bindChannelInfo()
        loadStream()
    }

    private fun initControlView() {
        // The bar is built once, but its status is reset to 0 and its listeners rebound on every
        // call.
        if (controlView == null) {
            controlView = InfoBarView(requireContext())
            flContainer.addView(controlView, 1)
            controlView?.placeNetStatusTopRight()
            controlView?.hideProgramInfo()
            controlView?.hideChannelControls()
            controlView?.setPauseAdType("")
        }
        controlView?.status = 0
        controlView?.setOnSeekBarSeekListener(seekListener)
        controlView?.setOnSettingFunctionListener(settingListener)
        // When the bar hides itself, focus returns to the container so keys keep arriving.
        controlView?.setAutoHideListener { focusContainer() }
    }

    private fun loadStream() {
        // URL mode derives the id from the URL; otherwise it indexes the list unchecked, so an
        // empty list throws here.
        val contentId = if (isUrlMode) contentIdArg.toContentId() else backPlayPrograms[backPlayIndex].contentId
        // The callback gets the saved position; 0 means nothing to resume, and playback starts
        // from the beginning.
        presenter.fetchPosition(contentId) { position: Int ->
            if (0 != position) {
                DialogHelper.showContinuePlayDialog(childFragmentManager, position) { continued: Boolean ->
                    seekPosition = if (continued) {
                        position
                    } else {
                        0
                    }
                    if (isUrlMode) {
                        // URL mode plays the URL directly and marks the player's play type as
                        // RECORD after the call.
                        playerView?.playUrl(contentIdArg, 0, sourceTag, "MatchOut", true)
                        playerView?.mPlayType = CdnManager.PlayType.RECORD
                    } else {
                        // Otherwise the presenter starts playback; playBack reads seekPosition
                        // when it builds the request.
                        presenter.startPlayback()
                    }
                }
            } else {
                seekPosition = 0
                if (isUrlMode) {
                    playerView?.playUrl(contentIdArg, 0, sourceTag, "MatchOut", true)
                    playerView?.mPlayType = CdnManager.PlayType.RECORD
                } else {
                    presenter.startPlayback()
                }
            }
        }
    }

    private fun bindChannelInfo() {
        val channel = currentChannel
        // URL mode, a missing channel or a missing bar leave the header untouched.
        if (isUrlMode || channel == null) return
        val ctrl = controlView
        if (ctrl == null) {
            return
        }
        ctrl.setChannelIndex("")
        ctrl.setChannelName(channel.name)
        ctrl.setChannelIcon(PosterLoader.getPosterUrl(channel.posterList, PosterLoader.ImageType.ICON))
        // The programme's start and stop are joined with a hyphen to form the bar's time range.
        ctrl.setTimeRange(backPlayPrograms[backPlayIndex].start + "-" + backPlayPrograms[backPlayIndex].stop)
        ctrl.setPlayInfo("", "")
    }

    override fun onResume() {
        super.onResume()
        // Skipped until onPause has stopped the player.
        if (needResume) return
        resumePlayer()
        needResume = true
    }

    override fun onPause() {
        super.onPause()
        // The position is read before stopPlayback runs, so savePlayProgress sees the player that
        // was running.
        savePlayProgress()
        needResume = false
        pausePlayer()
    }

    private fun resumePlayer() {
        if (playerView != null) playerView?.resumePlayback()
    }

    private fun pausePlayer() {
        // Releases the JNI callback registered under the RECORD label, then stops the player with
        // both flags true.
        JniHandler.releaseCallback(LiveType.RECORD.label)
        playerView?.stopPlayback(true, true)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        isFragmentVisible = visible
        // Before the view exists only the flag is kept; initViews applies it later.
        if (!isViewCreated()) return
        if (isFragmentVisible) {
            controlView?.showInfoBar()
            // Focus moves to the container only if the bar holds none, so a focused control in the
            // bar is not taken over.
            if (controlView?.hasFocusedChild() != true) {
                focusContainer()
            }
        }
        // Runs on every change, so hiding the fragment also resets the player ratio.
        applyPlayRatio()
    }

    private fun applyPlayRatio() {
        if (isFragmentVisible) {
            // Reads the value onRatioSelected stores, defaulting to 0; when hidden the mapping of
            // 0 is forced instead.
            val value = (PrefsManager.getPreferences().get("play_ratio", 0) as Number).toInt()
            playerView?.playerRatio = VideoQualityMapper.INSTANCE.toPlayerQuality(value)
        } else {
            playerView?.playerRatio = VideoQualityMapper.INSTANCE.toPlayerQuality(0)
        }
    }

    /**
     * Besides hiding the error panel and dialog, this resets RouteManager's route state.
     */
    fun hideErrors() {
        val layoutError = mLayoutError
        if (layoutError != null && layoutError.visibility == View.VISIBLE) {
            layoutError.visibility = View.GONE
        }
        RouteManager.reset()
        if (errorDialog != null && errorDialog!!.isShowing) {
            errorDialog!!.dismiss()
        }
    }

    override fun showPlayError(code: Int, isError: Boolean, msg: String) {
        // Posted through mainHandler so callers from player callbacks do not touch views directly.
        mainHandler.post(Runnable {
            // A shadowing local lets an empty incoming message be replaced by the text
            // ErrorMessages gives for the code.
            var msg: String? = msg
            if (TextUtils.isEmpty(msg)) {
                msg = ErrorMessages.getErrorMessageByCode(requireContext(), code, isError)
            }
            val layoutError = mLayoutError
            // Without an error layout, or when no text can be found, nothing is shown.
            if (layoutError == null || TextUtils.isEmpty(msg)) {
                return@Runnable
            }
            if (layoutError.visibility != View.VISIBLE) {
                layoutError.visibility = View.VISIBLE
            }
            val account: String?
            account = if (UserSessionManager.accountTypeCode == "6") {
                UserSessionManager.storedUserName
            } else {
                UserSessionManager.userId
            }
            mTextAccount.text = String.format(
                requireContext().getString(R.string.error_dialog_account),
                account
            )
            val versionName = AppUtils.getVersionName(context)
            mTextVersion.text = String.format(
                requireContext().getString(R.string.error_dialog_version),
                versionName
            )
            mTextError.text = msg
        })
    }

    override fun showErrorCode(errCode: String, isLiving: Boolean) {
        mainHandler.post(Runnable {
            val layoutError = mLayoutError ?: return@Runnable
            // Two codes open the account dialog instead of the error panel; once that dialog
            // finishes, LoginSuccessRequestDataEvent is posted.
            if ("aaa100028" == errCode || "aaa100027" == errCode) {
                UserSessionManager.setLoggedIn(true)
                val dialog = TheRouter.get(AccountDialogRouter::class.java)
                if (dialog != null) {
                    dialog.show(childFragmentManager, true) {
                        EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
                    }
                }
                return@Runnable
            } else if ("aaa100083" == errCode) {
                UserSessionManager.setLoggedIn(true)
                val dialog = TheRouter.get(AccountDialogRouter::class.java)
                if (dialog != null) {
                    // The null is typed as UmengPush? so the call resolves to the overload taking
                    // that type.
                    val umengPush: UmengPush? = null
                    dialog.show(childFragmentManager, umengPush)
                }
                return@Runnable
            }
            if (layoutError.visibility != View.VISIBLE) {
                layoutError.visibility = View.VISIBLE
            }
            val account: String?
            account = if (UserSessionManager.accountTypeCode == "6") {
                UserSessionManager.storedUserName
            } else {
                UserSessionManager.userId
            }
            mTextAccount.text = String.format(
                requireContext().getString(R.string.error_dialog_account),
                account
            )
            val versionName = AppUtils.getVersionName(context)
            mTextVersion.text = String.format(
                requireContext().getString(R.string.error_dialog_version),
                versionName
            )
            // The text comes from the string code, unlike showPlayError, which uses an int code.
            mTextError.text =
                ErrorMessages.getErrorMessage(requireContext(), errCode, isLiving)
        })
    }

    fun savePlayProgress() {
        val duration = if (playerView != null) playerView?.currentPosition else null
        val contentId = if (isUrlMode) contentIdArg.toContentId() else backPlayPrograms[backPlayIndex].contentId
        // Positions of 1000 or less are not saved; for example 800 is skipped, while 5000 is saved
        // and also becomes seekPosition.
        if (null != duration && duration > 1000) {
            if (null != contentId) {
                seekPosition = duration
                presenter.saveWatchRecord(contentId, duration)
            }
        }
    }

    fun reportStop() {
        // Clears the presenter's record for the current content; playNext calls this before moving
        // on.
        val contentId = if (isUrlMode) contentIdArg.toContentId() else backPlayPrograms[backPlayIndex].contentId
        if (null != contentId) {
            presenter.clearRecord(contentId)
        }
    }

    override fun getCurrentProgram(): EpgProgram? {
        // Returns null for an empty list or an index past the end instead of throwing.
        if (backPlayPrograms.size > 0 && backPlayIndex < backPlayPrograms.size) {
            return backPlayPrograms[backPlayIndex]
        }
        return null
    }

    override fun showControlsIfNeeded() {
        if (controlView != null && !controlView!!.isInfoBarVisible() && isFragmentVisible) {
            controlView?.showInfoBar()
        }
    }

    override fun playBack(sourceList: List<Sources>, speedChange: Boolean) {
        // Nothing is played when no current programme exists.
        val program = getCurrentProgram() ?: return
        val contentId = program.contentId ?: ""
        val programName = program.programName ?: ""
        // seekPosition is scaled by 1,000,000 (5000 becomes 5,000,000,000) and the second of
        // vodSwitchTimes by 1,000,000,000.
        val info = ProgramInfo(
            contentId, "rec", programName, "", 15000000000L,
            CdnManager.vodSwitchTimes.second * 1000000000L, sourceList, 1000000L * seekPosition, "", LiveType.RECORD.label
        )
        // The player receives the request as Gson JSON, together with the RECORD type and the
        // speedChange flag.
        val infoJson = GsonProvider.get().toJson(info)
        playerView?.play(
            LiveType.RECORD, 0, contentId, programName, infoJson, "Match",
            CdnManager.PlayType.RECORD, speedChange
        )
    }

    fun setPlaying(playing: Boolean) {
        if (playerView != null) {
            // Passes the flag straight to stopPlayback.
            playerView?.stopPlayback(playing)
        }
    }

    fun playNext() {
        // The record for the outgoing content is cleared and the player stopped before the index
        // moves.
        reportStop()
        setPlaying(true)
        controlView?.markNextEpg()
        controlView?.status = 0
        if (!isUrlMode) {
            // Wraps past the end; with three programmes, index 2 goes to 0. URL mode keeps the
            // index, so the same URL loads again.
            if (backPlayIndex + 1 >= backPlayPrograms.size) {
                backPlayIndex = 0
            } else {
                backPlayIndex++
            }
        }
        bindChannelInfo()
        loadStream()
    }

    override fun onDestroyView() {
        // Drops posted error updates so they cannot run against views being destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        if (playerView != null) {
            playerView?.release()
        }

        RouteManager.reset(true)
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
        errorDialog = null
        super.onDestroyView()
    }

    override fun onInterceptKeyEvent(event: KeyEvent?, longPress: Boolean): Boolean {
        // Hidden fragments pass every key on.
        if (!isFragmentVisible) return false
        val keyCode = event?.keyCode ?: return false

        // This check precedes the action test, so the three pause-ad keys are consumed on both
        // key-down and key-up.
        if (playerView != null && playerView?.isPause == true
            && controlView?.isPauseAdShowing() == true
        ) {
            // These three keys act only while paused with the pause ad showing.
            if (keyCode == KeyEvent.KEYCODE_0) {
                controlView?.clickPauseAd()
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                controlView?.setAdVisible(false)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                playerView?.resumePlayback()
                controlView?.status = 3
                return true
            }
        }

        // Key-up events always return false.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // Held keys are ignored so a long press does not toggle pause repeatedly.
                    if (event.repeatCount != 0) return false
                    if (controlView?.isSettingVisible() == true) {
                        controlView?.resetAutoHideTimer()
                        return false
                    }
                    val state = controlView?.getState()
                    // These bar states swallow the key with no action; they include 0 set by
                    // initControlView, 4 set by onStart and 6 or 7 set by rewind or forward.
                    if (state == 7
                        || state == 6
                        || state == 4
                        || state == 0
                        || state == 9
                        || state == -1
                        || state == -3
                        || state == -2
                    ) {
                        return true
                    }
                    // For example, state 3 with the player running pauses and sets 2, while state
                    // 2 with the player paused resumes and sets 3; state 1 always resumes.
                    if (state != 1) {
                        val player = playerView
                        if (player == null || !player.isPause) {
                            playerView?.pausePlayback()
                            controlView?.status = 2
                            return true
                        }
                    }
                    playerView?.resumePlayback()
                    controlView?.status = 3
                    return true
                }

                KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_UP -> {
                    // With settings open, focus is returned to them and the key passes on so the
                    // settings view handles it.
                    if (controlView?.isSettingVisible() == true) {
                        controlView?.resetAutoHideTimer()
                        controlView?.setSettingFocus()
                        return false
                    }
                    if (controlView?.isInfoBarVisible() == true) {
                        focusContainer()
                        controlView?.hideInfoBar()
                    } else {
                        controlView?.showInfoBar()
                    }
                    return true
                }

                // While the bar is hidden, left and right only show it. When it is visible they
                // pass on to the focused view.
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (controlView?.isSettingVisible() == true) {
                        controlView?.resetAutoHideTimer()
                        return false
                    }
                    if (controlView?.isInfoBarVisible() == false) {
                        controlView?.showInfoBar()
                        return true
                    }
                    return false
                }

                // Back closes the info bar first, then the settings panel, and only then goes to
                // the activity. A non-repeated press is always consumed.
                KeyEvent.KEYCODE_BACK -> {
                    // Repeated back events pass on, so only the first press of a hold is handled.
                    if (event.repeatCount != 0) return false
                    if (controlView?.isInfoBarVisible() == true) {
                        focusContainer()
                        controlView?.hideInfoBar()
                    } else if (controlView?.isSettingVisible() == true) {
                        focusContainer()
                        controlView?.setSettingVisibility(false)
                    } else if (activity is MatchDetailActivity) {
                        (activity as MatchDetailActivity).handleBackKey()
                    }
                    return true
                }

                // With settings hidden, down opens them; with no bar, both checks fail and the key
                // passes on.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (controlView?.isSettingVisible() == true) {
                        controlView?.resetAutoHideTimer()
                        controlView?.setSettingFocus()
                        return false
                    }
                    if (controlView?.isSettingVisible() == false) {
                        focusContainer()
                        controlView?.setSettingVisibility(true)
                        return true
                    }
                    return false
                }

                else -> return false
            }
        }
        return false
    }

    /** The shared channel and programme list as the match detail and the replay presenter reach them. */
    object PlayerState {
        var currentChannel: Channel?
            get() = getBackChannel()
            set(value) { Companion.currentChannel = value }
        /**
         * The setter copies into the shared list and the getter returns that same live list, not a
         * copy.
         */
        var epgPrograms: ArrayList<EpgProgram>
            get() = backPlayPrograms
            set(value) = setBackPlayPrograms(value)
        fun getChannel(): Channel? = getBackChannel()
    }

    /**
     * Holds state shared by every instance of the fragment and kept after any fragment is gone.
     */
    companion object {
        val playerState = PlayerState
        private val ARG_CHAIN_URL = "OUT_CHAIN_URL"
        private var currentChannel: Channel? = null
        private val backPlayPrograms: ArrayList<EpgProgram> = ArrayList<EpgProgram>()

        /**
         * The list is cleared first, so empty input leaves it empty; the list object itself is
         * never replaced.
         */
        fun setBackPlayPrograms(playingEpgs: ArrayList<EpgProgram>) {
            backPlayPrograms.clear()
            if (isListEmpty(playingEpgs)) return
            backPlayPrograms.addAll(playingEpgs)
        }

        fun setBackChannel(backChannel: Channel) {
            currentChannel = backChannel
        }

        fun getBackChannel(): Channel? {
            return currentChannel
        }

        fun newInstance(chainUrl: String?): MatchBackPlayFragment {
            // A null chainUrl leaves the fragment without arguments, so it starts outside URL
            // mode.
            val fragment = MatchBackPlayFragment()
            if (chainUrl != null) {
                val args = Bundle()
                args.putString(ARG_CHAIN_URL, chainUrl)
                fragment.setArguments(args)
            }
            return fragment
        }
    }

    private class SeekListener(private val fragment: MatchBackPlayFragment) : InfoBarView.SeekListener {
        override fun onRewindPressed() {
            // Rewind and forward set states 6 and 7, which make the center key a no-op.
            fragment.controlView?.status = 6
        }

        override fun onForwardPressed() {
            fragment.controlView?.status = 7
        }

        override fun onSeekTo(position: Int) {
            val player = fragment.playerView
            if (player != null && player.isPause) {
                player.resumePlayback()
            }
            fragment.controlView?.status = 1
            // Seeks at or past the end are pulled back by 1000; with duration 60000, a seek to
            // 60000 goes to 59000.
            fragment.playerView?.handleError(if (position >= (fragment.playerView?.duration ?: 0)) position - 1000 else position)
        }
    }

    private class SettingListener(private val fragment: MatchBackPlayFragment) : InfoBarView.SettingFunctionListener {
        override fun onRatioSelected(ratio: Int) {
            val quality = VideoQualityMapper.INSTANCE.toPlayerQuality(ratio)
            fragment.playerView?.playerRatio = quality
            // Stored under "play_ratio" so applyPlayRatio reuses it when the fragment becomes
            // visible again.
            PrefsManager.getPreferences().put("play_ratio", ratio)
        }

        override fun onFeedbackClicked(index: Int) {
            if (index == 0) {
                val title = fragment.controlView?.getProgramTitle()
                // Feedback needs a programme title outside URL mode; in URL mode a null title is
                // sent as "".
                if (title.isStringNotEmpty() || fragment.isUrlMode) {
                    val dialog = FeedbackDialog.createInstance("back", if (title == null) "" else title)
                    dialog.show(fragment.childFragmentManager, "FeedbackDialog")
                }
            }
        }

        override fun onPlayerChanged(index: Int) {
        }
    }

    private class PlayerListener(private val fragment: MatchBackPlayFragment) : MediaPlayerListener {
        override fun onBufferUpdate(percent: Int) {
            fragment.seekPosition = percent
        }

        override fun onSeek(position: Long) {
            if (fragment.isUrlMode) {
                // URL mode logs the source tag as the id; otherwise the current programme's id and
                // name are logged if the index is in range.
                EventTracker.logEventValue(EventTracker.PlayBackKeys.instance.key(), fragment.sourceTag, "", position)
            } else {
                if (fragment.backPlayIndex < backPlayPrograms.size) {
                    val onSeek = backPlayPrograms[fragment.backPlayIndex]
                    val id = onSeek.contentId ?: ""
                    val name = onSeek.programName ?: ""
                    EventTracker.logEventValue(EventTracker.PlayBackKeys.instance.key(), id, name, position)
                }
            }
        }

        override fun onStreamChanged(
            state: Int,
            isError: Boolean,
            programData: String,
            playerInfo: String?
        ) {
            // Only error notifications hide errors and pass state to the bar's progress; programme
            // data is forwarded in every case.
            if (isError) {
                fragment.hideErrors()
                fragment.controlView?.setPlayProgress(state)
            }
            fragment.onProgramData(programData, if (playerInfo == null) "" else playerInfo)
        }

        override fun onStart() {
            // On start, status becomes 4 and the total time goes to the bar.
            fragment.controlView?.status = 4
            val totalTime = fragment.playerView?.duration ?: 0
            fragment.controlView?.setTotalTime(totalTime)
            if (fragment.isUrlMode) {
                // URL mode has no channel header, so the time range shows the formatted total
                // instead.
                fragment.controlView?.setTimeRange(PreviewUtil.formatTime(totalTime.toLong()))
            }
            // A pending position from the continue dialog or an earlier save is applied once the
            // player has started.
            if (fragment.seekPosition != 0) {
                fragment.playerView?.handleError(fragment.seekPosition)
            }
            fragment.hideErrors()
        }

        override fun onPlayerAttached(mp: IMediaPlayer) {
            // Each attach runs playNext, which clears the record, stops and loads the next
            // programme.
            fragment.playNext()
        }

        override fun onNetworkChanged(connected: Boolean, isWifi: Boolean) {
            // On disconnect a running player's status becomes 3, and loading and errors are
            // hidden; on reconnect it becomes 1 on Wi-Fi and 0 otherwise.
            if (!connected) {
                val player = fragment.playerView
                if (player != null && !player.isPause) {
                    fragment.controlView?.status = 3
                }
                fragment.controlView?.hideLoading()
                fragment.hideErrors()
            } else {
                if (isWifi) {
                    fragment.controlView?.status = 1
                } else {
                    fragment.controlView?.status = 0
                }
            }
        }

        override fun onPlayerDetached(mp: IMediaPlayer) {
            fragment.controlView?.hideLoading()
        }

        override fun onStop2() {
            fragment.controlView?.hideAd()
        }

        override fun onErrorCode(errCode: Int) {
            fragment.controlView?.setSecondaryProgress(errCode)
        }
    }

    private class BusinessListener(private val fragment: MatchBackPlayFragment) : BusinessFunctionListener {
        override fun onTrackSelected(playStrategy: PlayStrategy, mode: Int) {
            fragment.presenter.setPlayStrategy(playStrategy)
        }

        override fun onCdnType(cdnTypeDigital: PlaybackState) {
            fragment.controlView?.setCdnTypeIcon(cdnTypeDigital)
        }

        override fun onStateChanged(state: Int) {
            // showPlayError calls requireContext, so it is only reached while the activity exists
            // and is not finishing.
            if (fragment.activity != null && !fragment.activity!!.isFinishing) {
                fragment.showPlayError(state, true, "")
            }
        }

        override fun onPlayUrlsReady(
            hintErr: String,
            serverList: ArrayList<String>,
            mediaCode: String,
            cdnType: String,
            transId: String,
            eCode: String
        ) {
            // An open feedback dialog is closed first; if RouteManager already shows its dialog,
            // nothing else happens.
            val dialogShowing = fragment.errorDialog != null && fragment.errorDialog!!.isShowing
            if (dialogShowing) fragment.errorDialog!!.dismiss()
            if (RouteManager.isDialogShowing) return
            val playParams = CdnManager.getPlayParams()
            val program = fragment.getCurrentProgram()
            val programName = program?.programName ?: ""
            // Registers the route data with RouteManager, shows its loading view and routes its
            // result to errorListener.
            RouteManager.setRouteInfo(
                null, serverList, false, playParams, hintErr,
                eCode, programName, mediaCode,
                CdnManager.PlayType.RECORD.label, cdnType, transId
            )
            RouteManager.showLoading(fragment.requireContext())
            RouteManager.setListener(fragment.errorListener)
        }
    }

    private class ErrorListener(private val fragment: MatchBackPlayFragment) : RouteManager.RouteListener {
        override fun onKeyEvent(keyCode: Int, event: KeyEvent) {
        }

        override fun onRouteResult(success: Boolean, dialogShowing: Boolean, code: String) {
            // Results are ignored while a dialog is up, without a visible player, or while
            // isPlayingProgress is true.
            if (dialogShowing) return
            val player = fragment.playerView
            if (player == null || player.visibility != View.VISIBLE) return
            if (player.isPlayingProgress) return
            val tipErr = player.mTipErr
            // Only tip 21300 produces text that reaches showPlayError here; the EC6/EC12 texts are
            // shown in their branch. Every other path yields an empty message.
            val message: String = if (tipErr != null && tipErr == 21300) {
                "EC10" + fragment.requireContext().getString(R.string.cdn_ec10)
            } else {
                if (!success) {
                    // The feedback dialog is built once, flagged by whether the RECORD player type
                    // equals 2, and shown only if it is not already showing.
                    if (fragment.errorDialog == null) {
                        fragment.errorDialog = PlayerFeedbackDialog(
                            fragment.requireContext(),
                            PlayerTypeStore.getPlayerType(CdnManager.PlayType.RECORD.label) == 2
                        )
                        fragment.errorDialog?.setKeyListener(ErrorDialogListener(fragment))
                    }
                    if (fragment.errorDialog != null && !fragment.errorDialog!!.isShowing) fragment.errorDialog!!.show()
                } else if (tipErr != null && tipErr == 0) {
                    val ctx = fragment.context
                    // The toast is shown only while the fragment still has a context.
                    if (ctx != null) ToastUtil.showToast(ctx, ctx.getString(R.string.nd_stable_connect), 1)
                } else if ("EC6" == code) {
                    fragment.showPlayError(0, false, code + fragment.requireContext().getString(R.string.cdn_ec6))
                } else {
                    fragment.showPlayError(0, false, code + fragment.requireContext().getString(R.string.cdn_ec12))
                }
                ""
            }
            if (TextUtils.isEmpty(message)) return
            fragment.showPlayError(0, false, message)
        }

        /**
         * Forwards dialog keys to handleKeyEvent, which returns false, so none are consumed.
         */
        private class ErrorDialogListener(private val fragment: MatchBackPlayFragment) : PlayerFeedbackDialog.KeyEventListener {
            override fun onKeyEvent(keyCode: Int, event: KeyEvent) {
                fragment.handleKeyEvent(keyCode, event)
            }
        }
    }
}
