/*
 * Implements a playback info bar overlay for a D-pad-driven player. It inflates one layout and
 * looks up child views through a per-id cache. The host calls its setters to push channel data,
 * time and progress values, and an integer play status. Setting status runs applyStatus, which
 * switches the loading spinner, the status text and icon, whether the seek bar is enabled, and the
 * pause ad. Showing the bar starts a 10-second handler timer that hides the bar and the settings
 * panel. Seek keys, settings choices and auto-hide are reported back through listeners the host
 * registers.
 */
package com.live.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selrovex.AdImageSource
import com.selrovex.view.PauseAdView
import com.jalbevan.AdActionTracker
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfo
import com.common.utils.cache.CacheUtils
import com.common.utils.device.BitmapUtils
import com.common.utils.device.DateUtils
import com.common.utils.device.DeviceInfo
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.live.R
import com.module.app.AppStartup
import com.module.l.download.NetSpeedMonitor
import com.module.playsetting.view.PlaySettingView
import com.module.ui.activity.WebActivity
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.PrefsManager
import com.module.util.WebLinkHelper
import com.module.view.AutoFocusedTextView
import com.module.view.GuideDialog
import com.module.view.NumberSeekBar
import com.module.view.net.NetSpeedTextView
import com.player.model.PlaybackState
import com.rentarex.cdn.UserSessionManager
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Random

/**
 * Also acts as the seek bar's change listener, so every progress change, whether from touch, keys
 * or setPlayProgress, rewrites the current-time text.
 */
class InfoBarView(context: Context) : RelativeLayout(context), SeekBar.OnSeekBarChangeListener {
    private val logTag = javaClass.simpleName
    /**
     * Backing value for status; it is written only by applyStatus, so the stored number and the
     * views it drives change together.
     */
    private var statusValue: Int = 0
    /** The play state the bar shows; setting it updates the status views. */
    var status: Int
        get() = statusValue
        set(value) = applyStatus(value)
    /**
     * Message code for the auto-hide timer; resetAutoHideTimer, hideInfoBar and showMenuGuide
     * remove it by this code, and AutoHideHandler acts only on it.
     */
    private val autoHideWhat = 10001
    private val emptyTime = "00:00:00"
    /**
     * Delay in milliseconds before the bar auto-hides, so 10 seconds after the last
     * resetAutoHideTimer call.
     */
    private val autoHideDelay = 10000L
    /**
     * Set by markNextEpg and read by status 0, which then shows the next-EPG text instead of the
     * loading text. Statuses 0 and 4 clear it, so it applies to at most one status-0 display.
     */
    private var nextEpgPending = false
    private var seekListener: SeekListener? = null
    private var autoHideListener: (() -> Unit)? = null
    private var settingFunctionListener: SettingFunctionListener? = null
    private lateinit var ratioArray: Array<String>
    /**
     * True between a D-pad left/right key down and its key up; while true, AutoHideHandler skips
     * hiding the bar.
     */
    private var keySeeking = false
    /**
     * The ad bound by the last setAdVisible(true); hideAd logs a hide event only when this is
     * non-null.
     */
    private var currentAdInfo: AdInfo? = null
    /**
     * Created on demand by createPauseAdView and removed and nulled by hideAd, so every new pause
     * ad gets a fresh view.
     */
    private var pauseAdView: PauseAdView? = null
    private var pauseAdType = AdImageSource.AdImageConfig.defaultAdType()
    private var loadingAnimator: ObjectAnimator? = null
    private var arrowAnimator: AnimatorSet? = null
    /**
     * Maps view ids to views that were found once; ids that resolve to no view are not stored.
     */
    val viewCache = mutableMapOf<Int, View>()

    init {
        // Inflating with attachToRoot true adds the layout as a child of this RelativeLayout, so
        // findViewById on this view reaches its children.
        LayoutInflater.from(context).inflate(R.layout.layout_mf_back_infobar, this, true)
        initListeners()
        loadRatioArray()
        registerNetSpeedViews()
    }

    /**
     * When findViewById gives null, the return inside the lambda leaves the whole method with null
     * before getOrPut stores anything. A missing id is then looked up again on the next call
     * instead of being cached.
     */
    fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    private fun initListeners() {
        // Hooks the seek bar so that the host hears about D-pad seeking. Each left or right key
        // down, including auto-repeat downs, sends one rewind or forward callback. The key up then
        // sends the bar's current progress to onSeekTo.
        findCachedView(R.id.mSeekBar).let {
            (it as NumberSeekBar).setOnSeekBarChangeListener(this)
            it.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        keySeeking = true
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            seekListener?.onRewindPressed()
                        } else {
                            seekListener?.onForwardPressed()
                        }
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        keySeeking = false
                        // Releasing the key restarts the 10-second countdown, because hiding was
                        // blocked while keySeeking was true.
                        resetAutoHideTimer()
                        seekListener?.onSeekTo((findCachedView(R.id.mSeekBar) as NumberSeekBar).progress)
                    }
                }
                // Returning false leaves the key event unconsumed, so the seek bar still handles
                // it and moves its own progress.
                false
            }
        }

        (findCachedView(R.id.mPlaySettingView) as PlaySettingView).setPageType(2)

        registerNetSpeedViews()

    }

    private fun loadRatioArray() {
        ratioArray = context.resources.getStringArray(R.array.play_setting_play_ratio)
        // The stored "play_ratio" value is used directly as an index into the ratio string array,
        // so it must be between 0 and the array size minus 1. Otherwise the lookup throws.
        val ratio = PrefsManager.shared().get("play_ratio", 0)
        (findCachedView(R.id.mTvRatio) as TextView).text = ratioArray[ratio]
    }

    fun placeNetStatusTopRight() {
        (findCachedView(R.id.mIvBackState) as ImageView).visibility = View.GONE
        (findCachedView(R.id.mTvBackTag) as TextView).visibility = View.GONE
        // The new params replace every rule the layout had given the net status block. It ends up
        // anchored only to the parent's right edge, 40 dp from the top and 66 dp from the right.
        val params =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = AutoSizeUtils.dp2px(context, 40f)
        params.rightMargin = AutoSizeUtils.dp2px(context, 66f)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        (findCachedView(R.id.mLlNetStatus) as LinearLayout).layoutParams = params
    }

    fun setPauseAdType(adType: String) {
        pauseAdType = adType
    }

    fun hideProgramInfo() {
        ((findCachedView(R.id.mNowPlayInfo) as AutoFocusedTextView?))?.visibility = View.INVISIBLE
        ((findCachedView(R.id.mNextPlayInfo) as AutoFocusedTextView?))?.visibility = View.INVISIBLE
    }

    fun hideChannelControls() {
        (findCachedView(R.id.mIvMenu) as ImageView).visibility = View.GONE
        (findCachedView(R.id.tvChannelList) as TextView).visibility = View.GONE
        (findCachedView(R.id.ivLive) as ImageView).visibility = View.GONE
        (findCachedView(R.id.tvLive) as TextView).visibility = View.GONE
    }

    fun setChannelIndex(index: String) {
        (findCachedView(R.id.mTvIndex) as TextView).text = index
    }

    fun setChannelName(name: String?) {
        (findCachedView(R.id.mTvName) as TextView).text = name ?: ""
    }

    fun setChannelIcon(avatarUrl: String?) {
        // The default icon serves both as the loader's placeholder and as the final image when the
        // URL is null or empty.
        val placeholder = DrawableUtils.getDrawable(context, R.drawable.live_channel_default_icon)
        if (avatarUrl.isStringNotEmpty()) {
            PosterLoader.loadImageWithDrawable(avatarUrl!!, findCachedView(R.id.mIvPoster) as ImageView, context, placeholder)
        } else {
            (findCachedView(R.id.mIvPoster) as ImageView).setImageDrawable(placeholder)
        }
    }

    fun setQuality(quality: String) {
        (findCachedView(R.id.mTvQuality) as TextView).text = quality
    }

    fun setScreenRatio(ratio: String) {
        (findCachedView(R.id.mTvRatio) as TextView).text = ratio
    }

    fun setPlayInfo(currentStream: String, nextStream: String) {
        ((findCachedView(R.id.mNowPlayInfo) as AutoFocusedTextView?))?.text = context.getString(R.string.now_play) + currentStream
        ((findCachedView(R.id.mNextPlayInfo) as AutoFocusedTextView?))?.text = context.getString(R.string.next_play) + nextStream
    }

    fun markNextEpg() {
        nextEpgPending = true
    }

    fun setSecondaryProgress(progress: Int) {
        val seekBar = findCachedView(R.id.mSeekBar) as NumberSeekBar
        // Logs the buffered value against the current progress and max, so the three can be
        // compared on the same scale.
        LogUtil.debug("ThumbnailSeekBar", "$progress - ${seekBar.progress} - ${seekBar.max}")
        seekBar.secondaryProgress = progress
    }

    private fun startLoadingAnimation() {
        // The animator is built lazily and spins the loading image through a full turn every 1500
        // ms, without stopping, at constant speed.
        if (loadingAnimator == null) {
            loadingAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.mIvLoading) as ImageView, "rotation", 0f, 360f).apply {
                duration = 1500
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                interpolator = LinearInterpolator()
            }
        }
        // Returns early if the animator is running, so repeated showLoading calls do not restart
        // the rotation from 0 degrees.
        if (loadingAnimator!!.isRunning) return
        loadingAnimator!!.start()
    }

    private fun stopLoadingAnimation() {
        loadingAnimator?.apply {
            if (isRunning) cancel()
        }
        // Dropping the animator means the next startLoadingAnimation builds a fresh one.
        loadingAnimator = null
    }

    fun showLoading() {
        (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.GONE
        (findCachedView(R.id.mTvPlayStatus) as TextView).text = ""
        (findCachedView(R.id.mIvLoading) as ImageView).visibility = View.VISIBLE
        (findCachedView(R.id.mTvLoadingSpeed) as NetSpeedTextView).visibility = View.VISIBLE
        // The status text is hidden and cleared first, so the spinner and the loading speed text
        // never appear together with a status message.
        startLoadingAnimation()
    }

    fun hideLoading() {
        (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.GONE
        (findCachedView(R.id.mTvPlayStatus) as TextView).text = ""
        (findCachedView(R.id.mIvLoading) as ImageView).visibility = View.GONE
        (findCachedView(R.id.mTvLoadingSpeed) as NetSpeedTextView).visibility = View.GONE
        // Besides stopping the spinner, this hides and clears the status text. Status branches
        // that show a message therefore call hideLoading before making the text visible.
        stopLoadingAnimation()
    }

    fun isInfoBarVisible(): Boolean {
        return (findCachedView(R.id.mRlInfoBar) as RelativeLayout).visibility == View.VISIBLE
    }

    /**
     * Built on first use; it slides the bar from 160 dp below its place up to its resting
     * position.
     */
    private val mInfoBarAnimator by lazy {
        ObjectAnimator.ofFloat(findCachedView(R.id.mRlInfoBar) as RelativeLayout, "translationY", AutoSizeUtils.dp2px(context, 160f).toFloat(), 0f)
    }

    fun showInfoBar() {
        (findCachedView(R.id.mRlInfoBar) as RelativeLayout).visibility = View.VISIBLE
        (findCachedView(R.id.mLlNetStatus) as LinearLayout).visibility = View.VISIBLE
        (findCachedView(R.id.mSeekBar) as NumberSeekBar).requestFocus()
        // Removing before posting keeps only one pending menu-guide check. It runs 500 ms after
        // the most recent showInfoBar call.
        removeCallbacks(autoHideRunnable)
        postDelayed(autoHideRunnable, 500)
        startArrowBounce()
        // Every call to showInfoBar starts a new 10-second auto-hide countdown.
        resetAutoHideTimer()
    }

    fun hasFocusedChild(): Boolean {
        return focusedChild != null
    }

    private val autoHideRunnable = Runnable {
        // Shows the menu guide only on the first showing that has not been marked as shown, and
        // only if the bar is still visible 500 ms after showInfoBar.
        if (!GuideDialog.isShown(GuideDialog.GuideType.BACK_INFOBAR_MENU) && isInfoBarVisible()) {
            showMenuGuide()
        }
    }

    fun hideInfoBar() {
        (findCachedView(R.id.mRlInfoBar) as RelativeLayout).visibility = View.GONE
        (findCachedView(R.id.mLlNetStatus) as LinearLayout).visibility = View.GONE
        (findCachedView(R.id.mSeekBar) as NumberSeekBar).clearFocus()
        // Cancels the pending menu-guide check, stops the arrow bounce and drops the pending
        // auto-hide message. A later auto-hide cannot fire on a bar that is already hidden.
        removeCallbacks(autoHideRunnable)
        (findCachedView(R.id.mIvArrowDown) as ImageView).clearAnimation()
        arrowAnimator?.cancel()
        autoHideHandler.removeMessages(autoHideWhat)
    }

    fun setSettingVisibility(visible: Boolean) {
        if (visible) {
            // The info bar is hidden first, so only one of the bar and the settings panel is
            // visible at a time.
            hideInfoBar()
            (findCachedView(R.id.mPlaySettingView) as PlaySettingView).visibility = View.VISIBLE
            (findCachedView(R.id.mPlaySettingView) as PlaySettingView).postDelayed({
                (findCachedView(R.id.mPlaySettingView) as PlaySettingView).requestFocus()
            }, 150)
            // The settings panel shares the auto-hide timer; after 10 seconds autoHide also closes
            // it through setSettingVisibility(false).
            resetAutoHideTimer()
        } else {
            (findCachedView(R.id.mPlaySettingView) as PlaySettingView).visibility = View.GONE
            (findCachedView(R.id.mPlaySettingView) as PlaySettingView).clearFocus()
        }
    }

    fun setSettingFocus() {
        (findCachedView(R.id.mPlaySettingView) as PlaySettingView).post {
            (findCachedView(R.id.mPlaySettingView) as PlaySettingView).requestFocus()
        }
    }

    fun isSettingVisible(): Boolean {
        return (findCachedView(R.id.mPlaySettingView) as PlaySettingView).visibility == View.VISIBLE
    }

    fun setPlayProgress(progress: Int) {
        // While status is 6 or 7, the backward or forward icon states, progress updates are
        // dropped so they cannot replace that icon with status 3.
        if (status == 7 || status == 6) return
        // Progress is in milliseconds and is cut to whole seconds for the time text; for example,
        // 125400 gives 125.
        if (progress >= 0) {
            (findCachedView(R.id.mSeekBar) as NumberSeekBar).progress = progress
            (findCachedView(R.id.mTvCurrentTime) as TextView).text = DateUtils.formatDuration((progress / 1000.toLong()))
        }
        // Any progress update outside statuses 6 and 7 sets status 3, even when progress is
        // negative and the bar was not moved.
        status = 3
    }

    fun setTotalTime(progress: Int) {
        // A positive value becomes the seek bar max. Zero or a negative value leaves the max
        // unchanged and shows "00:00:00" as the total time.
        if (progress > 0) {
            (findCachedView(R.id.mSeekBar) as NumberSeekBar).max = progress
        } else {
            (findCachedView(R.id.mTvTotalTime) as TextView).text = emptyTime
        }
    }

    fun setTimeRange(timeRange: String) {
        (findCachedView(R.id.mTvTotalTime) as TextView).text = timeRange
    }

    fun setPlayNotice(text: String) {
        // Hiding the loading views first means a notice never shows together with the spinner.
        hideLoading()
        if (text.length > 0) {
            (findCachedView(R.id.mTvPlayNotice) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.mTvPlayNotice) as TextView).visibility = View.GONE
        }
        (findCachedView(R.id.mTvPlayNotice) as TextView).text = text
    }

    fun setCdnTypeIcon(cdnTypeDigital: PlaybackState) {
        // Only IDLE, PLAYING and PAUSED change the icon; any other state keeps the current image.
        when (cdnTypeDigital) {
            PlaybackState.IDLE -> (findCachedView(R.id.mIvPlayType) as ImageView).setImageResource(R.mipmap.icon_play_type_default)
            PlaybackState.PLAYING -> (findCachedView(R.id.mIvPlayType) as ImageView).setImageResource(R.mipmap.icon_play_type_accelerate)
            PlaybackState.PAUSED -> (findCachedView(R.id.mIvPlayType) as ImageView).setImageResource(R.mipmap.icon_play_type_aws)
            else -> {}
        }
    }

    /**
     * Stores the value before the branch, so the getter reflects the new status while the views
     * are updated. Values with no branch, such as 5, are stored but change no views.
     */
    private fun applyStatus(status: Int) {
        this.statusValue = status
        when (this.statusValue) {
            -2 -> {
                // hideLoading hides the status text, so it must run before the branch makes that
                // text visible again with the error message.
                hideLoading()
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.GONE
                (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.mTvPlayStatus) as TextView).text =
                    context.getString(R.string.loading_bad_error)
            }

            -1 -> {
                hideLoading()
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.GONE
                (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.mTvPlayStatus) as TextView).text =
                    context.getString(R.string.loading_error)
            }

            0 -> {
                // Shows the loading or next-EPG text and disables the seek bar, so key seeking
                // stops until status 3 or 4 enables it again.
                hideLoading()
                (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.GONE
                (findCachedView(R.id.mTvPlayStatus) as TextView).text = context.getString(if (nextEpgPending) R.string.next_epg else R.string.loading)
                nextEpgPending = false
                (findCachedView(R.id.mSeekBar) as NumberSeekBar).isEnabled = false
            }

            1 -> {
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.GONE
                // The spinner is shown and the status text is hidden through showLoading.
                showLoading()
            }

            2 -> {
                hideLoading()
                (findCachedView(R.id.mIvPlayStatus) as ImageView).setImageResource(R.mipmap.icon_status_pause)
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.VISIBLE
                // Asks for a pause ad; nothing appears if no ad passes the filter or the ad view
                // is already showing.
                setAdVisible(true)
            }

            3 -> {
                (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.GONE
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.GONE
                hideLoading()
                setAdVisible(false)
                // The seek bar is re-enabled and refocused only on the change from disabled to
                // enabled. Repeated status-3 updates from setPlayProgress therefore do not keep
                // pulling focus back to it.
                if (!(findCachedView(R.id.mSeekBar) as NumberSeekBar).isEnabled) {
                    (findCachedView(R.id.mSeekBar) as NumberSeekBar).isEnabled = true
                    if (isInfoBarVisible()) {
                        (findCachedView(R.id.mSeekBar) as NumberSeekBar).requestFocus()
                    }
                }
            }

            4 -> {
                hideLoading()
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.GONE
                (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.mTvPlayStatus) as TextView).text = context.getString(R.string.load_complete)
                (findCachedView(R.id.mSeekBar) as NumberSeekBar).isEnabled = true
                // The seek bar takes focus only while the bar is visible, so a hidden seek bar
                // does not grab D-pad input.
                if (isInfoBarVisible()) {
                    (findCachedView(R.id.mSeekBar) as NumberSeekBar).requestFocus()
                }
                nextEpgPending = false

                // 热切换播放器成功：提示"切换成功"，3秒后自动消失
                if ((findCachedView(R.id.mTvSwitchPlayerStatus) as TextView).visibility == View.VISIBLE) {
                    (findCachedView(R.id.mTvSwitchPlayerStatus) as TextView).text =
                        context.getString(R.string.vod_menu_switch_player_success)
                    (findCachedView(R.id.mTvSwitchPlayerStatus) as TextView).postDelayed(hideSwitchStatusRunnable, 3000)
                }
            }

            6 -> {
                hideLoading()
                (findCachedView(R.id.mIvPlayStatus) as ImageView).setImageResource(R.mipmap.icon_status_backward)
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.VISIBLE
            }

            7 -> {
                hideLoading()
                (findCachedView(R.id.mIvPlayStatus) as ImageView).setImageResource(R.mipmap.icon_status_forward)
                (findCachedView(R.id.mIvPlayStatus) as ImageView).visibility = View.VISIBLE
            }

            8 -> {
                hideLoading()
                (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.mTvPlayStatus) as TextView).text = context.getString(R.string.loading)
            }

            9 -> {
                (findCachedView(R.id.mTvPlayStatus) as TextView).visibility = View.GONE
                (findCachedView(R.id.mTvPlayStatus) as TextView).text = ""
            }

            // Shows the spinner but hides its speed text. Any pending hide of the switch message
            // is cancelled, so the message stays until status 4 schedules its removal.
            10 -> {
                // 热切换播放器：显示切换提示控件，禁止进度条
                showLoading()
                (findCachedView(R.id.mTvLoadingSpeed) as NetSpeedTextView).visibility = View.GONE
                (findCachedView(R.id.mTvSwitchPlayerStatus) as TextView).removeCallbacks(hideSwitchStatusRunnable)
                (findCachedView(R.id.mTvSwitchPlayerStatus) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.mTvSwitchPlayerStatus) as TextView).text =
                    context.getString(R.string.vod_menu_switching_player)
                (findCachedView(R.id.mSeekBar) as NumberSeekBar).isEnabled = false
            }
        }
    }

    private val hideSwitchStatusRunnable = Runnable {
        (findCachedView(R.id.mTvSwitchPlayerStatus) as TextView).visibility = View.GONE
    }

    /**
     * 获取当前状态
     */
    fun getState(): Int {
        return this.status
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        (findCachedView(R.id.mTvCurrentTime) as TextView).text = DateUtils.formatDuration((progress / 1000.toLong()))
    }

    /**
     * Looper.myLooper() must return non-null, so the view has to be built on a thread with a
     * looper, normally the main thread. The handler runs on that same thread.
     */
    private val autoHideHandler = AutoHideHandler(this, Looper.myLooper()!!)

    private class AutoHideHandler(private val infoBar: InfoBarView, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // If a guide dialog is showing or a key seek is held, the message is used up without
            // hiding and nothing is scheduled again. The bar stays up until a later
            // resetAutoHideTimer.
            if (msg.what == infoBar.autoHideWhat && !GuideDialog.isAnyShowing() && !infoBar.keySeeking) {
                infoBar.autoHide()
                return
            }
        }
    }

    private fun startArrowBounce() {
        // Moves the arrow from 5 pixels above its place down to it while fading it from full to
        // half alpha. The set runs both animations together in 1200 ms cycles without stopping.
        val moveUp = ObjectAnimator.ofFloat(findCachedView(R.id.mIvArrowDown) as ImageView, "translationY", -5f, 0f)
        val fade = ObjectAnimator.ofFloat(findCachedView(R.id.mIvArrowDown) as ImageView, "alpha", 1f, 0.5f)
        moveUp.repeatCount = ObjectAnimator.INFINITE
        moveUp.repeatMode = ObjectAnimator.RESTART
        fade.repeatCount = ObjectAnimator.INFINITE
        fade.repeatMode = ObjectAnimator.RESTART
        // Cancels any earlier set first, so repeated showInfoBar calls leave only one bounce
        // running.
        arrowAnimator?.cancel()
        arrowAnimator = AnimatorSet().apply {
            playTogether(moveUp, fade)
            duration = 1200
            start()
        }
    }

    fun resetAutoHideTimer() {
        // Removing before sending keeps exactly one pending auto-hide message, due 10 seconds
        // after the latest call.
        autoHideHandler.removeMessages(autoHideWhat)
        autoHideHandler.sendEmptyMessageDelayed(autoHideWhat, autoHideDelay)
    }

    fun autoHide() {
        // The host listener runs before the bar and the settings panel are hidden.
        autoHideListener?.invoke()
        hideInfoBar()
        setSettingVisibility(false)
    }

    fun getProgramTitle(): String {
        return (findCachedView(R.id.mTvName) as TextView).text.toString()
    }

    fun isPauseAdShowing() = pauseAdView?.visibility == View.VISIBLE

    fun clickPauseAd() {
        pauseAdView?.performClick()
    }

    fun setAdVisible(show: Boolean) {
        if (show) {
            // A random ad is picked, which records it as shown, before the showing check. When an
            // ad view is already visible, the picked ad is not bound.
            val ad = pickRandomAd() ?: return
            createPauseAdView()
            if (isPauseAdShowing()) {
                return
            }
            currentAdInfo = ad
            bindAdView(ad)
        } else {
            if (pauseAdView == null) {
                return
            }
            hideAd()
        }
    }

    private fun pickRandomAd(): AdInfo? {
        // Uses the user's identity when a session user exists and otherwise passes the literal
        // "1"; an empty or missing list gives no ad.
        val all = AdManager.instance.getAds(context, pauseAdType, "picture",
            UserSessionManager.getUserInfo()?.userIdentity ?: "1")
        if (!all.isListNotEmpty()) {
            return null
        }

        val aviliable = mutableListOf<AdInfo>()
        val value =
            CacheUtils.instance.getValue(AppStartup.appContext, DeviceInfo.instance.getRenewFlagKeyName(), "")
        // The cached renew flag picks the subset. With "1", ads whose is_dealer is "no" or
        // "default" are kept; with "0", those with "yes" or "default" are kept. Any other flag
        // value keeps none, so no ad is shown.
        if (value == "1") {
            all!!.forEach {
                if ("no" == it.is_dealer() || "default" == it.is_dealer()) {
                    aviliable.add(it)
                }
            }
        } else if (value == "0") {
            all!!.forEach {
                if ("yes" == it.is_dealer() || "default" == it.is_dealer()) {
                    aviliable.add(it)
                }
            }
        }
        if (aviliable.isEmpty()) {
            return null
        }
        // Picks one index with equal chance; with 3 candidates, nextInt(3) returns 0, 1 or 2.
        val selected = aviliable[Random().nextInt(aviliable.size)]
        // The ad is recorded as shown at selection time, before showAd reports whether it loaded.
        AdManager.instance.recordShown(selected)
        return selected
    }

    private fun createPauseAdView() {
        // Returns early if a view exists, so at most one pause ad view is attached at a time.
        if (pauseAdView != null) return
        pauseAdView = PauseAdView(context).apply {
            initView()
            isFocusable = false
            visibility = View.GONE
            val params = RelativeLayout.LayoutParams(AutoSizeUtils.dp2px(context, 467f), AutoSizeUtils.dp2px(context, 400f)).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            // Adding at index 0 puts the 467 by 400 dp ad view, centred, beneath every other
            // child, so the bar and status views draw over it.
            this@InfoBarView.addView(this, 0, params)
        }
    }

    private fun bindAdView(adInfo: AdInfo) {
        // The view report is sent before the image loads, so it is counted even when showAd later
        // reports failure.
        AdManager.instance.reportAdView(context, AdImageSource.AdImageConfig.defaultAdType(), adInfo.ad_id)

        // The ad view becomes visible only in this callback and only when the result is true, so a
        // failed load keeps it hidden.
        AdManager.instance.showAd(context, pauseAdView?.adView!!, AdImageSource.AdImageConfig.defaultAdType(), adInfo, onResult = { result ->
            if (result) {
                pauseAdView?.apply {
                    visibility = View.VISIBLE
                    AdActionTracker.trackImpression(context, UserSessionManager.getStoredUserName(), AdImageSource.AdImageConfig.defaultAdType(), adInfo)
                    EventTracker.logTimedEvent(EventTracker.PauseAdKeys.instance.showKey(), getProgramTitle())
                    val shareUrl = adInfo.url
                    // A QR code of the ad's url, 110 dp across, is shown except for the invite and
                    // purchase action types, which hide it.
                    if (!shareUrl.isStringEmpty()) {
                        when (adInfo.action_type) {
                            "toInviteFriends", "toPurchase" -> {
                                hideQrCode()
                            }

                            else -> {
                                val qRCodeBitmap = BitmapUtils.createQrBitmap(shareUrl, AutoSizeUtils.dp2px(context, 110f))
                                showQrCode(qRCodeBitmap)
                            }
                        }
                    }

                    //位移安全区域
                    val translationX: ObjectAnimator = ObjectAnimator.ofFloat(
                        findCachedView(R.id.mIvPlayStatus) as ImageView, "translationX",
                        0f, AutoSizeUtils.dp2px(context, 300f).toFloat()
                    )
                    // Together with the horizontal animator, moves the status icon 300 dp right
                    // and 160 dp down over 500 ms while the ad is on screen.
                    val translationY: ObjectAnimator = ObjectAnimator.ofFloat(
                        findCachedView(R.id.mIvPlayStatus) as ImageView, "translationY",
                        0f, AutoSizeUtils.dp2px(context, 160f).toFloat()
                    )
                    AnimatorSet().apply {
                        playTogether(translationX, translationY) //两个动画同时执行
                        duration = 500
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                            }

                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                //不在显示才后移
                                if (isPauseAdShowing()) return
                                // After the move ends or is cancelled, the offset is undone only
                                // when the ad is no longer showing and the icon is still moved. A
                                // visible ad keeps the icon shifted aside.
                                if ((findCachedView(R.id.mIvPlayStatus) as ImageView).translationX == 0f) return
                                (findCachedView(R.id.mIvPlayStatus) as ImageView).translationX = 0f
                                (findCachedView(R.id.mIvPlayStatus) as ImageView).translationY = 0f
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                if (isPauseAdShowing()) return
                                if ((findCachedView(R.id.mIvPlayStatus) as ImageView).translationX == 0f) return
                                (findCachedView(R.id.mIvPlayStatus) as ImageView).translationX = 0f
                                (findCachedView(R.id.mIvPlayStatus) as ImageView).translationY = 0f
                            }
                        })
                        start()
                    }

                }
            }
        }, placeholderRes = Int.MIN_VALUE)

        pauseAdView?.apply {
            setOnClickListener {
                // Purchase and invite actions open inside the app's web page. All other ads open
                // their url through the link helper, and a click is tracked only when that open
                // reports success.
                val jumpUrl = adInfo.action ?: ""
                if (jumpUrl.contains("toPurchase")) {
                    EventTracker.logPurchaseAd("4")
                    WebActivity.launch(context, jumpUrl)
                    return@setOnClickListener
                }
                if (jumpUrl.contains("toInviteFriends")) {
                    EventTracker.logInviteFriendAd("4")
                    WebActivity.launch(context, jumpUrl)
                    return@setOnClickListener
                }
                val destinationUrl = adInfo.url
                val res = WebLinkHelper.openLinkInBrowserOrDialog(destinationUrl, context)
                if (res) {
                    AdActionTracker.trackClick(
                        context,
                        UserSessionManager.getStoredUserName(),
                        AdImageSource.AdImageConfig.defaultAdType(),
                        adInfo
                    )
                }
            }
        }
    }

    fun hideAd() {
        // The hide event is logged only for an ad that was actually bound, not for a view created
        // without one.
        if (currentAdInfo != null) {
            EventTracker.logTimedEvent(EventTracker.PauseAdKeys.instance.hideKey(), getProgramTitle())
        }
        pauseAdView?.apply {
            visibility = View.GONE
            if (parent != null) this@InfoBarView.removeView(this)
        }
        // Clearing the field means the next setAdVisible(true) builds and attaches a new view
        // instead of reusing this one.
        pauseAdView = null
        currentAdInfo = null
        (findCachedView(R.id.mIvPlayStatus) as ImageView).translationX = 0f
        (findCachedView(R.id.mIvPlayStatus) as ImageView).translationY = 0f
    }

    override fun onDetachedFromWindow() {
        // Stops the pending auto-hide, both animations and the net speed listeners, so none of
        // them keep working after the view leaves the window.
        autoHideHandler.removeMessages(autoHideWhat)
        arrowAnimator?.cancel()
        stopLoadingAnimation()
        unregisterNetSpeedViews()
        super.onDetachedFromWindow()
    }

    private fun registerNetSpeedViews() {
        NetSpeedMonitor.addSpeedListener(findCachedView(R.id.mTvNetSpeed) as NetSpeedTextView)
        NetSpeedMonitor.addSpeedListener(findCachedView(R.id.mTvLoadingSpeed) as NetSpeedTextView)
    }

    private fun unregisterNetSpeedViews() {
        NetSpeedMonitor.removeSpeedListener(findCachedView(R.id.mTvNetSpeed) as NetSpeedTextView)
        NetSpeedMonitor.removeSpeedListener(findCachedView(R.id.mTvLoadingSpeed) as NetSpeedTextView)
    }

    private fun showMenuGuide() {
        // The auto-hide message is dropped, so the bar stays visible while the guide is open.
        autoHideHandler.removeMessages(autoHideWhat)
        val dialog = GuideDialog().apply {
            setTargetView(findCachedView(R.id.mIvMenu) as ImageView)
            setDirection(GuideDialog.ArrowDirection.BOTTOM)
            setCustomLayoutRes(R.layout.layout_guide_back_infobar_menu)
            setOffset(-AutoSizeUtils.dp2px(this@InfoBarView.context, 30f), AutoSizeUtils.dp2px(this@InfoBarView.context, 13f))
            setDismissListener {
                showArrowGuide()
            }
        }
        // The host context must be a FragmentActivity for the dialog to be shown; any other
        // context makes this cast throw.
        val fm = (context as FragmentActivity).supportFragmentManager
        dialog.show(fm, "GuideDialog")
        // Marks the menu guide as shown, so autoHideRunnable will not show it again.
        GuideDialog.setShown(GuideDialog.GuideType.BACK_INFOBAR_MENU, true)
    }

    private fun showArrowGuide() {
        val dialog = GuideDialog().apply {
            setTargetView(findCachedView(R.id.mIvArrowDown) as ImageView)
            setDirection(GuideDialog.ArrowDirection.BOTTOM)
            setCustomLayoutRes(R.layout.layout_guide_back_infobar_down)
            setOffset(-AutoSizeUtils.dp2px(this@InfoBarView.context, 30f), AutoSizeUtils.dp2px(this@InfoBarView.context, 13f))
            // The second guide restarts the 10-second countdown when dismissed, closing the
            // sequence that the menu guide began.
            setDismissListener {
                resetAutoHideTimer()
            }
        }
        val fm = (context as FragmentActivity).supportFragmentManager
        dialog.show(fm, "GuideDialog")
    }

    fun setOnSeekBarSeekListener(listener: SeekListener) {
        this.seekListener = listener
    }

    private val settingCallback = SettingCallback()

    /**
     * The internal callback is attached to the settings view only here, so settings choices reach
     * the host only after this is called.
     */
    fun setOnSettingFunctionListener(listener: SettingFunctionListener) {
        this.settingFunctionListener = listener
        (findCachedView(R.id.mPlaySettingView) as PlaySettingView).setSettingFunctionListener(settingCallback)
    }

    fun setAutoHideListener(listener: () -> Unit) {
        this.autoHideListener = listener
    }

    private inner class SettingCallback : PlaySettingView.SettingFunctionListener {
        override fun onRatioChanged(value: Int) {
        }

        override fun onSubtitleChanged(value: Int) {}
        override fun onAudioChanged(value: Int) {}

        /**
         * The sharpness callback is passed to the host as a ratio choice, and the ratio label is
         * updated from ratioArray. The value must be a valid index into that array.
         */
        override fun onSharpnessChanged(ratio: Int) {
            settingFunctionListener?.onRatioSelected(ratio)
            findCachedView(R.id.mTvRatio).let {
                (it as TextView).text = ratioArray[ratio.toInt()]
            }
        }

        override fun onPlayerChanged(value: Int) {
            settingFunctionListener?.onPlayerChanged(value)
        }

        override fun onFeedbackClicked(value: Int) {
            settingFunctionListener?.onFeedbackClicked(value)
        }
    }

    /**
     * Forward and rewind fire once per key down, and onSeekTo fires once per key up with the seek
     * bar's progress at release.
     */
    interface SeekListener {
        fun onForwardPressed()
        fun onRewindPressed()
        fun onSeekTo(position: Int)
    }

    interface SettingFunctionListener {
        fun onRatioSelected(value: Int)
        fun onFeedbackClicked(value: Int)
        fun onPlayerChanged(value: Int)
    }
}
