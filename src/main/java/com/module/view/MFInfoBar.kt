/*
 * Drives a playback overlay whose layout is inflated off the main thread, so each setter either
 * applies at once or stores its value in a pending field that the inflation callback replays once
 * the children are attached. Status codes passed to setStatus switch the loading spinner, status
 * text and status icon. Entering pause (status 2) can bring up a randomly chosen pause ad, whose
 * view is created, shown and removed on demand. A HideHandler message hides the bar and the
 * settings panel after ten seconds unless input or a guide dialog resets or holds it. Seek-bar
 * preview events, touch keys and guide dialogs feed the hide timer and the SeekListener and
 * PlayMenuCallback supplied by the host.
 */
package com.module.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.FragmentActivity
import com.selrovex.AdImageSource
import com.selrovex.view.PauseAdView
import com.jalbevan.AdActionTracker
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfo
import com.bumptech.glide.Glide
import com.common.utils.cache.CacheUtils
import com.common.utils.device.AppUtils
import com.common.utils.device.BitmapUtils
import com.common.utils.device.DeviceInfo
import com.common.utils.device.LanguageUtils
import com.core.layout.DrawableUtils
import com.core.layout.RxSchedulers
import com.module.R
import com.module.app.AppStartup
import com.module.dialog.ThumbnailDialog
import com.module.playsetting.model.AudioItem
import com.module.playsetting.model.PlayerItem
import com.module.playsetting.model.ProgramItem
import com.module.playsetting.view.PlaySettingView
import com.module.previewseekbar.PreviewSeekBar
import com.module.previewseekbar.SeekEvent
import com.module.ui.activity.WebActivity
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.PrefsManager
import com.module.util.PropertiesManager
import com.module.util.WebLinkHelper
import com.module.l.download.NetSpeedMonitor
import com.player.model.PlaybackState
import com.player.playback.ThumbnailCache
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.AssetData
import com.rentarex.result.SimpleProgramList
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.isStringEmpty
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.b.AutoLayoutConifg
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_mf_infobar.view.*
import java.util.Random

/**
 * Media Player IF. Information Bar
 */
class MFInfoBar : AutoFrameLayout {

    private val logTag = MFInfoBar::class.java.simpleName
    /**
     * Bound to the looper of the thread that constructs the view. Its delayed HIDE_MESSAGE is the
     * single auto-hide timer, and collectBannerUrls also posts its results here, so bannerUrls is
     * only changed on this thread.
     */
    private val mHandler = HideHandler(Looper.myLooper())
    private val HIDE_MESSAGE = 10001
    /**
     * Idle time before the bar hides itself: 10,000 ms.
     */
    private val KEY_DELAY_TIME = 10000L

    // Layout inflation
    private var inflated = false
    /**
     * Each pending field holds a call made before inflation, and null means nothing was requested.
     * Only a true pendingShow is replayed, so a hide that comes before inflation just cancels an
     * earlier show.
     */
    private var pendingShow: Boolean? = null
    private var pendingNotice: CharSequence? = null
    /**
     * Set back to null once applied, so the replay only repeats a call that arrived before
     * inflation.
     */
    private var pendingPlayerData: Boolean? = null
    private var pendingTotalTime: Int? = null
    private var pendingLocalMode: String? = null
    /**
     * Every status set before inflation is queued in arrival order and replayed one by one, so the
     * final playStatus matches the last call.
     */
    private var pendingStatuses: ArrayList<Int>? = null
    private var pendingCdnType: PlaybackState? = null
    /**
     * Built once and reused, so setPlayerData inserts and removes the same item at slot 4.
     */
    private val mPlayItem: PlayerItem by lazy {
        PlayerItem().apply {
            items = arrayListOf(
                context.resources.getString(R.string.vod_menu_player_1),
                context.resources.getString(R.string.vod_menu_player_2)
            )
        }
    }

    // Layout viewmodel
    private var currentAd: AdInfo? = null
    /**
     * Created lazily by createPauseAdView and set back to null by hideAd, so a non-null value
     * means the ad view is attached to this layout.
     */
    private var pauseAdView: PauseAdView? = null
    /**
     * The reference is kept after cancel; each start cancels the previous set before building a
     * new one.
     */
    private var arrowAnimatorSet: AnimatorSet? = null
    private var loadingAnimator: ObjectAnimator? = null
    /**
     * This listener and menuCallback are stored so the inflation callback can hand them to views
     * that did not exist when they were set.
     */
    private var settingListener: PlaySettingView.SettingFunctionListener? = null
    private var menuCallback: PlayMenuCallback? = null

    // Service loaded data
    private var assetType = ""
    /**
     * Selected program index. The inflation replay passes it back into bindAsset.
     */
    private var assetIndex = 0
    private var asset: AssetData? = null

    // State
    private var playStatus = 0
    /**
     * A single instance, so that status 10 can cancel a hide that status 4 scheduled.
     */
    private val hideSwitchStatusRunnable = Runnable { mTvSwitchPlayerStatus.visibility = View.GONE }
    private var loadingNext = false
    /**
     * Gates both showInfoBar and the pause ad. It starts false, and only setLocalMode and
     * setAdAllowed change it.
     */
    private var adAllowed = false
    /**
     * Only ever set to true in this class. It suppresses the thumbnail tip and the guides.
     */
    private var localMode = false

    // Banner
    private var banner: Banner? = null
    private val bannerUrls = ArrayList<String>()
    /**
     * The current banner URL computation. It is disposed when a new episode starts loading or when
     * the view detaches.
     */
    private var loadDisposable: Disposable? = null
    private var seekListener: SeekListener? = null

    // Thumbnail tip
    private var tipEnabled = false
    /**
     * True when the thumbnail tip may be shown. It is set by the seven-day check and cleared when
     * the tip is dismissed or times out.
     */
    private var settingDialog: ThumbnailDialog? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        // The layout editor cannot run the async inflater, so the preview inflates synchronously
        // and runs the same setup steps.
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.layout_mf_infobar, this, true)
            inflated = true
            initListeners()
            checkThumbnailSupport()
            registerNetSpeedViews()
        } else {
            // The inflater builds a detached root. Its children are moved into this view, and then
            // every pending value is replayed in the order below.
            AsyncLayoutInflater(context).inflate(R.layout.layout_mf_infobar, this) { view, _, _ ->
                val viewGroup = view as ViewGroup
                var index = 0
                val count = viewGroup.childCount
                // The loop runs count times. Removing child 0 shifts the rest down, so index 0
                // always holds the next child to move; for example, 3 children are moved in their
                // original order.
                while (index++ < count) {
                    val child = viewGroup.getChildAt(0)
                    viewGroup.removeViewAt(0)
                    this@MFInfoBar.addView(child)
                }
                inflated = true
                initListeners()
                checkThumbnailSupport()
                registerNetSpeedViews()
                // Local mode is applied first because it sets adAllowed, which showInfoBar checks
                // a few lines later.
                pendingLocalMode?.let { setLocalMode(it); pendingLocalMode = null }
                // Rebinds with autoSwitch false so the banner is not hidden while the stored
                // asset, index and type are applied to the real views.
                asset?.let { bindAsset(it, assetIndex, assetType, false) }
                if (pendingShow == true) showInfoBar()
                settingListener?.let { setSettingFunctionListener(it) }
                menuCallback?.let { setOnPlayMenuCallback(it) }
                pendingTotalTime?.let { setTotalTime(it) }
                pendingNotice?.let { setPlayNotice(it) }
                pendingCdnType?.let { setCdnType(it) }
                pendingStatuses?.forEach { setStatus(it) }
                pendingPlayerData?.let { setPlayerData(it) }
            }
        }
    }

    /**
     * Each touch listener consumes every event and acts only on ACTION_UP, so the on-screen keys
     * behave like remote buttons.
     */
    private fun initListeners() {
        mSeekBar.setProgressListener(PreviewSeekListener())
        updatePreviewState()
        mPlaySettingView.setPageType(1)
        mAllKeyExit.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                hideInfoBar()
            }
            true
        }
        mAllKeyOk.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                menuCallback?.togglePlayPause()
            }
            true
        }
        mAllKeyLeft.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // Synthesizes a full DPAD_LEFT down-and-up pair on the inner preview seek bar, so
                // a tap seeks exactly like one remote key press; the right key below does the same
                // with DPAD_RIGHT.
                mSeekBar.findViewById<PreviewSeekBar>(R.id.mPreviewSeekBar).apply {
                    onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, createKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
                    onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, createKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
                }
            }
            true
        }
        mAllKeyRight.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                mSeekBar.findViewById<PreviewSeekBar>(R.id.mPreviewSeekBar).apply {
                    onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, createKeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
                    onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, createKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
                }
            }
            true
        }
        mAllKeyInfo.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                hideInfoBar()
            }
            true
        }
        // Tapping the bar itself closes both the bar and the settings panel.
        mRlInfoBar.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                hideInfoBar()
                setSettingVisibility(false)
            }
            true
        }
        mIvArrowDown.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                setSettingVisibility(true)
            }
            true
        }
    }

    /**
     * Decides tipEnabled asynchronously through RxSchedulers. It then adds the audio settings
     * entry without waiting for that result.
     */
    private fun checkThumbnailSupport() {
        Observable.just("thumbnail_not_support_time")
            .map {
                // Checks whether at least 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms have passed
                // since the stored time. With no stored value, the default 0 makes the check true
                // and enables the tip.
                System.currentTimeMillis() - PrefsManager.prefs.get(it, 0L) >= 7 * 24 * 60 * 60 * 1000L
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                tipEnabled = it
            }, {
                it.printStackTrace()
            })
        addAudioMediaSettings()
    }

    /**
     * Puts the audio entry at slot 2 of the settings panel. The episode list goes to slot 0 and
     * the player choice to slot 4.
     */
    private fun addAudioMediaSettings() {
        val audioItem = AudioItem().apply {
            items = arrayListOf(context.getString(R.string.vod_menu_audio_settings))
        }
        mPlaySettingView.insertItem(audioItem, 2)
    }

    /**
     * Enables seek previews only when ThumbnailCache reports thumbnails are available. It does
     * nothing before inflation.
     */
    fun updatePreviewState() {
        if (inflated) {
            mSeekBar.setHasPreview(ThumbnailCache.isAvailable())
        }
    }

    /**
     * Returns true only when the tip dialog was opened, which tells callers such as onStartPreview
     * and the thumbnail guide to stop their own handling. Opening it needs all of these: the view
     * is inflated, local mode is off, tipEnabled is true, and either no fallback is in use or the
     * identity is unverified.
     */
    fun showTipIfNeeded(): Boolean {
        if (localMode || !inflated) return false
        val available = (!AppUtils.shouldUseFallback() || !UserSessionManager.isVerifiedIdentity()) && tipEnabled
        if (available) {
            // An open dialog is dismissed before a replacement is built, so only one tip dialog
            // exists at a time.
            val preShow = settingDialog != null && settingDialog!!.isShowing
            if (preShow) {
                settingDialog?.dismiss()
            }
            settingDialog = ThumbnailDialog(context)
            // Dismissal restarts the hide timer, returns focus to the seek bar and clears
            // tipEnabled, so the tip is not offered again in this view.
            settingDialog!!.setDismissListener { resetHideTimer(); mSeekBar.requestFocus(); tipEnabled = false }
            settingDialog?.show()
            resetHideTimer()
        }
        return available
    }

    /**
     * Marks local playback even before inflation, but the view changes wait for the replay. Local
     * mode allows the bar through adAllowed, shows the file name, stops network speed updates and
     * turns off seek previews.
     */
    fun setLocalMode(fileName: String) {
        localMode = true
        if (!inflated) {
            pendingLocalMode = fileName
            return
        }
        adAllowed = true
        mTvName.text = fileName
        unregisterNetSpeedViews()
        mTvNetSpeed.text = ""
        mSeekBar.setHasPreview(false)
    }

    /**
     * Stores the asset even before inflation so the replay can rebind it, and selectEpisode runs
     * in both cases. Posters and the episode list are only applied once inflated.
     */
    fun bindAsset(assetData: AssetData, index: Int, type: String, autoSwitch: Boolean = true) {
        asset = assetData
        assetIndex = index
        assetType = type
        SelectionView.setSharedIndex(assetIndex)
        selectEpisode(index, autoSwitch)
        if (inflated) {
            val placeholder = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
            val ipList = asset!!.posterList
            val imageView = mIvPoster
            val iconType = PosterLoader.ImageType.ICON
            PosterLoader.loadPosters(ipList, iconType, imageView, context, placeholder)
            // A null program list, or one with 0 or 1 entries, leaves the settings panel without
            // an episode slot.
            val programs = asset?.simpleProgramList ?: return
            if (programs.size <= 1) {
                return
            } else {
                setSelectionData(programs as ArrayList<SimpleProgramList>)
            }
        }
    }

    /**
     * Puts the episode list into slot 0 of the settings panel.
     */
    private fun setSelectionData(data: ArrayList<SimpleProgramList>) =
        mPlaySettingView.insertItem(ProgramItem().apply { programs = data }, 0)


    /**
     * When action is true, adds the shared player choice at slot 4; otherwise removes slot 4.
     */
    fun setPlayerData(action: Boolean) {
        pendingPlayerData = action
        if (inflated) {
            if (action) {
                mPlaySettingView.insertItem(mPlayItem, 4)
            } else {
                mPlaySettingView.removeItem(4)
            }
            pendingPlayerData = null
        }
    }

    /**
     * Resets the seek bar to 0 of 0 until setTotalTime supplies a length, restarts the banner URL
     * load for the new index and rebuilds the title. autoSwitch first removes the current banner.
     */
    fun selectEpisode(index: Int, autoSwitch: Boolean = true) {
        if (autoSwitch) {
            hideBanner()
        }
        assetIndex = index
        if (inflated) {
            mSeekBar.setProgress(0L)
            mSeekBar.setMax(0L)
            asset?.let { mAsset ->
                loadBannerUrls(mAsset, index)
                // True when the asset has at most one program; in that case the plain localized
                // name is used. For example, with 3 programs, index 1 gives the name, a space and
                // program 1's seriesNumber, while index 3 or more falls back to the plain name.
                val isEpisode = mAsset.simpleProgramList?.size ?: 0 <= 1
                val assetName = if (isEpisode) {
                    LanguageUtils.pickLocalized(mAsset.name, mAsset.alias)
                } else {
                    if (index < mAsset.simpleProgramList?.size ?: 0) {
                        LanguageUtils.pickLocalized(mAsset.name, mAsset.alias) + " " + mAsset.simpleProgramList!![index].seriesNumber
                    } else {
                        LanguageUtils.pickLocalized(mAsset.name, mAsset.alias)
                    }
                }
                mTvName.text = assetName
            }
            mPlaySettingView.setPlaySelection(index)
        }
    }

    /**
     * Chooses the status 0 text: next_epg when true, loading otherwise. Status 4 sets it back to
     * false.
     */
    fun setLoadingNext(loadingNext: Boolean) {
        this.loadingNext = loadingNext
    }

    fun setSecondaryProgress(progress: Int) {
        if (inflated) {
            mSeekBar.setSecondProgress(progress)
        }
    }

    /**
     * One full turn every 1500 ms at constant speed, repeating without end. The animator is built
     * on first use.
     */
    private fun startLoadingAnimation() {
        if (loadingAnimator == null) {
            val objectAnimator = ObjectAnimator.ofFloat(mIvLoading, "rotation", 0f, 360f)
            objectAnimator.duration = 1500L
            objectAnimator.repeatCount = ValueAnimator.INFINITE
            objectAnimator.repeatMode = ValueAnimator.RESTART
            objectAnimator.interpolator = LinearInterpolator()
            this.loadingAnimator = objectAnimator
        }
        if (!loadingAnimator!!.isRunning) {
            loadingAnimator!!.start()
        }
    }

    /**
     * Drops the animator after cancelling it, so the next start builds a new one.
     */
    private fun stopLoadingAnimation() {
        if (loadingAnimator != null) {
            if (loadingAnimator!!.isRunning) {
                loadingAnimator!!.cancel()
            }
            loadingAnimator = null
        }
    }

    /**
     * Only reached from setStatus after its inflated check, so the views exist here.
     */
    private fun showLoading() {
        mTvPlayStatus.visibility = View.GONE
        mTvPlayStatus.text = ""
        mIvLoading.visibility = View.VISIBLE
        mTvLoadingSpeed.visibility = View.VISIBLE
        startLoadingAnimation()
    }

    fun hideLoading() {
        if (inflated) {
            mTvPlayStatus.visibility = View.GONE
            mTvPlayStatus.text = ""
            mIvLoading.visibility = View.GONE
            mTvLoadingSpeed.visibility = View.GONE
            stopLoadingAnimation()
        }
    }

    /**
     * mRlInfoBar is null until inflation moves the children in, so this reports false before then.
     */
    fun isInfoBarVisible(): Boolean = mRlInfoBar != null && mRlInfoBar.visibility == View.VISIBLE

    /**
     * Before inflation this only records the request. After inflation nothing happens unless
     * adAllowed is true.
     */
    fun showInfoBar() {
        if (!inflated) {
            pendingShow = true
            return
        }
        if (!adAllowed) return

        mRlInfoBar.visibility = View.VISIBLE
        mLlNetStatus.visibility = View.VISIBLE
        mSeekBar.requestFocus()

        // Posted so the guide measures its target after the bar has been laid out.
        mRlInfoBar?.post {
            showPendingGuide()
        }

        startArrowAnimation()
        resetHideTimer()
    }

    fun focusSettingView() {
        mPlaySettingView?.post { mPlaySettingView.requestFocus() }
    }

    private fun showPendingGuide() {
        // 本地模式不显示引导
        if (localMode) return
        // 优先显示播放器选项引导，其次显示缩略图引导
        val nextGuideType = GuideDialog.GuideType.PLAYER_OPTIONS // 当前要显示的引导
        // nextGuideType is fixed to PLAYER_OPTIONS, so this branch calls showArrowGuide(true)
        // until that guide is marked shown. After that, the thumbnail guide is offered once.
        if (!GuideDialog.isGuideShown(nextGuideType)) {
            if (isInfoBarVisible()) {
                showArrowGuide(nextGuideType == GuideDialog.GuideType.PLAYER_OPTIONS)
            }
        } else {
            if (!GuideDialog.isGuideShown(GuideDialog.GuideType.THUMBNAIL) && isInfoBarVisible()) {
                showThumbnailGuide()
            }
        }

    }

    /**
     * Removes the pending auto-hide, so the timer runs again only after showInfoBar or
     * resetHideTimer.
     */
    fun hideInfoBar() {
        if (!inflated) {
            pendingShow = false
            return
        }
        mSeekBar.hidePreview()
        mRlInfoBar.visibility = View.GONE
        mLlNetStatus.visibility = View.GONE
        mSeekBar.clearFocus()
        stopArrowAnimation()
        mHandler.removeMessages(HIDE_MESSAGE)
    }

    /**
     * true hides the bar first so that only one overlay is on screen. It then shows the panel with
     * its default entry selected and starts the hide timer, which later closes the panel through
     * HideHandler. Focus is requested 150 ms later so the panel is visible first.
     */
    fun setSettingVisibility(boolean: Boolean) {
        if (inflated) {
            if (boolean) {
                hideInfoBar()
                mPlaySettingView.selectDefault()
                mPlaySettingView.visibility = View.VISIBLE
                mPlaySettingView.postDelayed({ mPlaySettingView.requestFocus() }, 150)
                resetHideTimer()
            } else {
                // Refreshes the first entry before hiding, and clears focus so remote keys return
                // to the rest of the player.
                mPlaySettingView.refreshFirstHolder()
                mPlaySettingView.visibility = View.GONE
                mPlaySettingView.clearFocus()
            }
        }
    }

    fun isSettingVisible(): Boolean =
        mPlaySettingView != null && mPlaySettingView.visibility == View.VISIBLE

    /**
     * Negative progress leaves the seek bar untouched but still sets status 3 (playing), which
     * clears the loading views and hides the pause ad.
     */
    fun updatePlayProgress(progress: Int) {
        // 快进、快退状态下不更新进度
        if (!inflated || playStatus == 7 || playStatus == 6) return

        if (progress >= 0) {
            mSeekBar.setProgress(progress.toLong())
        }

        setStatus(3)
    }

    /**
     * A zero or negative length becomes 0; for example, both -1 and 0 give a max of 0.
     */
    fun setTotalTime(maxTime: Int) {
        if (!inflated) {
            pendingTotalTime = maxTime
            return
        }
        if (maxTime > 0) {
            mSeekBar.setMax(maxTime.toLong())
        } else {
            mSeekBar.setMax(0L)
        }
    }

    /**
     * Clears the loading views, and empty text hides the notice. While the notice is visible,
     * status 1 does not show the spinner.
     */
    fun setPlayNotice(text: CharSequence) {
        if (!inflated) {
            pendingNotice = text
            return
        }
        hideLoading()
        if (text.isNotEmpty()) {
            mTvPlayNotice.visibility = View.VISIBLE
        } else {
            mTvPlayNotice.visibility = View.GONE
        }
        mTvPlayNotice.text = text
    }

    fun isPlayNoticeVisible(): Boolean =
        mTvPlayNotice != null && mTvPlayNotice.visibility == View.VISIBLE

    // CDN View
    fun setCdnType(cdnTypeDigital: PlaybackState) {
        if (!inflated) {
            pendingCdnType = cdnTypeDigital
            return
        }
        // Only IDLE, PLAYING and PAUSED change the icon; any other state keeps the current one.
        when (cdnTypeDigital) {
            PlaybackState.IDLE -> mIvPlayType.setImageResource(R.mipmap.icon_play_type_default)
            PlaybackState.PLAYING -> mIvPlayType.setImageResource(R.mipmap.icon_play_type_accelerate)
            PlaybackState.PAUSED -> mIvPlayType.setImageResource(R.mipmap.icon_play_type_aws)
            else -> {}
        }

    }

    // Play stateView
    fun setStatus(status: Int) {
        // Before inflation each code is queued and playStatus is left unchanged; getState reports
        // the newest queued code instead.
        if (!inflated) {
            if (pendingStatuses == null) pendingStatuses = ArrayList()
            pendingStatuses?.add(status)
            return
        }
        // Branches compare against playStatus before it is updated at the end, so they see the
        // previous status. Codes not listed, such as 5, change no views but are still stored.
        when (status) {
            -2 -> {
                // -2 shows the no-source message with the contact email, then the user id in
                // parentheses on a second line.
                hideLoading()
                mIvPlayStatus.visibility = View.GONE
                mTvPlayStatus.visibility = View.VISIBLE
                mTvPlayStatus.text =
                    context.getString(
                        R.string.vod_play_no_source_available,
                        PropertiesManager.getEmail()
                    ) + "\n (" + UserSessionManager.userId + ")"
            }
            -1 -> {
                // -1 shows the status text as it is, without setting new text.
                hideLoading()
                mIvPlayStatus.visibility = View.GONE
                mTvPlayStatus.visibility = View.VISIBLE
            }
            0 -> {
                // 0 is loading before playback. The seek bar stays disabled until status 4
                // arrives.
                hideLoading()
                mIvPlayStatus.visibility = View.GONE
                mTvPlayStatus.visibility = View.VISIBLE
                mTvPlayStatus.text =
                    context.getString(if (loadingNext) R.string.next_epg else R.string.loading)
                mSeekBar.hidePreview()
                mSeekBar.isEnabled = false
            }
            1 -> {
                // 1 skips the spinner while a play notice is shown.
                if (mTvPlayNotice.visibility != View.VISIBLE) {
                    mIvPlayStatus.visibility = View.GONE
                    showLoading()
                }
            }
            2 -> {
                hideLoading()

                mIvPlayStatus.setImageResource(R.mipmap.icon_status_pause)
                mIvPlayStatus.visibility = View.VISIBLE
                // 2 shows the pause ad and resets the preview only when entering pause from
                // another state. A repeated 2, or a 2 right after rewind (6) or forward (7), keeps
                // the current ad state.
                if (playStatus != 2
                    && playStatus != 7
                    && playStatus != 6
                ) {
                    setAdVisible(true)
                    mSeekBar.hidePreview()
                }

            }
            3 -> {
                // 3 is playing: it hides both status views and the pause ad.
                mTvPlayStatus.visibility = View.GONE
                mIvPlayStatus.visibility = View.GONE
                hideLoading()
                setAdVisible(false)
            }
            4 -> {
                hideLoading()
                mIvPlayStatus.visibility = View.GONE
                mTvPlayStatus.visibility = View.VISIBLE
                mTvPlayStatus.text = context.getString(R.string.load_complete)
                // 4 means ready: it re-enables seeking and clears loadingNext. If a player switch
                // was in progress, it shows the success text and hides it 3000 ms later.
                mSeekBar.isEnabled = true
                if (isInfoBarVisible()) mSeekBar.requestFocus()
                loadingNext = false
                if (mTvSwitchPlayerStatus.visibility == View.VISIBLE) {
                    mTvSwitchPlayerStatus.text =
                        context.getString(R.string.vod_menu_switch_player_success)
                    mTvSwitchPlayerStatus.postDelayed(hideSwitchStatusRunnable, 3000)
                }
            }
            6 -> {
                hideLoading()
                // 6 and 7 only swap the status icon; updatePlayProgress ignores progress while
                // either is current.
                mIvPlayStatus.setImageResource(R.mipmap.icon_status_backward)
                mIvPlayStatus.visibility = View.VISIBLE
            }
            7 -> {
                hideLoading()
                mIvPlayStatus.setImageResource(R.mipmap.icon_status_forward)
                mIvPlayStatus.visibility = View.VISIBLE
            }
            8 -> {
                hideLoading()
                mTvPlayStatus.visibility = View.VISIBLE
                mTvPlayStatus.text = context.getString(R.string.loading)
            }
            9 -> {
                hideLoading()
                mTvPlayStatus.visibility = View.GONE
                mTvPlayStatus.text = ""
            }

            10 -> {
                // 10 is a player switch. It shows the spinner without the speed text, cancels any
                // pending hide from an earlier 4, and disables seeking until the next 4.
                showLoading()
                mTvLoadingSpeed.visibility = View.GONE
                mTvSwitchPlayerStatus.removeCallbacks(hideSwitchStatusRunnable)
                mTvSwitchPlayerStatus.visibility = View.VISIBLE
                mTvSwitchPlayerStatus.text =
                    context.getString(R.string.vod_menu_switching_player)
                mSeekBar.isEnabled = false
            }
        }
        playStatus = status
    }

    /**
     * Before inflation this reports the newest queued status; afterwards it reports playStatus.
     */
    fun getState(): Int {
        val item = pendingStatuses
        return if (!inflated && item != null && item.size > 0) {
            item[item.size - 1]
        } else {
            playStatus
        }
    }

    /**
     * Starts fresh each time. It moves the arrow from -10 px to 0 while fading it from full to
     * half opacity, both in 1200 ms cycles that repeat until stopArrowAnimation.
     */
    private fun startArrowAnimation() {
        stopArrowAnimation()

        // 上下浮动动画
        val floatAnimator = ObjectAnimator.ofFloat(mIvArrowDown, "translationY", -10f, 0f)
        // 透明度渐变
        val alphaAnimator = ObjectAnimator.ofFloat(mIvArrowDown, "alpha", 1.0f, 0.5f)

        floatAnimator.repeatCount = ValueAnimator.INFINITE
        floatAnimator.repeatMode = ValueAnimator.RESTART

        alphaAnimator.repeatCount = ValueAnimator.INFINITE
        alphaAnimator.repeatMode = ValueAnimator.RESTART

        // 组合动画
        val animatorSet = AnimatorSet()
        arrowAnimatorSet = animatorSet
        animatorSet.playTogether(floatAnimator, alphaAnimator)
        arrowAnimatorSet?.duration = 1200
        arrowAnimatorSet?.start()
    }

    private fun stopArrowAnimation() {
        if (arrowAnimatorSet != null && arrowAnimatorSet!!.isRunning) {
            arrowAnimatorSet!!.cancel()
        }
    }

    /**
     * Replaces any pending hide with a new one 10 s later. It does nothing before inflation.
     */
    fun resetHideTimer() {
        if (inflated) {
            mHandler.removeMessages(HIDE_MESSAGE)
            mHandler.sendEmptyMessageDelayed(HIDE_MESSAGE, KEY_DELAY_TIME)
        }
    }

    /**
     * Empty when the name view does not exist yet.
     */
    fun getProgramTitle(): String = mTvName?.text?.toString() ?: ""

    fun isAdShowing(): Boolean = pauseAdView != null && pauseAdView?.visibility == View.VISIBLE

    /**
     * Runs the click listener set in showAd, if an ad view exists.
     */
    fun clickAd() {
        pauseAdView?.performClick()
    }

    fun setAdVisible(show: Boolean) {
        if (!inflated) return
        if (show && adAllowed) {
            // A candidate is drawn before the visibility check below. If an ad is already visible,
            // that ad is kept and the new candidate is not shown.
            val response = loadAdInfo() ?: return // 检查广告数据是否可用
            createPauseAdView() // 创建广告视图
            if (pauseAdView != null && pauseAdView!!.visibility == View.VISIBLE) return
            currentAd = response
            showAd(response) // 显示广告
        } else if (pauseAdView != null) {
            hideAd() // 隐藏广告
        }
    }

    /**
     * Loads picture ads for the current source and user identity, using "1" when no user info
     * exists. It filters them by the renew flag and picks one uniformly at random.
     */
    private fun loadAdInfo(): AdInfo? {
        val tag = AdImageSource.sourceKey() // 广告源标识
        val userIdentity = UserSessionManager.getUserInfo()?.userIdentity ?: "1"// 用户身份
        val adInfos = AdManager.loadAds(
            context, tag, "picture", userIdentity
        )
        if (!isListNotEmpty(adInfos)) return null

        // 获取相关广告列表
        val selectedAds = ArrayList<AdInfo>()
        val flagKey = CacheUtils.getValue(
            AppStartup.appContext, DeviceInfo.getRenewFlagKeyName(), ""
        )

        // Flag "1" keeps ads whose is_dealer is "no" or "default", and "0" keeps "yes" or
        // "default". Any other value keeps none, so null is returned. For example, flag "1" with
        // ads marked yes, no and default leaves two candidates.
        when (flagKey) {
            "1" -> {
                for (ad in adInfos!!) {
                    val isDealer = ad.is_dealer
                    if ("no" == isDealer || "default" == isDealer) {
                        selectedAds.add(ad)
                    }
                }
            }
            "0" -> {
                for (ad in adInfos!!) {
                    val isDealer = ad.is_dealer
                    if ("yes" == isDealer || "default" == isDealer) {
                        selectedAds.add(ad)
                    }
                }
            }
        }
        if (selectedAds.isEmpty()) return null

        val adInfo: AdInfo = selectedAds[Random().nextInt(selectedAds.size)]
        AdManager.markSelected(adInfo)

        return adInfo
    }

    /**
     * Builds the ad view only once, 700 × 600 scaled units and centered. It starts hidden and
     * unfocusable so focus stays on the seek bar.
     */
    private fun createPauseAdView() {
        if (pauseAdView != null) return

        val adView = PauseAdView(context)
        pauseAdView = adView
        adView.initView()
        adView.isFocusable = false
        adView.visibility = View.GONE

        // 添加到布局中，并在底层
        val layoutParams = FrameLayout.LayoutParams(AutoUtils.getPercentWidthSize(700), AutoUtils.getPercentWidthSize(600))
        layoutParams.gravity = Gravity.CENTER

        addView(adView, 0, layoutParams)
    }

    /**
     * Decodes the image on the io scheduler and places the bitmap on the main thread.
     */
    private fun loadJumpImageAsync(jumpUrl: String) {
        Observable.fromCallable { decodeJumpImage(jumpUrl) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bitmap -> placeAdImage(bitmap) }
    }

    /**
     * Passes 166 scaled width units to the decoder along with the URL.
     */
    private fun decodeJumpImage(jumpUrl: String): Bitmap =
        BitmapUtils.loadBitmap(jumpUrl, AutoUtils.getPercentWidthSize(166))

    /**
     * Right-and-bottom gravity with these margins puts the image's bottom-right corner at the
     * centered ad's bottom-left corner. For example, a 1920 × 1080 screen and a 700 × 600 ad give
     * rightMargin 960 + 350 = 1310 and bottomMargin 540 − 300 = 240, so the corner sits at x 610,
     * y 840. The fallback sizes apply only when pauseAdView is null.
     */
    private fun placeAdImage(bitmap: Bitmap) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        val screenWidth = AutoLayoutConifg.getInstance().screenWidth
        val screenHeight = AutoLayoutConifg.getInstance().screenHeight

        layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
        layoutParams.rightMargin =
            (screenWidth / 2) + (pauseAdView?.measuredWidth ?: AutoUtils.getPercentWidthSize(600)) / 2
        layoutParams.bottomMargin =
            (screenHeight / 2) - (pauseAdView?.measuredHeight ?: AutoUtils.getPercentWidthSize(700)) / 2

        pauseAdView?.setAdImage(bitmap, layoutParams)
    }

    /**
     * Asks AdManager to render the ad. Making it visible, tracking, the jump image and the icon
     * animation all happen in onResult, and only when the render succeeded and the ad view still
     * exists, since hideAd may have removed it meanwhile. The click listener is attached right
     * away to the current view.
     */
    private fun showAd(adInfo: AdInfo) {
        val adView = pauseAdView?.adView
        AdManager.showPauseAd(
            context,
            adView!!,
            AdImageSource.sourceKey(),
            adInfo,
            onResult = { shown: Boolean ->
                if (!shown) return@showPauseAd
                val pauseAdView = pauseAdView ?: return@showPauseAd

                // 立即同步更新广告状态
                pauseAdView.visibility = View.VISIBLE
                AdManager.recordImpression(
                    context, AdImageSource.sourceKey(), adInfo.ad_id
                )
                AdActionTracker.trackShow(
                    context,
                    UserSessionManager.getStoredUserName(),
                    AdImageSource.sourceKey(),
                    adInfo
                )
                EventTracker.logTimedEvent(
                    EventTracker.PauseAdKeys.getShowEventKey(),
                    getProgramTitle()
                )

                // 异步加载跳转图片
                val jumpUrl = adInfo.url
                if (!isStringEmpty(jumpUrl)) {
                    // Invite and purchase ads run their action when shown instead of loading a
                    // jump image.
                    if ("toInviteFriends" == adInfo.action_type
                        || "toPurchase" == adInfo.action_type
                    ) {
                        pauseAdView.performAction()
                    } else {
                        loadJumpImageAsync(jumpUrl!!)
                    }
                }

                // 播放状态图标动画轨迹
                val translateTx = ObjectAnimator.ofFloat(
                    mIvPlayStatus,
                    "translationX",
                    0f,
                    AutoUtils.getPercentWidthSize(450).toFloat()
                )
                val translateTy = ObjectAnimator.ofFloat(
                    mIvPlayStatus,
                    "translationY",
                    0f,
                    AutoUtils.getPercentHeightSize(240).toFloat()
                )

                val animatorSet = AnimatorSet()
                animatorSet.playTogether(translateTx, translateTy)
                animatorSet.duration = 500
                animatorSet.addListener(AdAnimationEndListener())
                animatorSet.start()
            },
            placeholderRes = Int.MIN_VALUE
        )

        // 添加广告点击监听
        pauseAdView?.setOnClickListener { view ->
            handleAdClick(
                adInfo,
                view
            )
        }
    }

    /**
     * Invite and purchase actions are matched by substring, logged with code "3" and opened in
     * WebActivity. Other ads open adInfo.url, and a click is tracked only when the helper reports
     * that it opened the link.
     */
    private fun handleAdClick(adInfo: AdInfo, view: View) {
        val actionParam = adInfo.action ?: ""
        if (actionParam.contains("toInviteFriends")) {
            EventTracker.logInviteFriendAd("3")
            WebActivity.launch(context, actionParam)
            return
        }
        if (actionParam.contains("toPurchase")) {
            EventTracker.logPurchaseAd("3")
            WebActivity.launch(context, actionParam)
            return
        }
        val jumpUrl = adInfo.url
        if (WebLinkHelper.openLinkInBrowserOrDialog(jumpUrl, context)) {
            AdActionTracker.trackClick(
                context,
                UserSessionManager.getStoredUserName(),
                AdImageSource.sourceKey(), adInfo
            )
        }
    }

    fun hideAd() {
        if (!inflated) return

        // 记录隐藏事件
        if (currentAd != null) {
            // Logged only when an ad was actually chosen, so hiding with no ad records nothing.
            EventTracker.logTimedEvent(
                EventTracker.PauseAdKeys.getHideEventKey(),
                getProgramTitle()
            )
        }

        // 隐藏并销毁广告
        pauseAdView?.visibility = View.GONE
        // Detaches the view, and the next line forgets it, so the next pause builds a fresh view.
        // The status icon is then moved back from where showAd animated it.
        pauseAdView?.let {
            if (it.parent != null) {
                removeView(it)
            }
        }
        pauseAdView = null
        currentAd = null
        mIvPlayStatus.translationX = 0f
        mIvPlayStatus.translationY = 0f
    }

    /**
     * Stored even before inflation, because showInfoBar and setAdVisible read it later. While
     * paused (status 2), the ad is shown or hidden right away to match.
     */
    fun setAdAllowed(allowed: Boolean) {
        this.adAllowed = allowed
        if (!inflated) return
        if (playStatus == 2) {
            setAdVisible(this.adAllowed)
        }
    }

    /**
     * Stops everything that could touch the views after detach: the hide timer, both animations,
     * the banner load and the speed listeners.
     */
    override fun onDetachedFromWindow() {
        mHandler.removeMessages(HIDE_MESSAGE)
        stopArrowAnimation()
        stopLoadingAnimation()
        loadDisposable?.dispose()
        unregisterNetSpeedViews()
        super.onDetachedFromWindow()
    }

    /**
     * Both speed views receive updates until local mode or detach removes them.
     */
    private fun registerNetSpeedViews() {
        NetSpeedMonitor.addSpeedListener(mTvNetSpeed)
        NetSpeedMonitor.addSpeedListener(mTvLoadingSpeed)
    }

    private fun unregisterNetSpeedViews() {
        // The speed views do not exist before inflation, so there is nothing to remove then.
        if (!inflated) return
        NetSpeedMonitor.removeSpeedListener(mTvNetSpeed)
        NetSpeedMonitor.removeSpeedListener(mTvLoadingSpeed)
    }

    /**
     * Points a downward guide at the arrow. With awaitThumbnail true it shows the new-function
     * text with a next button and chains to the player options guide; otherwise it chains straight
     * to the thumbnail guide. It marks NEW_FUNCTION as shown, not PLAYER_OPTIONS, so
     * showPendingGuide keeps choosing this path until the player options guide has run. The
     * context must be a FragmentActivity.
     */
    private fun showArrowGuide(awaitThumbnail: Boolean) {
        // 移除其他隐藏操作，防止在引导显示时隐藏
        mHandler.removeMessages(HIDE_MESSAGE)
        // dialog
        val dialog = GuideDialog()
        dialog.setTargetView(mIvArrowDown)
        dialog.setDirection(GuideDialog.ArrowDirection.DOWN)
        dialog.setCustomLayoutRes(R.layout.layout_guide_vod_infobar_down)
        dialog.setOffset(AutoUtils.getPercentWidthSize(-45), AutoUtils.getPercentHeightSize(20))
        dialog.setDismissListener {
            if (awaitThumbnail) {
                showPlayerOptionsGuide()
            } else {
                showThumbnailGuide()
            }
        }
        if (awaitThumbnail) {
            // text
            dialog.setText(context.getString(R.string.dialog_guide_vod_more_function_new))
            dialog.setButtonText(context.getString(R.string.dialog_guide_next))
        }
        dialog.show((context as FragmentActivity).supportFragmentManager, "GuideDialog")
        // 标记已显示
        GuideDialog.setGuideShown(GuideDialog.GuideType.NEW_FUNCTION, true)
    }

    /**
     * The second step of the chain. Marking PLAYER_OPTIONS as shown is what moves showPendingGuide
     * on to the thumbnail guide.
     */
    private fun showPlayerOptionsGuide() {
        // 移除其他隐藏操作，防止在引导显示时隐藏
        mHandler.removeMessages(HIDE_MESSAGE)
        // dialog
        val dialog = GuideDialog()
        dialog.setTargetView(mIvArrowDown)
        dialog.setDirection(GuideDialog.ArrowDirection.DOWN)
        dialog.setCustomLayoutRes(R.layout.layout_guide_vod_infobar_down)
        dialog.setText(context.getString(R.string.dialog_guide_vod_player_options))
        dialog.setButtonText(context.getString(R.string.dialog_guide_next))
        dialog.setOffset(AutoUtils.getPercentWidthSize(-45), AutoUtils.getPercentHeightSize(20))
        dialog.setDismissListener { showThumbnailGuide() }
        dialog.show((context as FragmentActivity).supportFragmentManager, "GuideDialog")
        // 标记已显示
        GuideDialog.setGuideShown(GuideDialog.GuideType.PLAYER_OPTIONS, true)
    }

    private fun showThumbnailGuide() {
        // 移除其他隐藏操作，防止在引导显示时隐藏
        mHandler.removeMessages(HIDE_MESSAGE)
        // dialog
        val dialog = GuideDialog()
        // The last step has no target view; it is placed by offset alone.
        dialog.setDirection(GuideDialog.ArrowDirection.NONE)
        dialog.setCustomLayoutRes(R.layout.layout_guide_thumbnail)
        dialog.setOffset(AutoUtils.getPercentWidthSize(400), AutoUtils.getPercentHeightSize(700))
        dialog.setDismissListener {
            // 关闭后恢复信息栏隐藏计时
            resetHideTimer()
            mSeekBar.requestFocus()
            // If the tip dialog opens, it takes over. Otherwise the seek bar finishes its pending
            // seek.
            val show = showTipIfNeeded()
            if (show) return@setDismissListener
            mSeekBar.finishSeek()
        }
        dialog.show((context as FragmentActivity).supportFragmentManager, "GuideDialog")
        // 标记已显示
        GuideDialog.setGuideShown(GuideDialog.GuideType.THUMBNAIL, true)
    }

    /**
     * Disposes the previous computation and clears the list, so showBanner finds nothing until the
     * new URLs arrive.
     */
    private fun loadBannerUrls(asset: AssetData, index: Int) {
        loadDisposable?.dispose()
        bannerUrls.clear()
        loadDisposable =
            Observable.create<Int> { emitter -> collectBannerUrls(asset, index, emitter) }
                .subscribeOn(Schedulers.computation())
                .subscribe({}, { it.printStackTrace() })
    }

    /**
     * For type "0" it collects the selected program's stage images, falling back to the asset's
     * own stage images when there are none; any other type uses only the asset's. Entries with
     * empty URLs are skipped. An index past the program list throws, which reaches the error
     * callback.
     */
    private fun collectBannerUrls(asset: AssetData, index: Int, emitter: ObservableEmitter<Int>) {
        val urls = ArrayList<String>()
        if (assetType == "0") {
            val element = asset.simpleProgramList?.get(index)
            element?.posterList?.let { imgList ->
                for (posterList in imgList) {
                    if (posterList.fileType == PosterLoader.ImageType.STAGE.label && posterList.fileUrl.isNotEmpty()) {
                        urls.add(posterList.fileUrl)
                    }
                }
            }
            val posters = asset.posterList
            if (urls.isEmpty() && posters != null) {
                for (stageImg in posters) {
                    if (stageImg.fileType == PosterLoader.ImageType.STAGE.label && stageImg.fileUrl.isNotEmpty()) {
                        urls.add(stageImg.fileUrl)
                    }
                }
            }
        } else {
            val img = asset.posterList
            if (img != null) {
                for (stageImg in img) {
                    if (stageImg.fileType == PosterLoader.ImageType.STAGE.label && stageImg.fileUrl.isNotEmpty()) {
                        urls.add(stageImg.fileUrl)
                    }
                }
            }
        }
        // Hands the result to mHandler's thread and drops it if a newer selection disposed this
        // load, so an older result cannot overwrite a newer one.
        mHandler.post {
            if (!emitter.isDisposed) {
                bannerUrls.clear()
                bannerUrls.addAll(urls)
            }
        }
        emitter.onNext(0)
    }

    fun showBanner() {
        // Does nothing while the URL list is empty. Each call builds a new Banner that rotates
        // every 3000 ms and autoplays only when there is more than one image.
        if (bannerUrls.size > 0) {
            banner = Banner(context).apply {
                // 初始化banner
                setImages(bannerUrls)
                    // 设置banner动画效果
                    .setBannerAnimation(Transformer.Accordion)
                    .setBannerStyle(0)
                    // 设置图片加载器
                    .setImageLoader(GlideImageLoader())
                    // 设置轮播时间
                    .setDelayTime(3000)
                    // 设置是否自动播放
                    .isAutoPlay(bannerUrls.size != 1)
                    .start()
                isFocusable = false // 防止banner获得焦点
            }
            addView(banner, 0) // 添加到底层
        }
    }

    /**
     * Removes the last banner built by showBanner.
     */
    fun hideBanner() {
        if (banner != null) {
            removeView(banner)
        }
    }

    /**
     * Read at every preview event, so it can be set before or after inflation.
     */
    fun setOnSeekBarSeekListener(listener: SeekListener) {
        this.seekListener = listener
    }

    /**
     * Stored so the inflation callback can apply it if the panel does not exist yet.
     */
    fun setSettingFunctionListener(listener: PlaySettingView.SettingFunctionListener) {
        this.settingListener = listener
        if (inflated) {
            mPlaySettingView.setSettingFunctionListener(listener)
        }
    }

    /**
     * Transparent placeholder and error images keep the slide empty while it loads and after a
     * failure.
     */
    class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
            Glide.with(context).load(path).placeholder(R.color.transparent)
                .error(R.color.transparent).into(imageView)
        }
    }

    private inner class HideHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            // On timeout, an open tip dialog is closed and disabled. If any guide is showing, the
            // bar stays and the timer is not rescheduled; the thumbnail guide's dismissal restarts
            // it.
            if (msg.what == HIDE_MESSAGE) {
                // 关闭缩略图提示窗口
                if (settingDialog?.isShowing == true) {
                    tipEnabled = false
                    settingDialog?.dismiss()
                }
                // 不隐藏信息栏如果有引导覆盖层显示
                if (GuideDialog.isAnyGuideShowing()) {
                    return // 有引导显示，不隐藏信息栏
                }
                // 否则正常隐藏信息栏和调整栏
                mSeekBar.hidePreview()
                hideInfoBar()
                setSettingVisibility(false)
            }
        }
    }

    /**
     * Turns preview-seek callbacks into SeekListener calls and keeps the bar alive while the user
     * seeks.
     */
    private inner class PreviewSeekListener : SeekEvent.ProgressListener {
        override fun onStopPreview(seekBar: SeekEvent?, progress: Int) = Unit
        override fun onProgressChanged(
            seekEvent: SeekEvent?, progress: Int, fromUser: Boolean
        ) = Unit

        /**
         * When the tip dialog opens, the seek direction is not reported. Left and media rewind
         * count as rewind; any other key counts as forward.
         */
        override fun onStartPreview(seekBar: SeekEvent?, progress: Int, keyCode: Int) {
            if (showTipIfNeeded()) return
            resetHideTimer()
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                seekListener?.onRewind()
            } else {
                seekListener?.onForward()
            }
        }

        /**
         * Reports the seek bar's own progress rather than the progress argument, then restarts the
         * hide timer and refocuses the bar.
         */
        override fun onSeekEnd(seekBar: SeekEvent?, progress: Int) {
            resetHideTimer()
            seekListener?.onSeekTo(mSeekBar.getProgress())
            mSeekBar.requestFocus()
        }
    }

    /**
     * Returns the status icon to its origin after the ad animation ends or is cancelled, but only
     * once the ad is gone; while the ad is shown, the icon stays offset beside it.
     */
    private inner class AdAnimationEndListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            if (isAdShowing()) return // 广告显示中不执行
            if (mIvPlayStatus.translationX == 0f) return

            mIvPlayStatus.translationX = 0f
            mIvPlayStatus.translationY = 0f
        }

        override fun onAnimationCancel(animation: Animator) {
            if (isAdShowing()) return // 广告显示中不执行
            if (mIvPlayStatus.translationX == 0f) return

            mIvPlayStatus.translationX = 0f
            mIvPlayStatus.translationY = 0f
        }
    }

    /**
     * Implemented by the host to carry out the seeks that the preview seek bar requests.
     */
    interface SeekListener {
        fun onRewind()
        fun onForward()
        fun onSeekTo(pos: Int)
    }

    /**
     * Called when the on-screen OK key is tapped.
     */
    interface PlayMenuCallback {
        fun togglePlayPause()
    }

    /**
     * Down time and event time share the current clock, with a repeat count of 0.
     */
    private fun createKeyEvent(action: Int, code: Int): KeyEvent {
        val systemTime = System.currentTimeMillis()
        return KeyEvent(systemTime, systemTime, action, code, 0)
    }

    /**
     * The OK touch key reads this at tap time, so it can be set before or after inflation.
     */
    fun setOnPlayMenuCallback(callback: PlayMenuCallback) {
        this.menuCallback = callback
    }
}
