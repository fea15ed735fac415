/*
 * Runs on-demand video playback inside a details screen. The host passes in play parameters and
 * asset data, and the fragment asks the presenter for a play result, picks an episode and a
 * quality from it, builds CDN source lists and hands a ProgramInfo to VodPlayerView. Between the
 * result and the player, asynchronous steps run in a fixed order: an optional access poll until
 * the CDN setup finishes, the saved-position lookup with its resume dialog, an optional pre-roll
 * ad and a local download check. It also routes remote keys and voice commands to the info bar,
 * keeps subtitles and audio tracks in line with cached choices, saves play positions through a
 * class-locked background write, and reports seek timing statistics. The nested listener classes
 * read and write the fragment's fields directly, so these callbacks share one mutable state.
 */
package com.prinolix.ui.player

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceInfo
import com.component.service.MineService
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.core.log.report.ErrorReporter
import com.download.manager.DownloadTaskManager
import com.download.util.DownloadHelper
import com.download.util.UDiskManager
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfoWrapper
import com.jalbevan.callback.AdLoadListener
import com.lzy.okgo.model.Progress
import com.module.app.AppStartup
import com.module.basemvp.BaseMvpActivity
import com.module.basemvp.BasePresenterFragment
import com.module.bean.Album
import com.module.bean.AudioInfoBean
import com.module.bean.DefinitionBean
import com.module.bean.Link
import com.module.bean.SourceBean
import com.module.bean.SubtitleCache
import com.module.codeprop.AppConfig
import com.module.dialog.FeedbackDialog
import com.module.event.AutoPlayNextEpisodeEvent
import com.module.event.AwakenVoiceAssistEvent
import com.module.event.RequestSubtitleEvent
import com.module.event.StopVodPlayEvent
import com.module.l.view.SubtitleManager
import com.module.playsetting.view.PlaySettingView
import com.module.previewseekbar.preview.PreviewUtil
import com.module.util.AnalyticsTracker
import com.module.util.DialogHelper
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.PrefsManager
import com.module.util.PropertiesManager
import com.module.util.RouteManager
import com.module.util.ToastUtil
import com.module.util.ToastUtils
import com.module.util.VideoQualityMapper
import com.module.view.MFInfoBar
import com.module.view.PlayerFeedbackDialog
import com.module.view.SelectionView
import com.module.view.ad.AdListener
import com.module.view.ad.PreAdView
import com.player.info.MultiTrackInfo
import com.player.listener.PlayerListener
import com.player.listener.MediaPlayerListener
import com.player.listener.ProgressListener
import com.player.model.LiveType
import com.player.model.PlaybackState
import com.player.model.QualityLevel
import com.player.model.StreamMode
import com.player.playback.PlayerTypeStore
import com.player.playback.UrlUtil
import com.player.playback2.VodPlayerView
import com.rentarex.auth.SPConstant
import com.selrovex.AdImageSource
import com.rentarex.api2.SubtitleDownloader
import com.rentarex.bean.SubTitleItemData
import com.rentarex.bean.SubtitleDownloadFinishEvent
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager
import com.rentarex.cdn.ValueHolder
import com.rentarex.result.AssetData
import com.rentarex.result.CdnListBeanResult
import com.rentarex.result.SimpleProgramList
import com.rentarex.result.StartPlayVODResultData
import com.rentarex.result.StartPlayVODResultDataItem
import com.rentarex.result.TotalMovieListItem
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.rentarex.utils.hasText
import com.therouter.TheRouter
import com.prinolix.R
import com.prinolix.adapter.StateCallback
import com.prinolix.d.a.b.PlayVodContract
import com.prinolix.presenter.viewpager.PlayPresenter
import com.prinolix.ui.activity.VodDetailsActivity
import com.prinolix.ui.common.ProgramImpressionDialog
import com.prinolix.ui.common.SelectSubtitleAudioDialog
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_vod_play.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.io.File
import java.util.Collections
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * 点播播放页：选择剧集与片源、启动播放并处理全屏切换。
 */
class VodPlayFragment : BasePresenterFragment<PlayPresenter>(), PlaySettingView.SettingFunctionListener,
    MFInfoBar.PlayMenuCallback, PlayVodContract.View2 {
    private val TAG = "VodPlayerFragment"
    /**
     * Starts true. setFullScreen2 overwrites it together with fromDetails, and isFullScreen gates
     * the impression dialog and the AV1 play tip.
     */
    private var fullScreen = true
    /**
     * Main-looper handler whose only use is to post and cancel pendingRunnable, the one-minute
     * seek failure report.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set only while AV1 is supported and the first movie of the chosen quality has encodeFormat
     * "av1". It tells the host not to use the default player and drives the AV1 hint and play tip.
     */
    private var isAv1 = false
    /**
     * Index into subtitleList of the subtitle shown. -1 means subtitles are off, and any index
     * with no list entry shows nothing because refreshSubtitleView returns before loading.
     */
    private var currentSubtitleIndex = 0
    /**
     * Feedback dialog that PlayErrorListener creates on the first failed route result and reuses
     * afterwards. onPlayUrlsReady dismisses it before a new route dialog is set up.
     */
    private var controller: PlayerFeedbackDialog? = null
    /**
     * Seek target in whole seconds, written by SeekBarListener.onSeekTo. reportPlayStats skips
     * reporting when both this and maxRetries are 0 or less.
     */
    private var playSessionId: Int = 0
    /**
     * Player position in whole seconds at the moment a rewind or forward began, written by
     * markPlayStart. A position of 125,300 ms gives 125.
     */
    private var maxRetries = 0
    /**
     * Copy of the last setFullScreen2 argument. It picks the larger subtitle sizes, the ad view's
     * full-screen mode and whether the info bar reappears after an ad.
     */
    private var fromDetails = false
    /**
     * Resume point in milliseconds chosen by PlayRecordCallback. onStart hands it to the player
     * once and then resets it to 0, so later starts of the same player do not jump back to it.
     */
    private var recordTime = 0
    /**
     * Gate for showSubtitleAndAudioDialog. It is false while a new episode is loading, and becomes
     * true once a subtitle list arrives or a play attempt ends in a notice or an error.
     */
    private var isAudioLoaded = false
    /**
     * Read by the UDiskManager unmount callback installed in initViews. Only when it is true does
     * that callback reset the player and restart currentProgram.
     */
    private var isStopped = false
    /**
     * Program built from the last play result. loadPlayerAd stores it before any ad shows, so the
     * end of an ad, a player switch, an audio switch and the unmount callback can all restart the
     * same program.
     */
    private var currentProgram: ProgramInfo? = null
    var assetData: AssetData? = null
    /**
     * Entry of assetData.simpleProgramList at currentIndex. Its contentId keys the saved play
     * record and its seriesNumber becomes currentPage.
     */
    private var programList: SimpleProgramList? = null
    /**
     * Side result of hasLocalCache: the download entry for the last checked key, or null. Every
     * check overwrites it, unfinished entries included, so it is only used right after a check has
     * returned true.
     */
    private var downloadProgress: Progress? = null
    private var subtitleList: List<SubTitleItemData>? = null
    /**
     * Subtitle and audio dialog while it is open. Its dismiss listener clears the field, and an
     * episode end or a voice Previous/Next dismisses it.
     */
    private var subtitleDialog: SelectSubtitleAudioDialog? = null
    private var tagImageView: ImageView? = null
    /**
     * Track list that startTrackLanguagePoll last read from the player. It is cleared on reset,
     * episode change and stop, so applyTrackLanguage finds nothing to switch until the next poll.
     */
    private var playItems: ArrayList<MultiTrackInfo>? = null
    /**
     * Quality groups of the chosen item, one DefinitionBean per quality with at least one licensed
     * movie. buildSourcesList replaces the list on the IO thread and the main thread reads it,
     * hence the volatile field. selectedQualityIndex points into it.
     */
    @Volatile
    private var episodeList: MutableList<DefinitionBean> = mutableListOf()
    /**
     * Subscription of the play-record lookup in queryRecordTime. onDestroyView disposes it.
     */
    private var progressDisposable: Disposable? = null
    private var delayDisposable: Disposable? = null
    /**
     * Subscription of the current track-language poll. cancelTrackLanguagePoll disposes it before
     * each new poll and in onDestroyView.
     */
    private var subscription: Disposable? = null
    /**
     * Cache check started by an audio source change in AudioTrackListener. It is disposed before
     * the next change starts its own check.
     */
    private var retryDisposable: Disposable? = null
    /**
     * onPlayerChanged replaces this with the view that switchPlayer returns. Listeners and nested
     * classes always read the field anew, so they reach the current player.
     */
    private lateinit var mVideoView: VodPlayerView

    /**
     * Created once and reused. onStreamChanged checks isShown and isAdded before showing it.
     */
    private val impressionDialog: ProgramImpressionDialog by lazy { ProgramImpressionDialog() }
    /**
     * Loads the chosen subtitle file and schedules the SubtitleUpdater runs. It is reset on every
     * episode change, its pending updates are cancelled on pause, and it is released in onDetach.
     */
    private val playbackHolder: SubtitleManager by lazy { SubtitleManager() }

    override fun createPresenter(): PlayPresenter {
        return PlayPresenter(this, this)
    }

    /**
     * Completes a seek measurement. Player progress arrives in milliseconds and is reported in
     * whole seconds as a successful seek. reportPlayStats ignores it unless onSeekTo has moved
     * playState to "end".
     */
    inner class PlayProgressListener : ProgressListener {

        override fun onProgress(progress: Int) {
            if (playStartTime > 0) {
                // A non-empty back-off status without a slash gets "/ranger" appended, so "player"
                // is reported as "player/ranger". A status that already has a slash is kept as it
                // is.
                if (backOffStatus.isNotEmpty() && !backOffStatus.contains("/")) {
                    backOffStatus += "/ranger"
                }
                val duration = (progress / 1000)
                reportPlayStats(duration,"suc")
            }
        }

    }

    /**
     * Continuation of queryRecordTime. It is invoked directly when no record exists, or by the
     * resume dialog with the user's choice. Either way the ad step follows, and that step leads to
     * playback.
     */
    private inner class PlayRecordCallback(
        private val record: Link,
        private val programInfo: ProgramInfo
    ) : (Boolean) -> Unit {
        override fun invoke(hasRecord: Boolean) {
            // 有播放记录时从记录位置续播，否则从头开始
            recordTime = if (hasRecord) record.recordTime else 0
            loadPlayerAd(programInfo)
        }
    }

    /**
     * Observer of the access poll. The first tick that passes the filter ends the poll and starts
     * playback. If no tick passes, onComplete sets the fallback flag and starts playback anyway.
     */
    inner class AccessTimerObserver(
        private val resultData: StartPlayVODResultData,
        private val startIndex: Int
    ) : Observer<Long> {

        /**
         * Keeping the disposable lets startAccessPolling cancel a poll that is still running when
         * a newer play result arrives.
         */
        override fun onSubscribe(d: Disposable) {
            countdownDisposable = d
        }

        override fun onNext(t: Long) {
            // Disposing before playback means onComplete is not delivered afterwards, so one poll
            // starts playback only once.
            countdownDisposable?.dispose()
            showPlayInfo(resultData, startIndex)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
            // The countdown ended without a tick: error 25100 is recorded and the fallback flag is
            // set before the same playback call that onNext makes.
            ValueHolder.INSTANCE.setValue(25100)
            CdnManager.isUseFallback = true
            showPlayInfo(resultData, startIndex)
        }
    }

    /**
     * Index into assetData.simpleProgramList of the playing episode. playEpisode changes it only
     * when both the old and the new index are in range.
     */
    private var currentIndex: Int = 0
    /**
     * Pre-roll ad view while an ad is on screen, otherwise null. While it is non-null, key
     * handling returns false and onResume resumes the ad instead of the player.
     */
    private var adView: PreAdView? = null
    /**
     * "forward" or "backward", set by markPlayStart. It is reported with the seek statistics and
     * also passed to mVideoView.play.
     */
    private var playSource: String = ""
    /**
     * Seek measurement state: "start" after a rewind or forward, "end" once onSeekTo has applied
     * the seek, and "" again after reportPlayStats has reported.
     */
    private var playState: String = ""
    private var countdownDisposable: Disposable? = null
    /**
     * Back-off status read from the player when a seek starts. reportPlayStats sends it and turns
     * "ranger/player" into "player/player", writing that back to the player.
     */
    private var backOffStatus: String = ""
    /**
     * Posted one minute after a seek is applied. If no progress report has arrived by then, it
     * reports the seek as "fail".
     */
    private val pendingRunnable = Runnable { reportFailure() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vod_play
    }

    fun isFullScreen(): Boolean {
        return fullScreen
    }

    override fun useEventBus(): Boolean = true

    override fun onReVisible() {
    }

    fun setPlayerData(programData: String, playerInfo: String) {
    }

    fun setPlayEntrance(playEntrance: String) {
        this.channelCode = playEntrance
    }

    /**
     * Each listener is created once per fragment. bindPlayerListeners attaches the same instances
     * to every new player view.
     */
    private val seekInfoListener = PlayProgressListener()
    private val playerListener = PlayerEventListener()
    private val businessListener = PlayErrorListener2()
    private val infoBarListener = SeekBarListener()

    /**
     * Receives route results from RouteManager. onPlayUrlsReady sets it as the route listener.
     */
    private var feedbackListener = PlayErrorListener(this)

    private var contentId: String = "" // 媒资id
    /**
     * Content type. "0" requests episodes page by page and may prefetch the next episode; "1"
     * plays the first item of the result as a movie.
     */
    private var vodType: String = ""
    /**
     * Play mode. "0" forces the access check in preparePlayback and before every episode change.
     */
    private var playMode: String = ""
    private var channelCode: String = ""
    private var programId: String = ""
    /**
     * Series number of the current episode. It is taken from programList.seriesNumber and drives
     * the pages that requestPlayback asks for.
     */
    private var currentPage = 0
    private var assetType = 0
    /**
     * Volume count of the asset. requestPlayback uses it to avoid asking for a page past the last
     * one.
     */
    private var pageCount = 0
    /**
     * Play result that already contains the next episode, numbered lastSeriesNumber. playEpisode
     * replays it instead of sending a new request when the user moves to that episode.
     */
    private var pendingResultData: StartPlayVODResultData? = null
    private var lastSeriesNumber: Int = 0
    /**
     * When true, play positions are not saved and the album cache is not deleted. It also lets
     * checkPlayAccess show the restriction dialog for identity "3".
     */
    private var canShowNotice = false
    private var isLive = false
    /**
     * True only after sources were built and playback began to load. showSubtitleAndAudioDialog
     * shows account toasts instead of the dialog while it is false.
     */
    private var isAccountVerified = false
    /**
     * Set when the last episode finishes. The next play/pause toggle seeks to 0 and clears it.
     */
    private var hasPlayAccess = false
    /**
     * Index into episodeList of the quality being played. buildSourcesList sets it to the group
     * whose quality matches the first source.
     */
    private var selectedQualityIndex = 0
    /**
     * While true, play results are only stored as pendingResultData and errors are ignored.
     * preparePlayback, playEpisode and onStop clear it.
     */
    private var autoPlayPending: Boolean = false
    /**
     * Accumulated watch-related time in milliseconds. preparePlayback adds to it, failures reset
     * it to 0, and setWatchedDuration overwrites it.
     */
    private var elapsedPlayTime: Long = 0L
    /**
     * Last position in milliseconds worth keeping; only positive values are stored. It goes into
     * the next ProgramInfo, multiplied by 1,000,000.
     */
    private var lastPosition = 0
    /**
     * Set after an audio switch played a downloaded file. The next audio switch without a download
     * restarts the program instead of calling switchLanguage.
     */
    private var isSwitching = false
    private var isPlayingLocal = false
    private var playRequestTime: Long = 0
    /**
     * Set to "y" when playEpisode replays the prefetched result. It is passed as the last argument
     * of mVideoView.play, with "" used when null.
     */
    private var pendingMessage: String? = null
    /**
     * Set when an av1 movie forced player type 3. onPause then clears the forced type.
     */
    private var playerTypeOverridden: Boolean = false
    /**
     * Player state when the seek began, "pause" or "playing", sent with the seek statistics.
     */
    private var lastError: String = ""
    private var eventKey: String = ""
    private var eventCategory: String = ""

    override fun initViews() {
        // The player view and its listeners must exist before the unmount callback can use
        // mVideoView.
        initVideoView()
        // 回调触发时，若处于停止状态则重新请求数据并恢复播放
        UDiskManager.getInstance().setUnmountCallback {
            if (isStopped) {
                resetPlayerState()
                isStopped = false
                mVideoView.release()
                currentProgram?.let { startPlayback(it) }
            }
        }
    }

    /**
     * 初始化播放器视图：
     * 1. 创建 VodPlayerView 并加入布局
     * 2. 点击画面切换底部 InfoBar
     * 3. 复位播放器状态并绑定播放器监听
     */
    private fun initVideoView(initialSpeed: Boolean = true) {
        // The player fills its parent and stays centred; after a player switch the view that
        // switchPlayer returned is already in place.
        if (initialSpeed) mVideoView = VodPlayerView(requireContext()).apply {
            layoutParams = AutoFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        // 插入到 FrameLayout 第 0 个位置（底层），让 InfoBar 浮在上面
        requireView().findViewById<AutoFrameLayout>(R.id.mFlRoot).apply {
            // Index 0 keeps the player below the info bar, subtitle and tag views. After a player
            // switch nothing is added here.
            if (initialSpeed) addView(mVideoView, 0)
            // 整个播放区域可点击：切换底部 InfoBar
            setOnClickListener {
                val infoBar = requireView().findViewById<MFInfoBar>(R.id.mInfoBar)
                when {
                    // 设置面板开着 → 收起设置（回到信息栏状态）
                    infoBar.isSettingVisible() -> {
                        infoBar.setSettingVisibility(false)
                    }
                    // 信息栏开着 → 隐藏信息栏（回到画面状态）
                    infoBar.isInfoBarVisible() -> {
                        infoBar.hideInfoBar()
                    }
                    // 画面状态 → 显示信息栏（展开）
                    else -> {
                        infoBar.showInfoBar()
                    }
                }
            }
        }
        // 播放器复位
        resetPlayerState()

        // 绑定播放器监听
        bindPlayerListeners(initialSpeed)

    }

    /**
     * Reattaches the fragment's listener instances to whatever view mVideoView holds now. The UHD
     * ratio is set only for a fresh view; after a switch no ratio is set here.
     */
    private fun bindPlayerListeners(initialSpeed: Boolean = true) {
        mVideoView.setOnPlayerListener(playerListener)
        mVideoView.setOnBusinessFunctionListener(businessListener)
        requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setOnSeekBarSeekListener(infoBarListener)

        if (initialSpeed) {
            mVideoView.setPlayerRatio(QualityLevel.UHD)
        }

        mVideoView.setOnSeekInfo(seekInfoListener)
    }

    // 复位播放器
    private fun resetPlayerState() {
        // Status 0, cleared tracks and isAudioLoaded false put the info bar and the dialog gate
        // back to their pre-play state before a new result is applied.
        requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(0)
        isAudioLoaded = false
        playItems = null
        setupInfoBar()
        //需要更新的时候再添加标签
        if (needsReload) {
            addTagIcon()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a contentId there is nothing to play yet. startPlayback with arguments calls
        // preparePlayback once the view exists, so either order of view creation and that call
        // reaches preparePlayback.
        if (contentId.isEmpty()) return
        preparePlayback()
    }

    private var elapsedStart = 0L

    private var playStartTime = 0L

    private var needsReload = false
    private var lastSeekTime: Long = 0

    private var lastStartTimestamp = 0L
    private var elapsedTime = 0L

    // ── Detail data and play parameters (set by VodPlayerWindow) ────────────────

    override fun onResume() {
        // An ad on screen takes precedence. The isInitialized check covers a resume before
        // initViews has created the player.
        super.onResume()
        val ad = adView
        if (ad != null) {
            ad.resume()
        } else if (::mVideoView.isInitialized) {
            mVideoView.resumePlayback()
        }
    }

    /**
     * An out-of-range currentIndex leaves programList and currentPage as they were, but the asset
     * and page count are still stored.
     */
    fun loadAssetData(detailData: AssetData, reload: Boolean) {
        this.assetData = detailData
        this.needsReload = reload
        if (currentIndex < (detailData.simpleProgramList?.size ?: 0)) {
            programList = detailData.simpleProgramList?.get(currentIndex)
            // A missing series number becomes 1.
            currentPage = programList?.seriesNumber ?: 1
        }
        pageCount = detailData.volumnCount
        // Before the view exists, only the fields are stored. setupInfoBar later binds them
        // through resetPlayerState.
        if (viewCreated) {
            setupInfoBar()
            if (this.needsReload) {
                addTagIcon()
            }
        }
    }

    /**
     * Stores every play parameter. Only preparePlayback and the later steps read them.
     * lastStartTimestamp is restarted so the time until the prepare is added to elapsedPlayTime.
     */
    fun startPlayback(
        contentId: String,
        assetType: Int,
        type: String,
        playType: String,
        index: Int,
        showNotice: Boolean,
        live: Boolean,
        umengEventKey: String,
        umengEventCategory: String,
        reload: Boolean,
        volumnCount: Int,
        seriesNumber: Int) {
        lastStartTimestamp = SystemClock.elapsedRealtime()
        this.contentId = contentId
        this.assetType = assetType
        vodType = type
        playMode = playType
        currentIndex = index
        canShowNotice = showNotice
        isLive = live
        needsReload = reload
        pageCount = volumnCount
        eventKey = umengEventKey
        eventCategory = umengEventCategory
        currentPage = seriesNumber
        if (viewCreated) {
            preparePlayback()
        }
    }

    /**
     * Icon is 51 by 52 in AutoUtils percent units and right-aligned on the root. setFullScreen2
     * hides only the icon created last.
     */
    private fun addTagIcon() {
        tagImageView = ImageView(context)
        tagImageView?.setImageResource(R.mipmap.vod_icon_tag_ts)
        val layoutParams = FrameLayout.LayoutParams(AutoUtils.getPercentWidthSize(51), AutoUtils.getPercentHeightSize(52))
        // Each call adds another icon to the root.
        layoutParams.gravity = Gravity.RIGHT
        mFlRoot.addView(tagImageView, layoutParams)
    }

    /**
     * The saved quality position defaults to 0 when nothing is stored. onSharpnessChanged writes
     * this same key.
     */
    private fun applyPlayRatio() {
        val ratio = VideoQualityMapper.INSTANCE.toPlayerQuality((PrefsManager.getPreferences().get("play_ratio", 0) as Number).toInt())
        mVideoView.setPlayerRatio(ratio)
    }

    /**
     * Previous and Next are handled in any info bar state, but only when a neighbouring episode
     * exists. All other commands are ignored in the same info bar states that togglePlayPause
     * ignores.
     */
    fun onVoiceAssistEvent(awakenVoiceAssistEvent: AwakenVoiceAssistEvent) {
        if (awakenVoiceAssistEvent.voiceMsg == "Previous") {
            val size = assetData?.simpleProgramList?.size ?: 0
            if (size > 1 && currentIndex > 0) {
                lastStartTimestamp = SystemClock.elapsedRealtime()
                playbackHolder.reset()
                subtitleDialog?.dismissAllowingStateLoss()
                mInfoBar.setSettingVisibility(false)
                mInfoBar.setLoadingNext(true)
                elapsedPlayTime = SystemClock.elapsedRealtime() - lastStartTimestamp
                playEpisode(currentIndex - 1, true)
            }
            return
        } else if (awakenVoiceAssistEvent.voiceMsg == "Next") {
            val episodeCount = assetData?.simpleProgramList?.size ?: 0
            if (episodeCount > 1 && currentIndex < episodeCount - 1) {
                lastStartTimestamp = SystemClock.elapsedRealtime()
                playbackHolder.reset()
                subtitleDialog?.dismissAllowingStateLoss()
                mInfoBar.setSettingVisibility(false)
                mInfoBar.setLoadingNext(true)
                elapsedPlayTime = SystemClock.elapsedRealtime() - lastStartTimestamp
                playEpisode(currentIndex + 1, true)
            }
            return
        }
        val state = mInfoBar.getState()
        if (state == 7 || state == 6 || state == 4 || state == 0 || state == 9 || state == -1 || state == -3 || state == -2 || state == 10) {
            return
        }
        when (awakenVoiceAssistEvent.voiceMsg) {
            "Pause", "Stop" -> {
                if (mVideoView.isPaused()) {
                    // A pause or stop on an already paused player changes nothing.
                    return
                }
                pausePlayback()
            }
            "Play" -> startPlayback()
            "FastForward" -> seekRelative(true)
            "Rewind" -> seekRelative(false)
        }
    }

    /**
     * Without a view this returns. The asset is bound only when present, while both callbacks are
     * always set.
     */
    private fun setupInfoBar() {
        val infoBar = view?.findViewById<MFInfoBar>(R.id.mInfoBar) ?: return
        assetData?.let { infoBar.bindAsset(it, currentIndex, vodType) }
        infoBar.setSettingFunctionListener(this)
        infoBar.setOnPlayMenuCallback(this)
    }

    /**
     * The time since lastStartTimestamp is added to elapsedPlayTime before the clock restarts, so
     * repeated prepares accumulate.
     */
    private fun preparePlayback() {
        autoPlayPending = false
        val now = SystemClock.elapsedRealtime()
        elapsedPlayTime += now - lastStartTimestamp
        lastStartTimestamp = now
        mTvPlayTip.visibility = View.GONE
        // Only account type "2" stops here with a notice when the product does not allow play.
        // Other account types go on to the checks below.
        if (!isLive && !ProductRegistry.instance.isPlayAllowed()) {
            if ("2" == UserSessionManager.getUserInfo()?.accountType) {
                mInfoBar.setPlayNotice(resources.getString(R.string.auth_tip_no_access_play))
                return
            }
        }

        // Live content, play mode "0" and an unfinished CDN setup all require the access check;
        // otherwise the request is sent directly.
        if (isLive || playMode == "0" || !CdnManager.isUseFallback) {
            if (checkPlayAccess()) {
                requestPlayback()
            } else {
                // The failed check has already set its notice. isAudioLoaded is set true here,
                // which opens the dialog gate.
                this.isAccountVerified = false
                this.isAudioLoaded = true
            }
        } else {
            requestPlayback()
        }
    }

    /**
     * Changes to the episode at index and starts loading it. auto marks a change from the end of
     * the previous episode, which is reported as "complete" and posts AutoPlayNextEpisodeEvent.
     */
    fun playEpisode(index: Int, auto: Boolean = false) {
        // In play mode "0" a failed access check leaves the current episode untouched.
        if (playMode == "0" && !checkPlayAccess()) {
            this.isAccountVerified = false
            this.isAudioLoaded = false
            return
        }
        autoPlayPending = false
        lastStartTimestamp = SystemClock.elapsedRealtime()
        // Closes any pending seek measurement before the episode changes.
        reportPlayStats(playSessionId, if (auto) "complete" else "exit")
        mInfoBar.setSettingVisibility(false)
        // Both indices must be inside simpleProgramList. With an empty list or an index past its
        // end nothing changes, but the seek report and the hidden settings panel above have
        // already taken effect.
        if (currentIndex >= 0 && currentIndex < (assetData?.simpleProgramList?.size ?: 0) && index >= 0 && index < (assetData?.simpleProgramList?.size ?: 0)) {
            currentIndex = index

            programList = assetData?.simpleProgramList?.get(currentIndex)
            SelectionView.setSharedIndex(currentIndex)
            mInfoBar.setStatus(0)
            mInfoBar.selectEpisode(currentIndex)
            // The old stream stops before the new episode is loaded.
            mVideoView.stopPlayback(true, true)

            currentPage = programList?.seriesNumber ?: 1
            val startData = pendingResultData
            // Example: episode 3 is playing and its result also held episode 4, so
            // lastSeriesNumber is 4. Moving to the entry with seriesNumber 4 replays the stored
            // result and sends no request.
            if (vodType == "0" && startData != null && (startData.episodeList?.size ?: 0) > 0 && currentPage == lastSeriesNumber) {
                pendingMessage = "y"
                showPlayInfo(startData, lastSeriesNumber)
            } else {
                // Any other target drops the stored result and requests the new page.
                pendingResultData = null
                lastSeriesNumber = 0
                requestPlayback()
            }

            // These resets run after loading has started. The old episode's tracks, subtitle list
            // and subtitle schedule are dropped so the dialog and the track poll do not use them.
            playItems = null

            isAudioLoaded = false

            subtitleList = null

            playbackHolder.reset()
            if (auto) {
                EventBus.getDefault().post(AutoPlayNextEpisodeEvent())
            }
        }
    }

    fun showContent(): Int = currentIndex

    /**
     * Overwrites the accumulated time instead of adding to it.
     */
    fun setWatchedDuration(time: Long) {
        elapsedPlayTime = time
    }

    // Looks up the saved play record and asks whether to resume from it.
    private fun queryRecordTime(programInfo: ProgramInfo) {
        val now = SystemClock.elapsedRealtime()
        // lastSeekTime first holds the time from the episode start to this lookup. The lookup's
        // own duration is added when it returns, and startPlayback feeds the total into the play
        // time.
        lastSeekTime = now - lastStartTimestamp
        val programContentId = programList?.contentId ?: contentId
        progressDisposable = Observable.create<Link> { emitter ->
            // With no service or record an empty link is used, which has no positive time and so
            // starts from 0.
            emitter.onNext(TheRouter.get(MineService::class.java)?.getLink(programContentId) ?: Link())
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ record ->
            lastSeekTime += SystemClock.elapsedRealtime() - now
            // The result is dropped if the fragment has left its host meanwhile, so no dialog or
            // ad starts.
            if (context != null && !isDetached) {
                if (record.recordTime > 0) {
                    DialogHelper.showContinuePlayDialog(childFragmentManager, record.recordTime, PlayRecordCallback(record, programInfo))
                    return@subscribe
                }
                PlayRecordCallback(record, programInfo).invoke(false)
            }
        }, { t -> ErrorReporter.report(t, "queryRecordTime") })
    }

    // Polls every 2 seconds (at most 45 times) until the CDN setup has finished, then starts playback.
    private fun startAccessPolling(startData: StartPlayVODResultData, index: Int) {
        // A poll left over from an earlier result is cancelled so that only one of them can start
        // playback.
        countdownDisposable?.let {
            if (!(it.isDisposed)) it.dispose()
        }
        // intervalRange emits 0 to 44, the first at once and the last after 88 seconds. The filter
        // lets a tick through only once CdnManager.isUseFallback is true.
        Observable.intervalRange(0, 45, 0, 2, TimeUnit.SECONDS).filter { isAccessGranted(it) }
            .compose(bindToLifecycle()).compose(RxSchedulers.applySchedulers())
            .subscribe(AccessTimerObserver(startData, index))
    }

    fun clearAssetData() {
        this.assetData = null
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    private fun requestPlayback() {
        // requestPlayback builds the page arguments for the presenter's play-URL request.
        isAccountVerified = false
        var pageStream = ""
        var contentId = ""
        var pageSize: IntArray? = null
        // Pages for a series: [0, 1] at the very start, [currentPage] on the last page, otherwise
        // [currentPage, currentPage + 1]. With currentPage 3 and pageCount 10 the request asks for
        // [3, 4]; with currentPage 5 and pageCount 5 it asks for [5]. A pageCount of 0 always
        // allows the next page.
        if (vodType == "0") {
            contentId = this@VodPlayFragment.contentId
            pageStream = "1"
            pageSize = if (!(currentPage <= 1 && currentIndex == 0)) {
                if (pageCount != 0 && currentPage + 1 > pageCount) {
                    intArrayOf(currentPage)
                } else {
                    intArrayOf(currentPage, currentPage + 1)
                }
            } else {
                intArrayOf(0, 1)
            }
        }
        // A stored next-episode result is dropped because the new response replaces it.
        pendingResultData = null
        // For a movie, the second id and pageStream are empty and no pages are sent. For a series,
        // both ids are the same contentId.
        presenter.loadPlayUrl(
            assetType,
            this.contentId,
            contentId,
            playMode,
            0,
            pageStream,
            pageSize
        )
    }

    /**
     * Runs the checks in order and stops at the first one that fails. Status 9 stays set with a
     * notice on failure, while success resets the status to 0 and returns true.
     */
    private fun checkPlayAccess(): Boolean {
        mInfoBar.setStatus(9)
        if ("2" == UserSessionManager.getUserInfo()?.accountType && !ProductRegistry.instance.isPlayAllowed()) {
            mInfoBar.setPlayNotice(resources.getString(R.string.auth_tip_no_access_play))
            return false
        }
        // A personal identity never plays non-live content. When no renewal applies, the notice is
        // the local one; otherwise the free-auth flag and hasPay pick the notice.
        if (!isLive && UserSessionManager.isPersonalIdentity()) {
            if (!UserSessionManager.shouldShowRenew()) {
                mInfoBar.setPlayNotice(resources.getString(R.string.auth_tip_not_vip_local))
                return false
            }
            val authResp = SPConstant.getAuthInfo()
            if (authResp?.data?.hasFreeAuth == "1") {
                if ("0" == UserSessionManager.getUserInfo()?.hasPay) {
                    mInfoBar.setPlayNotice(resources.getString(R.string.display_free_trial_over, SPConstant.giftDays))
                } else if ("1" == UserSessionManager.getUserInfo()?.hasPay) {
                    mInfoBar.setPlayNotice(resources.getString(R.string.display_vip_over, SPConstant.giftDays))
                } else {
                    mInfoBar.setPlayNotice(resources.getString(R.string.play_not_link_email))
                }
            } else if ("1" == UserSessionManager.getUserInfo()?.hasPay) {
                mInfoBar.setPlayNotice(resources.getString(R.string.display_vip_over, SPConstant.giftDays))
            } else {
                mInfoBar.setPlayNotice(resources.getString(R.string.play_not_link_email))
            }
            return false
        }
        // Identity "2" that has not paid gets the HTML notice when a renewal applies, otherwise
        // the local one.
        if (!isLive && UserSessionManager.getUserInfo()?.userIdentity == "2" && "0" == UserSessionManager.getUserInfo()?.hasPay) {
            if (UserSessionManager.shouldShowRenew()) {
                @Suppress("DEPRECATION")
                mInfoBar.setPlayNotice(Html.fromHtml(resources.getString(R.string.play_not_vip_vod)))
            } else {
                mInfoBar.setPlayNotice(resources.getString(R.string.auth_tip_not_vip_local))
            }
            return false
        }
        // Identity "2" that has paid is blocked only when the service has expired.
        if (!isLive && UserSessionManager.getUserInfo()?.userIdentity == "2" && "1" == UserSessionManager.getUserInfo()?.hasPay) {
            if (ProductRegistry.instance.isServiceExpired()) {
                if (UserSessionManager.shouldShowRenew()) {
                    @Suppress("DEPRECATION")
                    mInfoBar.setPlayNotice(Html.fromHtml(resources.getString(R.string.play_service_expired_vod)))
                } else {
                    mInfoBar.setPlayNotice(resources.getString(R.string.auth_tip_vip_over_due_local))
                }
                return false
            }
        }
        // Identity "3" is blocked only while canShowNotice is set. The notice is cleared and a
        // dialog is shown instead.
        if (UserSessionManager.getUserInfo()?.userIdentity == "3" && canShowNotice) {
            mInfoBar.setPlayNotice("")
            DialogHelper.showRestrictTipDialog(childFragmentManager)
            return false
        }
        mInfoBar.setStatus(0)
        return true
    }

    /** Opens the purchase page when a renewal applies and the play notice is showing. */
    fun openPurchaseIfVip(): Boolean {
        // Returns true only when the purchase page was opened: a renewal applies, the identity is
        // enterprise and the play notice is on screen.
        if (UserSessionManager.shouldShowRenew()) {
            if (UserSessionManager.isEnterpriseIdentity() && mInfoBar != null && mInfoBar.isPlayNoticeVisible()) {
                TheRouter.build("http://module_mine/PurchaseActivity")
                    .withString("type", "0")
                    .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                    .navigation(context, null)
                return true
            }
            return false
        }
        return false
    }

    // ── Key event handling ────────────────────────────────────────────────────

    override fun handleKeyEvent(type: Int, event: KeyEvent): Boolean {
        // The hide timer restarts on any key while a panel is open, even when the key is not
        // consumed below.
        if (mInfoBar.isSettingVisible() || mInfoBar.isInfoBarVisible()) {
            mInfoBar.resetHideTimer()
        }
        // While an ad is on screen every key returns false, leaving it to other handlers.
        adView?.let { return false }
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Repeats of a held key are ignored so that holding the button toggles once.
                if (event.repeatCount != 0) return false
                if (mInfoBar.isSettingVisible()) return false
                togglePlayPause()
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (mInfoBar.isSettingVisible()) {
                    mInfoBar.focusSettingView()
                    return false
                }
                if (mInfoBar.isInfoBarVisible()) {
                    mInfoBar.hideInfoBar()
                } else {
                    mInfoBar.showInfoBar()
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // While playing with an ad overlay, Down first hides the overlay instead of
                // opening settings.
                if (mVideoView.isPlaying() && mInfoBar.isAdShowing()) {
                    mInfoBar.setAdVisible(false)
                } else if (mInfoBar.isSettingVisible()) {
                    mInfoBar.focusSettingView()
                    return false
                } else {
                    mInfoBar.setSettingVisibility(true)
                }
            }
            KeyEvent.KEYCODE_0 -> {
                // Key 0 acts only while playing with an ad overlay shown.
                if (!mVideoView.isPlaying() || !mInfoBar.isAdShowing()) return false
                mInfoBar.clickAd()
            }
            // Back closes the info bar first and then the settings panel; with neither open it is
            // not consumed.
            KeyEvent.KEYCODE_BACK -> {
                if (mInfoBar.isInfoBarVisible()) {
                    mInfoBar.hideInfoBar()
                } else if (mInfoBar.isSettingVisible()) {
                    mInfoBar.setSettingVisibility(false)
                } else {
                    return false
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Left and Right only open the info bar and its tip. With a panel already open
                // they are not consumed, so focus can move inside it.
                if (!mInfoBar.isSettingVisible() && !mInfoBar.isInfoBarVisible()) {
                    mInfoBar.showInfoBar()
                    mInfoBar.showTipIfNeeded()
                } else {
                    return false
                }
            }
            else -> return false
        }
        // Returning true marks the key as consumed by the player screen.
        return true
    }

    // ── Playback control ──────────────────────────────────────────────────────

    private fun pausePlayback() {
        // Status 2 marks the info bar as paused.
        mVideoView.pause()
        mInfoBar.setStatus(2)
        // Subtitle updates stop while paused.
        playbackHolder.cancelPending()
    }

    private fun startPlayback() {
        // Status 3 marks the info bar as playing.
        mVideoView.start()
        mInfoBar.setStatus(3)
        // Restarts the subtitle updates that the pause cancelled.
        showSubtitle()
    }

    /** Seeks 10 s forward or back; a target at or past the end is moved back by 1 s. */
    private fun seekRelative(forward: Boolean) {
        // Example: at 95,000 ms of a 100,000 ms video, forward gives 105,000, which is at or past
        // the end, so the seek goes to 104,000. Backward from 30,000 goes to 20,000. The subtitles
        // are redrawn for the same target.
        mInfoBar.setStatus(1)
        var target = if (forward) mVideoView.currentPosition + 10_000
        else mVideoView.currentPosition - 10_000
        mVideoView.seekTo((if (target >= mVideoView.duration) target - 1_000 else target).toLong())
        if (target >= mVideoView.duration) target -= 1_000
        showSubtitle(target)
        // Seeking a paused player leaves the info bar in the paused state once the duration is
        // known.
        if (mVideoView.isPaused() && mVideoView.duration > 0) {
            mInfoBar.setStatus(2)
        }
    }

    /** Finishes a pending switch: stops the player and plays the current program again. */
    private class SwitchCompletion(
        private val fragment: VodPlayFragment
    ) : () -> Unit {
        /**
         * Does nothing unless an audio switch set isSwitching. The position is saved before
         * stopping, and without a current program the flag is cleared but nothing restarts.
         */
        override fun invoke() {
            if (fragment.isSwitching) {
                fragment.savePosition()
                fragment.isSwitching = false
                fragment.mVideoView.stopPlayback(true, true)
                val programInfo = fragment.currentProgram ?: return
                fragment.startPlayback(programInfo)
            }
        }
    }

    // ── Play result: episode, sources and program ─────────────────────────────

    /**
     * 设置播放参数
     */
    override fun showPlayInfo(result1: StartPlayVODResultData, index: Int) {
        // While auto-play is pending, the result is only stored for playEpisode to replay, with
        // index becoming lastSeriesNumber.
        if (autoPlayPending) {
            lastSeriesNumber = index
            pendingResultData = result1
            return
        }
        // Every result gets a fresh player view. The old one is released and removed first, then
        // initVideoView adds the new one at index 0 and binds the listeners.
        mVideoView.release(true)
        mFlRoot.removeView(mVideoView)
        initVideoView()
        // With no episodes, a toast and status -2 appear only if access is granted. The local
        // album cache is then deleted.
        if (isListEmpty(result1.episodeList)) {
            if(checkPlayAccess()) {
                ToastUtils.showToast(context, getString(R.string.source_hint))
                mInfoBar.setStatus(-2)
            }
            isAccountVerified = false
            isAudioLoaded = true
            deleteAlbumCache()
            return
        }
        // Until the CDN setup has finished, playback goes through access polling, and the CDN
        // list below is not read yet.
        if (!CdnManager.isUseFallback) {
            startAccessPolling(result1, index)
            return
        }

        // An empty CDN list ends the attempt with error 10021 and opens the dialog gate.
        val cdnList = CdnManager.getCdnListFor(CdnManager.PlayType.VOD)
        if (cdnList.isNullOrEmpty()) {
            (activity as BaseMvpActivity<*>).showErrorMsgWithCode(10021,
                    false, null, "", "apk", "vod", contentId, assetData?.name.orEmpty(), "", "")
            isAccountVerified = false
            isAudioLoaded = true
            return
        }

        // Both values are written inside the IO callable and read in the main-thread callback,
        // which runs after the callable has returned.
        var result: StartPlayVODResultDataItem? = null
        var playVODResultDataItem: TotalMovieListItem? = null
        Observable.fromCallable {
            // 选择合适的剧集
            if (vodType == "1") {
                // 电影，默认播第一个
                val totalListSize = result1.episodeList?.get(0)?.totalMovieList?.size ?: 0
                if (totalListSize > 0) {
                    result = result1.episodeList?.get(0)
                }
            } else {
                val episodeListSize = result1.episodeList?.size ?: 0
                // Example: currentPage 3 with entries numbered 2, 3 and 4. Entry 2 matches
                // nothing, entry 3 becomes the result, and entry 4 stores this result as
                // pendingResultData with lastSeriesNumber 4 and ends the loop.
                if (episodeListSize > 1) {
                    // 剧
                    for (item in result1.episodeList!!) {
                        // 某些分集无片源，这部分不参与选集
                        if (isListEmpty(item.totalMovieList)) {
                            continue
                        }
                        if (item.episodeNumber == 0 && currentPage <= 1 && currentIndex == 0) {
                            // 如果存在预览片段，则默认播预览片段
                            result = item
                            continue
                        }
                        if (result == null && item.episodeNumber == currentPage) {
                            // 默认选中当前正常播放的剧集
                            result = item
                            continue
                        }
                        if (item.episodeNumber == currentPage + 1) {
                            // 这部分代码用于自动预留下一集，用于实现自动播放
                            lastSeriesNumber = currentPage + 1
                            pendingResultData = result1
                            if (result != null) {
                                break
                            }
                        } else if (pendingResultData != null){
                            if (result != null) {
                                break
                            }
                        }
                    }
                } else if (episodeListSize > 0) {
                    result = result1.episodeList?.get(0)
                }
            }

            // 按清晰度排序，筛掉无法播放的av1，选择合适的源
            val totalMovieListSize = result?.totalMovieList?.size ?: 0
            if (totalMovieListSize > 0) {
                // The list is replaced by its copy sorted with the product's quality comparator, and
                // the first entry after sorting is the one played.
                result?.totalMovieList = result?.totalMovieList?.sortedWith {
                    o1, o2 -> ProductRegistry.instance.getProductAdapter()
                        .compareQualityLevels(VideoQualityMapper.INSTANCE.fromQualityLabel(o1.quality),
                            VideoQualityMapper.INSTANCE.fromQualityLabel(o2.quality))
                }
                playVODResultDataItem = result?.totalMovieList?.get(0)
                if (totalMovieListSize == 1 && playVODResultDataItem?.quality == "av1"
                        && !ProductRegistry.instance.getProductAdapter().isAv1Supported()) {
                    // 只有av1片源，且不满足av1播放条件
                    playVODResultDataItem = null
                }
            }
            // The source list built here is what the main-thread callback receives as sourceList.
            // A null result or item gives an empty list.
            buildSourcesList(result, playVODResultDataItem, cdnList)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ sourceList ->
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP && (playVODResultDataItem?.movieList?.size ?: 0) > 0
                            && playVODResultDataItem?.movieList?.get(0)?.videoType == "9") {
                        (activity as BaseMvpActivity<*>).showErrorMsg("100002",
                                false, "apk", "vod", contentId, assetData?.name.orEmpty(), "")
                        isAccountVerified = false
                        isAudioLoaded = true
                        elapsedPlayTime = 0
                        return@subscribe
                    }
                    // With AV1 support, the forced player type follows the first movie: av1 forces
                    // type 3, anything else clears the forced type.
                    if (ProductRegistry.instance.getProductAdapter().isAv1Supported()) {
                        val movie = playVODResultDataItem?.movieList?.getOrNull(0)
                        if (movie?.encodeFormat == "av1") {
                            PlayerTypeStore.setForcedType(3)
                            playerTypeOverridden = true
                            isAv1 = true
                        } else {
                            PlayerTypeStore.setForcedType(null)
                            isAv1 = false
                        }
                    }
                    (activity as? VodDetailsActivity)?.setUseDefaultPlayer(!isAv1)
                    mInfoBar.setPlayerData(!isAv1)
                    // In test mode, encodeFormat "7" is refused with error 100001.
                    if (AppUtils.isTestMode() && (playVODResultDataItem?.movieList?.size ?: 0) > 0
                            && playVODResultDataItem?.movieList?.get(0)?.encodeFormat == "7") {
                        (activity as BaseMvpActivity<*>).showErrorMsg("100001",
                                false, "apk", "vod", contentId, assetData?.name.orEmpty(), "")
                        isAccountVerified = false
                        isAudioLoaded = true
                        elapsedPlayTime = 0
                    } else if (sourceList.isNotEmpty()) {
                        // Reads the group chosen by buildSourcesList; its selectSourceIndex goes
                        // into the ProgramInfo.
                        val item = episodeList[selectedQualityIndex]
                        isAccountVerified = true
                        // The first source's quality names the program. lastPosition in
                        // milliseconds and the second value of the switch times are each
                        // multiplied by the shown constants.
                        val programInfo = ProgramInfo(programId, "vod", result1.name.orEmpty(), sourceList[0].quality,
                                15 * 1000000000L, 1000000000L * CdnManager.getVodSwitchTimes().second.toLong(), sourceList,
                                lastPosition * 1000000L, item.selectSourceIndex.toString(), LiveType.VOD.label)
                        // Starts the chain that leads to playback: the record lookup, then the ad,
                        // then the local cache check and the player.
                        queryRecordTime(programInfo)
                        mTvSubtitle.text = ""
                        // The old subtitle line is cleared before subtitles for the new programId
                        // are requested by event.
                        EventBus.getDefault().post(RequestSubtitleEvent(programId))
                        removeAdView()
                    } else {
                        // No playable source: the toast and status -2 appear only if access is
                        // granted, and the dialog gate opens.
                        if (checkPlayAccess()) {
                            ToastUtils.showToast(context, getString(R.string.vod_play_no_source_available, PropertiesManager.getEmail()))
                            mInfoBar.setStatus(-2)
                        }
                        isAccountVerified = false
                        isAudioLoaded = true
                        elapsedPlayTime = 0
                    }
                }, { t ->
                    ErrorReporter.report(t, "onStartPlayVodSuc")
                })
    }

    /**
     * Applies full-screen or windowed layout. fromDetails and fullScreen both take the argument,
     * so subtitle sizes, the ad view and the info bar follow the same mode.
     */
    fun setFullScreen2(fullscreen: Boolean) {
        fromDetails = fullscreen
        fullScreen = fullscreen
        mInfoBar.setAdAllowed(fullscreen)
        applySubtitleTextSize()
        tagImageView?.isVisible = !fullscreen
        adView?.fullScreen = fullscreen
        if (fullscreen) {
            applyPlayRatio()
            if (adView == null) {
                mInfoBar.showInfoBar()
            }
            // The AV1 hint appears only when the host does not allow the player, the stream is av1
            // and mVideoView.reportPlayStart returns true.
            if (!VodDetailsActivity.isPlayerAllowed() && isAv1) {
                if (mVideoView.reportPlayStart()) {
                    showAv1Hint()
                }
            }
        } else {
            // Windowed mode always plays at the UHD ratio; full screen restores the saved ratio
            // above.
            mVideoView.setPlayerRatio(QualityLevel.UHD)
        }

        // Subtitles sit at the bottom, 45 percent-height units up in full screen and 25 in
        // windowed mode.
        mTvSubtitle.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = AutoUtils.getPercentHeightSize(if (fullscreen) 45 else 25)
        }
    }

    /**
     * Builds the CDN source list for the chosen item and, as a side result, replaces episodeList
     * with the quality groups. The item to play is only checked for null; every quality of the
     * chosen entry is walked.
     */
    private fun buildSourcesList(
        playback: StartPlayVODResultDataItem?,
        subtitleResult: TotalMovieListItem?,
        cdnList: List<CdnListBeanResult>
    ): List<Sources> {
        val sourcesList = ArrayList<Sources>()
        val groups = ArrayList<DefinitionBean>()
        // With no playable item, episodeList becomes empty, so selectedQualityGroup returns null
        // and the dialog has no tracks.
        if (subtitleResult == null) {
            episodeList = groups
            return sourcesList
        }
        // programId is set before the loop, so the caches below are keyed by the chosen entry's
        // program.
        programId = playback?.programContentId ?: ""
        for (bean in playback?.totalMovieList!!) {
            if (bean.movieList.isNullOrEmpty()) {
                continue
            }
            val definition = bean.quality ?: ""
            var sourceBeans = ArrayList<SourceBean>()
            for (movie in bean.movieList!!) {
                // Example: audioInfo "en,zh" gives the tags en and zh, and the whole string
                // "en,zh" becomes the audio tag. A missing or empty audioInfo gives the single tag
                // "unkown".
                val audioTags: List<String>? = movie.audioInfo?.split(",")
                val audioInfos = ArrayList<AudioInfoBean>()
                val audioList = audioTags != null
                val audioTag =
                    if (audioList && !audioTags!!.isEmpty() && !TextUtils.isEmpty(movie.audioInfo)) movie.audioInfo
                        ?: "unkown" else "unkown"
                if (audioList && !audioTags!!.isEmpty() && !TextUtils.isEmpty(movie.audioInfo)) {
                    // 保留 audioTags 数组中的所有语言，不进行过滤
                    for (tag in audioTags) {
                        val info = AudioInfoBean(tag)
                        audioInfos.add(info)
                    }
                } else {
                    audioInfos.add(AudioInfoBean("unkown"))
                }
                // The sort order comes from AudioInfoBean's own comparison, so the audio indices
                // refer to the sorted list.
                Collections.sort(audioInfos)
                val licensePack = movie.licenseList?.getOrNull(0)
                // Only movies with a non-empty first license become selectable sources.
                val hasLicenseUrl = !TextUtils.isEmpty(licensePack?.license)
                if (hasLicenseUrl) {
                    sourceBeans.add(
                        SourceBean(
                            audioTag, audioInfos, hasLicenseUrl
                        )
                    )
                    val licenseUrl = licensePack!!.license
                    // A license that starts with "http" becomes one direct source and is not
                    // combined with any CDN.
                    if (licenseUrl != null && licenseUrl.startsWith("http")) {
                        // 有的厂商下发直接带url
                        sourcesList.add(
                            Sources(
                                0,
                                "XUI_DIRECT",
                                licenseUrl,
                                "",
                                licenseUrl,
                                licenseUrl,
                                "xui",
                                definition,
                                "",
                                "",
                                audioTag,
                                "",
                                "",
                                "",
                                0,
                                ""
                            )
                        )

                    } else {

                        // Every other license is matched against every CDN address whose tag
                        // equals the license tag. Two CDNs that each have one matching address
                        // give two sources for this movie.
                        val mediaCode =
                            UrlUtil.getInstance().getQueryParam(licensePack.license ?: "", "media_code")

                        for (cdnResult in cdnList) {
                            if (isListEmpty(cdnResult.url_list)) {
                                continue
                            }

                            for (urlBean in cdnResult.url_list!!) {
                                // Addresses with another tag or an empty url are skipped.
                                if (urlBean.tag != licensePack.tag || TextUtils.isEmpty(urlBean.url)) {
                                    continue
                                }
                                sourcesList.add(
                                    Sources(
                                        cdnResult.serial_number, mediaCode, cdnResult.main_addr

                                            ?: "", cdnResult.spared_addr ?: "", urlBean.url
                                            ?: "", licensePack.license ?: "", cdnResult.cdn_type
                                            ?: "", definition, cdnResult.main_addr_mark
                                            ?: "", cdnResult.spared_addr_mark ?: "", audioTag
                                        , cdnResult.cdn_id ?: "", cdnResult.cdn_id_mark
                                            ?: "", cdnResult.rule_id_mark
                                            ?: "", cdnResult.weight, ""

                                    )
                                )
                            }
                        }
                    }

                }
            }
            // A quality with no licensed movie adds no group, so group indices can differ from the
            // quality list's indices.
            if (isListNotEmpty(sourceBeans)) {
                groups.add(DefinitionBean(definition, sourceBeans))
            }
        }
        episodeList = groups

        // The first source in the list decides the quality group played. Its cached or
        // language-matched audio becomes the player's default audio.
        if (sourcesList.size != 0) {

            //            默认选中第一个
            val key = sourcesList[0].quality
            for (i in episodeList.indices) {
                val sourceBean = episodeList[i]
                if (sourceBean.quality == key) {

                    selectedQualityIndex = i
                    break
                }
            }
            val sourceBean = episodeList[selectedQualityIndex]
            restoreTrackSelection(sourceBean)
            val sourceBeanItem = sourceBean.getSelectedSource()
            mVideoView.setDefaultAudio(sourceBeanItem.audioInfoList[sourceBeanItem.selectAudio].language)
            return sourcesList

        } else {

            return sourcesList
        }
    }


    /**
     * Restores the cached source and audio of programId only if both indices are still in range
     * and the audio language is unchanged. Otherwise it picks an audio by language preference and
     * caches that choice.
     */
    private fun restoreTrackSelection(sourceBean: DefinitionBean) {
        val cached = SubtitleCache.getDefinition(programId)
        if (cached != null && cached.sourceIndex < sourceBean.sourceList.size
            && cached.audioIndex < sourceBean.sourceList[cached.sourceIndex].audioInfoList.size
            && cached.audio == sourceBean.sourceList[cached.sourceIndex].audioInfoList[cached.audioIndex].language
        ) {
            sourceBean.selectSourceIndex = cached.sourceIndex
            sourceBean.getSelectedSource().selectAudio = cached.audioIndex
            return
        }

        // The fallback keeps the group's current source and changes only its audio.
        val currentSource = sourceBean.getSelectedSource()
        val targetLanguage = matchAudioLanguage(currentSource.audioTag)
        if (!TextUtils.isEmpty(targetLanguage)) {

            for (j in currentSource.audioInfoList.indices) {
                if (currentSource.audioInfoList[j].language == targetLanguage) {

                    currentSource.selectAudio = j
                    break
                }
            }
        }
        //缓存选中切源信息
        SubtitleCache.storeDefinition(programId, sourceBean)
    }

    /**
     * Returns the first preferred language found anywhere in the tag, in preference order. With
     * preferences [zh, en] and tag "en,zh" it returns zh; with no match it returns "".
     */
    private fun matchAudioLanguage(audioTag: String): String {
        val languages = ProductRegistry.getInstance()
            .preferredAudioLanguages()

        for (lang in languages) {
            if (audioTag.contains(lang)) {
                return lang
            }
        }
        return ""
    }

    /**
     * Returns true only when the dialog was shown. It needs the view, loaded audio, and for
     * unverified accounts any identity other than personal or certified.
     */
    fun showSubtitleAndAudioDialog(): Boolean {
        if (!viewCreated) {
            return false
        }

        if (!isAudioLoaded) {

            ToastUtils.showToast(context, getString(R.string.load_audio_tip))
            return false
        }

        // An unverified account of another identity still gets the dialog.
        if (!isAccountVerified) {

            if (UserSessionManager.isPersonalIdentity()) {

                ToastUtils.showToast(context, getString(R.string.bing_account))
                return false

            } else if (UserSessionManager.isCertifiedUser()) {

                ToastUtils.showToast(
                    context,
                    getString(R.string.personal_goto_personal_get_vip)
                )
                return false
            }
        }

        // Each call builds a new dialog from the current quality group and subtitle list.
        // AudioTrackListener applies the choices made in it.
        subtitleDialog = SelectSubtitleAudioDialog()

        subtitleDialog!!.setTrackInfo(selectedQualityGroup)
        subtitleDialog?.setSubtitleItems(subtitleList)
        subtitleDialog?.setDetailContentId(assetData?.contentId ?: "")
        subtitleDialog?.setContentId(programId)

        subtitleDialog?.show(childFragmentManager, "SelectSubTitleAndAudioDialog")

        // The field is cleared when the dialog closes, so a later episode change does not dismiss
        // a closed dialog.
        subtitleDialog?.dialog
            ?.setOnDismissListener(DialogInterface.OnDismissListener {
                subtitleDialog = null
            })

        if (subtitleDialog != null) {

            subtitleDialog!!.listener = AudioTrackListener(this)

        }

        return true
    }

    /**
     * Cached size 2 gives 60 or 45 percent-height units, 3 gives 28 or 20, and any other value 45
     * or 28; the larger value applies when fromDetails is set. Size 3 in full screen is 28 units.
     */
    fun applySubtitleTextSize() {
        val subTitleSize =
            SubtitleCache.getSize(assetData?.contentId ?: "")
        if (subTitleSize == 2) {
            val subtitleTextView = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            subtitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentHeightSize(if (this.fromDetails) 60 else 45).toFloat()
            )
        } else if (subTitleSize == 3) {
            val subtitleTextView = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            val textSizePx =
                (if (this.fromDetails) AutoUtils.getPercentHeightSize(28) else AutoUtils.getPercentHeightSize(20))
                    .toFloat()
            subtitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizePx
            )
        } else {
            val subtitleTextView = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            val textSizePx =
                (if (this.fromDetails) AutoUtils.getPercentHeightSize(45) else AutoUtils.getPercentHeightSize(28))
                    .toFloat()
            subtitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizePx
            )
        }
    }

    /**
     * The shadow is always applied. A cached color of 1 picks one text color, and every other
     * value the other.
     */
    fun applySubtitleColor() {
        val subTitleColor =
            SubtitleCache.getColor(assetData?.contentId ?: "")
        val subtitleTextView1 = view?.findViewById<TextView?>(R.id.mTvSubtitle)

        if (subtitleTextView1 != null) {
            subtitleTextView1.setShadowLayer(
                5f, 2f, 2f,
                requireContext().resources.getColor(R.color.color_ffd919)
            )
        }
        if (subTitleColor == 1) {
            val subtitleView = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            subtitleView.setTextColor(requireContext().resources.getColor(R.color.color_ffaa00))
        } else {
            val subtitleView = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            subtitleView.setTextColor(requireContext().resources.getColor(R.color.color_ffffff))
        }
    }

    /**
     * Null while no quality group exists. Otherwise it is the group at selectedQualityIndex.
     */
    val selectedQualityGroup: DefinitionBean?
    get() {
        if (this.episodeList.size == 0) {
            return null
        }

        return episodeList.get(selectedQualityIndex)
    }

    /**
     * Errors are ignored while auto-play is pending. Otherwise the ad is removed and the
     * accumulated time reset.
     */
    override fun showError(errCode: String, reason: Int) {
        if (this.autoPlayPending) {

            return
        }

        this.elapsedPlayTime = 0L
        removeAdView()
        // For non-live content outside play mode "0", once the CDN setup has finished, code
        // "aaa100002" only reruns the access check so its notice replaces the error.
        if (!isLive && playMode != "0" && CdnManager.isUseFallback
            && errCode == "aaa100002"
        ) {

            checkPlayAccess()
            return
        }


        view?.findViewById<MFInfoBar>(R.id.mInfoBar)!!
            .setStatus(-1)
        // These two portal codes set the error status but show no message.
        if ("portal100006" == errCode || "portal100008" == errCode) {

        } else {
            (activity as BaseMvpActivity<*>).showErrorMsg(
                errCode, false, "/api/portalCore/v9/startPlayVOD", "vod", contentId,
                assetData?.name ?: "", ""
            )
        }
    }

    /**
     * Stores the program before loading the ad so that later restarts have it. Without a context,
     * or after detaching, nothing happens.
     */
    private fun loadPlayerAd(programInfo: ProgramInfo) {
        if (this.context == null || this.isDetached) {
            return
        }

        // 存储当前播放的节目信息
        this.currentProgram = programInfo


        // currentProgram is already set, so SwitchCompletion can restart this program later.
        // When no user info exists, the identity falls back to "1".
        AdManager.loadAd(
            requireContext(),
            AdImageSource.adSlotId(),
            AdLoadCallback(this, programInfo),
            UserSessionManager.getUserInfo()
                ?.userIdentity
                ?: "1"
        )
    }


    /**
     * The player is hidden while the ad view covers the root. AdOverlayListener shows it again and
     * starts the program.
     */
    private fun showPlayerAd(program: ProgramInfo, info: AdInfoWrapper) {
        mVideoView.setVisibility(View.GONE)


        this.adView = PreAdView(requireContext(), info)

        this.adView!!.fullScreen = this.fromDetails
        requireView().findViewById<AutoFrameLayout>(R.id.mFlRoot).addView(this.adView)

        this.adView?.setAdListener(
            AdOverlayListener(
                this,
                program
            )
        )
        this.adView?.show()
    }

    /**
     * Called on every new result and error, so a leftover ad never covers the next stream.
     */
    override fun removeAdView() {
        val view = this.adView
        if (view != null) {
            requireView().findViewById<AutoFrameLayout>(R.id.mFlRoot).removeView(view)
        }
        this.adView = null
    }


    override fun updatePreviewState() {
        val mInfobar = view?.findViewById<MFInfoBar?>(R.id.mInfoBar)
        if (mInfobar == null) {
            return
        }
        mInfobar.updatePreviewState()
    }

    /**
     * Checks for a finished local download on the IO thread, then plays either the file or the
     * stream. isRetry is true only after a player switch.
     */
    private fun startPlayback(result: ProgramInfo, isRetry: Boolean = false) {
        lastStartTimestamp = SystemClock.elapsedRealtime()
        // A program whose code no longer matches programId belongs to an earlier result and is
        // ignored.
        if (result.program_code == programId) {
            Observable.fromCallable { hasLocalCache(result) }
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                    { hasCache -> onLocalCacheChecked(isRetry, result, hasCache) },
                    { error -> ErrorReporter.report(error, "hasLocalCache") }
                )
        }
    }

    // ── Local cache, end of play, tracks and play settings ────────────────────

    private fun onLocalCacheChecked(isSwitchPlayer: Boolean, result: ProgramInfo, hasCache: Boolean) {
        // A finished download plays the file at the save path with an empty channel code, and the
        // stream is not requested.
        if (hasCache) {
            // If downloadProgress has been replaced since the check, nothing plays.
            val progress = downloadProgress ?: return
            mVideoView.mChannelCode = ""
            mVideoView.playUrl(
                DownloadHelper.getInstance().getSavePath() + "/" + progress.filePath,
                0, assetData?.name ?: "", "UDisk", true
            )
            isPlayingLocal = true
            return
        }
        isPlayingLocal = false
        if (!isSwitchPlayer) {
            mInfoBar.setSettingVisibility(false)
        }
        val gson = GsonProvider.get()
        val now = SystemClock.elapsedRealtime()
        playRequestTime = now
        // After a player switch the play time is 0. Otherwise it adds elapsedTime, lastSeekTime
        // and the cache check time, for example 1,200 + 300 + 50 = 1,550 ms.
        val playTime = if (isSwitchPlayer) 0L else elapsedTime + lastSeekTime + (now - lastStartTimestamp)
        val episode = if (vodType == "0") currentPage.toString() else ""
        val json = gson.toJson(result)
        mVideoView.play(
            LiveType.VOD, 0, result.program_code, assetData?.name ?: "", json, playSource,
            CdnManager.PlayType.VOD, false, episode, playTime, pendingMessage ?: ""
        )
        // Both parts are cleared so the next start counts only its own delays.
        elapsedTime = 0L
        lastSeekTime = 0L
    }

    /**
     * Returns true only for a finished download whose file exists, and stores the entry in
     * downloadProgress either way. Without an index argument, the cached source index is used, or
     * -1 when nothing is cached.
     */
    private fun hasLocalCache(program: ProgramInfo?, sourceIndex: Int = -1): Boolean {
        downloadProgress = null
        if (DownloadHelper.getInstance().isEnabled()) {
            var index = sourceIndex
            if (index == -1) {
                index = SubtitleCache.getDefinition(programId)?.sourceIndex ?: -1
            }

            // Example: program code P1 and source index 2 give the key "P1_2".
            val key = "${program?.program_code ?: ""}_$index"

            val progress = DownloadTaskManager.getInstance().get(key)
            downloadProgress = progress
            if (progress != null && progress.status == Progress.FINISH) {
                val path = DownloadHelper.getInstance().getSavePath().toString()
                val targetPath = progress.filePath.toString()
                val file = File("${path}/${targetPath}")
                if (file.exists()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The hint hides itself after 5 seconds. isControlTimer is set for the host activity.
     */
    private fun showAv1Hint() {
        tvAv1Hint.visibility = View.VISIBLE
        VodDetailsActivity.isControlTimer = true
        tvAv1Hint.postDelayed({ hideAv1Hint() }, 5000)
    }

    private fun hideAv1Hint() {
        // The delayed hide is skipped if the fragment has lost its context.
        if (context == null) return
        if (tvAv1Hint != null) {
            tvAv1Hint.visibility = View.GONE
        }
    }

    /**
     * The play tip hides itself after 3 seconds.
     */
    private fun showAv1PlayTip() {
        mTvPlayTip.visibility = View.VISIBLE
        mTvPlayTip.text = resources.getText(R.string.vod_play_av1_playing)
        mTvPlayTip.postDelayed({ hideAv1PlayTip() }, 3000)
    }

    private fun hideAv1PlayTip() {
        if (context == null) return
        if (mTvPlayTip != null) {
            mTvPlayTip.visibility = View.GONE
        }
    }

    /**
     * Moves to the next episode when one exists. Otherwise it marks the end, stops the player and
     * tells a details host, which makes the next toggle restart from 0.
     */
    private fun onPlayEnded() {
        lastStartTimestamp = SystemClock.elapsedRealtime()
        playbackHolder.reset()
        subtitleDialog?.dismissAllowingStateLoss()
        savePosition()
        val size = assetData?.simpleProgramList?.size ?: 0
        // The next episode is played with auto set, which reports "complete" and posts the
        // auto-play event.
        if (size > 1 && currentIndex < size - 1) {
            mInfoBar.setLoadingNext(true)
            elapsedTime = SystemClock.elapsedRealtime() - lastStartTimestamp
            playEpisode(currentIndex + 1, true)
            return
        }

        hasPlayAccess = true
        mInfoBar.setStatus(2)

        mVideoView.complete()

        if (fromDetails && activity is VodDetailsActivity) {
            mInfoBar.hideInfoBar()
            mInfoBar.setSettingVisibility(false)
            (activity as VodDetailsActivity).onPlayComplete()
        }
        isStopped = false
    }

    // 查询需要切换的音轨语言
    private fun startTrackLanguagePoll() {
        // Compares the track the player uses with the audio chosen for the source. The comparison
        // runs on the IO thread, then the result switches the track on the main thread.
        cancelTrackLanguagePoll()
        subscription = Observable.fromCallable {
            val selectTrackLang = mVideoView.selectTrackLang
            playItems = mVideoView.trackInfoList
            val definition = selectedQualityGroup
            val items = playItems
            if (definition == null || items == null) {
                return@fromCallable ""
            }
            if (items.size <= 0) {
                return@fromCallable ""
            }
            // 未选中音轨时取第一条
            val currentLang = if (selectTrackLang != -1) {
                val track = items.firstOrNull { selectTrackLang == it.originalIndex }
                if (track != null) track.language else ""
            } else {
                items[0].language
            }
            // 与默认音轨不一致时返回默认音轨语言
            val defaultLanguage = definition.getSelectedSource().getSelectedAudioInfo()?.language ?: ""
            if (currentLang != defaultLanguage) defaultLanguage else ""
        }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ language ->
                applyTrackLanguage(language)
            }, {})
    }

    /**
     * Picks the first track with that language that is not already selected. An empty language or
     * no track list does nothing.
     */
    private fun applyTrackLanguage(language: String?) {
        val items = playItems
        if (TextUtils.isEmpty(language) || items == null) {
            return
        }
        Observable.fromIterable(items)
            .filter { item -> item.language == language && item.originalIndex != mVideoView.selectTrackLang }
            .take(1)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ matched ->
                mVideoView.setAudioTrack(matched.originalIndex, matched.language)
            }, {})
    }

    private fun cancelTrackLanguagePoll() {
        subscription?.let { sub ->
            if (!sub.isDisposed) sub.dispose()
        }
    }

    /**
     * Selecting the episode already playing does nothing.
     */
    override fun onRatioChanged(position: Int) {
        if (currentIndex != position) {
            playEpisode(position)
        }
    }

    override fun onSubtitleChanged(index: Int) {
        showSubtitleAndAudioDialog()
    }

    override fun onAudioChanged(index: Int) {
        showSubtitleAndAudioDialog()
    }

    /**
     * Applies the quality at once and saves the position for applyPlayRatio to reuse.
     */
    override fun onSharpnessChanged(position: Int) {
        val ratioMode = VideoQualityMapper.INSTANCE.toPlayerQuality(position)
        mVideoView.setPlayerRatio(ratioMode)
        PrefsManager.getPreferences().put("play_ratio", position)
    }

    /**
     * Only acts while a play URL exists. The position is kept when past 1 ms, the player is
     * swapped (position 0 gives type 1, any other type 2), and the current program restarts with
     * play time 0.
     */
    override fun onPlayerChanged(position: Int) {
        if (hasText(mVideoView.mPlayUrl)) {
            val currentPosition = mVideoView.currentPosition
            if (currentPosition > 1) {
                lastPosition = currentPosition
            }
            val playType = if (position == 0) 1 else 2
            mVideoView = mVideoView.switchPlayer(playType)
            initVideoView(false)
            currentProgram?.let { program ->
                startPlayback(program, true)
            }
            mInfoBar.setStatus(10)
        }
    }

    /**
     * Only the first feedback entry opens a dialog, and only when the info bar has a program
     * title.
     */
    override fun onFeedbackClicked(position: Int) {
        if (position == 0) {
            val programTitle = mInfoBar.getProgramTitle()
            if (hasText(programTitle)) {
                FeedbackDialog.createInstance("vod", programTitle, currentIndex.toString())
                    .show(parentFragmentManager, "FeedbackDialog")
            }
        }
    }

    /**
     * Ignored in the same info bar states as voice commands. A stopped player outside state 1 is
     * started; otherwise it is paused. After the last episode ended, either path seeks to 0 first.
     */
    override fun togglePlayPause() {
        val currentStatus = mInfoBar.getState()
        if (currentStatus == 7
            || currentStatus == 6
            || currentStatus == 4
            || currentStatus == 0
            || currentStatus == 9
            || currentStatus == -1
            || currentStatus == -3
            || currentStatus == -2
            || currentStatus == 10
        ) {
            return
        }
        // Outside state 1, a player that is not playing is started instead of being paused.
        if (currentStatus != 1 && !mVideoView.isPlaying()) {
            if (hasPlayAccess) {
                mVideoView.seekTo(0)
                hasPlayAccess = false
            }
            startPlayback()
            return
        }
        pausePlayback()
        if (hasPlayAccess) {
            mVideoView.seekTo(0)
            hasPlayAccess = false
        }
    }

    /**
     * Deletes the album record on the task runner, keyed by the asset's contentId or else the
     * stored one. With canShowNotice set, nothing is deleted.
     */
    private fun deleteAlbumCache() {
        if (canShowNotice) {
            return
        }
        // The id is wrapped in a Ref so the background task reads the value chosen here.
        val contentId = Ref.ObjectRef<String>()
        if (assetData != null) {
            contentId.element = assetData?.contentId
        } else {
            contentId.element = this.contentId
        }

        if (contentId.element == null) {
            return
        }
        TaskRunner.execute("delete album", Runnable { migrateUserDatabase(contentId) }, false)
    }

    // ── Position, lifecycle, subtitles ────────────────────────────────────────

    fun savePosition() {
        // Example: at 3,595,000 ms of a 3,600,000 ms video the kept position is 0, so the record
        // restarts the episode. The album is still saved because the raw position is above 1,000
        // ms.
        if (canShowNotice) return
        val currentPosition = mVideoView.currentPosition
        val duration = mVideoView.duration
        // Near the end the position is not kept, so the next play starts from the beginning
        val recordPosition = if (currentPosition >= duration - 10000) {
            0
        } else {
            currentPosition
        }
        if (recordPosition > 0) lastPosition = recordPosition
        val asset = assetData
        val program = programList
        val index = currentIndex
        // Snapshots of the asset, entry and index are taken first, so the background write uses
        // the episode that was playing.
        TaskRunner.execute(
            "save album",
            Runnable { saveAlbumRecord(asset, currentPosition, this, program, index, recordPosition) },
            false
        )
    }

    /**
     * The forced player type is cleared when leaving so that other screens use their own, and a
     * pending seek is reported as "exit".
     */
    override fun onPause() {
        super.onPause()
        savePosition()
        mVideoView.pausePlayback()
        if (playerTypeOverridden) {
            PlayerTypeStore.setForcedType(null)
        }
        adView?.pause()
        reportPlayStats(playSessionId, "exit")
    }

    /**
     * A StopVodPlayEvent from anywhere stops playback and saves the position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun stopVodPlayMessage(event: StopVodPlayEvent) {
        stopPlayback()
    }

    /**
     * Stopping also drops a pending auto-play, so a later result is applied.
     */
    override fun onStop() {
        super.onStop()
        stopPlayback()
        autoPlayPending = false
    }

    /**
     * The player is released before the view goes away, and the open record lookup and track poll
     * are cancelled.
     */
    override fun onDestroyView() {
        mVideoView.release()
        if (progressDisposable?.isDisposed == false) {
            progressDisposable?.dispose()
        }
        cancelTrackLanguagePoll()
        RouteManager.reset(true)
        PreviewUtil.release()
        super.onDestroyView()
    }

    /**
     * Example: the cache says index 2 with language fr, but entry 2 is de. The index falls back to
     * 0 and the cache stores entry 0's language. A cached index of -1 keeps subtitles off, and an
     * empty list stores -1.
     */
    fun setSubtitleList(list: List<SubTitleItemData>?, programId: String) {
        isAudioLoaded = true
        this.subtitleList = list
        list?.let { SubtitleDownloader().downloadSubtitles(requireContext(), programId, it) }
        if (list == null || list.size <= 0) {
            currentSubtitleIndex = -1
            SubtitleCache.saveStyle(this.programId, -1, "")
        } else {
            val dataBean = SubtitleCache.getStyle(this.programId)
            if (dataBean == null || TextUtils.isEmpty(dataBean.subTitleLanguage)) {
                currentSubtitleIndex = 0
                val cache = SubtitleCache
                val key = this.programId
                val language = list.get(0).language ?: ""
                cache.saveStyle(key, 0, language)
            } else {
                currentSubtitleIndex = dataBean.subtitleIndex
                if (dataBean.subtitleIndex != -1) {
                    val subTitleItemData = list.getOrNull(dataBean.subtitleIndex)
                    if (subTitleItemData?.language == dataBean.subTitleLanguage) {
                    } else {
                        currentSubtitleIndex = 0
                        val cache = SubtitleCache
                        val key = this.programId
                        val language = list.get(0).language ?: ""
                        cache.saveStyle(key, 0, language)
                    }
                }
            }
        }
        refreshSubtitleView()
    }

    /**
     * Refuses an index whose subtitle file failed to download and shows a toast instead.
     */
    fun selectSubtitle(index: Int): Boolean {
        if (hasSubtitleError(index)) {
            ToastUtil.showCommonToast(
                requireContext(),
                requireContext().getString(R.string.vod_download_subtitle_fail),
                Toast.LENGTH_LONG,
                Gravity.BOTTOM
            )
            return false
        }
        currentSubtitleIndex = index
        refreshSubtitleView()
        return true
    }

    /**
     * An empty list never counts as failed. Otherwise the first srt file of the entry decides, and
     * only a finished download with an error counts.
     */
    private fun hasSubtitleError(index: Int): Boolean {
        if (isListEmpty(subtitleList)) {
            return false
        }
        val subTitleItemData = subtitleList?.getOrNull(index)
        val list = subTitleItemData?.file
        if (subTitleItemData != null && list != null) {
            for (subTitleFileList in list) {
                if (subTitleFileList.fileType == "srt") {
                    return if (subTitleFileList.downloadFinished && subTitleFileList.downloadError) true else false
                }
            }
            return false
        }
        return false
    }

    /**
     * Subtitles are redrawn only for the program playing now. Any failure is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun subTitleDowmloadCompleteMessage(event: SubtitleDownloadFinishEvent) {
        if (programId == event.programId) {
            refreshSubtitleView()
        }
        if (event.isError) {
            EventTracker.logSubtitleDownloadFailed(event.programId)
        }
    }

    /**
     * Saves the position before stopping, so the current position is still readable.
     */
    fun stopPlayback() {
        savePosition()
        playItems = null
        mVideoView.stopPlayback(true, true)
    }

    /**
     * The guards stop a redraw after the host starts finishing. The load is posted through
     * playbackHolder, so it runs after any pending work that reset has cancelled.
     */
    private fun refreshSubtitleView() {
        if (context == null || activity == null || activity?.isFinishing == true || view == null) {
            return
        }
        val mTvSubtitle: TextView = requireView().findViewById(R.id.mTvSubtitle)
        mTvSubtitle.text = ""
        playbackHolder.reset()
        val list = subtitleList
        val subTitleItemData = list?.getOrNull(currentSubtitleIndex) ?: return
        playbackHolder.postDelayed(
            0L,
            Runnable { loadSubtitleItem(this@VodPlayFragment, subTitleItemData) }
        )
    }

    /**
     * index -1 means the player's position is used. Pending updates are cancelled so only one
     * update chain runs.
     */
    private fun showSubtitle(index: Int = -1) {
        val indexRef = Ref.IntRef()
        indexRef.element = index
        playbackHolder.cancelPending()
        val size = subtitleList?.size ?: 0
        if (size <= 0) {
            return
        }
        playbackHolder.postDelayed(0L, SubtitleUpdater(this@VodPlayFragment, indexRef))
    }

    /**
     * Clears the unmount callback so it no longer reaches this fragment.
     */
    override fun onDetach() {
        playbackHolder.release()
        UDiskManager.getInstance().setUnmountCallback(null)
        super.onDetach()
    }

    /**
     * True only while an ad view is on screen.
     */
    fun hasPlaySettings(): Boolean = adView != null

    /**
     * Starts a seek measurement. An earlier one still waiting for progress is first reported as
     * "incomplete". A second rewind or forward before the seek applies keeps the first start data.
     */
    private fun markPlayStart(source: String) {
        reportPlayStats(playSessionId, "incomplete")
        if (playState == "start") return
        playState = "start"
        backOffStatus = mVideoView.mBackOffStatus ?: ""
        handler.removeCallbacks(pendingRunnable)
        maxRetries = mVideoView.currentPosition / 1000
        elapsedStart = SystemClock.elapsedRealtime()
        playSource = source
        lastError = if (mVideoView.isPaused()) "pause" else "playing"
    }

    // ── Seek statistics ───────────────────────────────────────────────────────

    private fun reportFailure() {
        reportPlayStats(playSessionId, "fail")
    }

    /**
     * Reports only a seek that onSeekTo has applied and that has a positive target or start
     * second. After reporting, the state is reset so the same seek is not reported twice.
     */
    private fun reportPlayStats(sessionId: Int, stallStatus: String) {
        if (playState != "end") {
            return
        }
        if (playStartTime <= 0) {
            return
        }
        if (playSessionId <= 0 && maxRetries <= 0) {
            return
        }
        handler.removeCallbacks(pendingRunnable)
        val playTime = SystemClock.elapsedRealtime() - playStartTime
        AnalyticsTracker.reportSeek(
            mVideoView.mPlayCode.orEmpty(),
            mVideoView.mTitle.orEmpty(),
            mVideoView.mMark.orEmpty(),
            mVideoView.mCdnType.orEmpty(),
            "vod",
            playTime,
            maxRetries,
            playSessionId,
            sessionId,
            stallStatus,
            backOffStatus,
            playSource,
            lastError,
            elapsedStart,
        )
        playState = ""
        playStartTime = 0
        // This status is rewritten and pushed back to the player.
        if ("ranger/player" == backOffStatus) {
            backOffStatus = "player/player"
            mVideoView.mBackOffStatus = backOffStatus
        }
    }

    // Reports the pending seek as failed if it has not completed within a minute.
    private fun restartFailTimer() {
        // Any earlier timer is removed first, so only the latest seek can be reported as failed.
        handler.removeCallbacks(pendingRunnable)
        handler.postDelayed(pendingRunnable, 60000L)
    }

    // ── Player, business, seek-bar and route listeners ────────────────────────

    inner class PlayerEventListener : MediaPlayerListener {
        override fun onErrorCode(progress: Int) {
            mInfoBar.setSecondaryProgress(progress)
        }

        override fun onPlayerDetached(mp: IMediaPlayer) {
            mInfoBar.hideLoading()
        }

        /**
         * While playing, this updates the progress. In the last ten minutes of a movie longer than
         * ten minutes, it offers the impression dialog in full screen.
         */
        override fun onStreamChanged(position: Int, playWhenReady: Boolean, programData: String, vvtId: String?) {
            if (playWhenReady) {
                mInfoBar.hideLoading()
                mInfoBar.updatePlayProgress(position)
                // Within the last ten minutes of a movie longer than ten minutes
                if (position >= mVideoView.duration - 600000 && mVideoView.duration > 600000 && vodType == "1") {
                    // Checking both isShown and isAdded keeps the dialog fragment from being
                    // shown twice. Showing a DialogFragment that is already added throws.
                    if (!impressionDialog.isShown() && !impressionDialog.isAdded && isFullScreen()) {
                        impressionDialog.show(childFragmentManager, "VodProgramImpressionDialog")
                    }
                }
            }
            setPlayerData(programData, vvtId.orEmpty())
        }

        /**
         * The seek start is logged for the episode's contentId; without an entry nothing is
         * logged.
         */
        override fun onSeek(start: Long) {
            val program = programList ?: return
            EventTracker.logEventValue(EventTracker.VodChannelCodes.instance.playVod, program.contentId.orEmpty(),
                assetData?.name.orEmpty(), start)
        }

        /**
         * Runs the end-of-play handling: the next episode or completion.
         */
        override fun onPlayerAttached(mp: IMediaPlayer) {
            onPlayEnded()
        }

        override fun onBufferUpdate(state: Int) {
            mInfoBar.setSecondaryProgress(state)
        }

        /**
         * Status 4 and the total time mark the start. The subtitle and track checks start here
         * because the tracks exist only once the player starts.
         */
        override fun onStart() {
            mInfoBar.setStatus(4)
            mInfoBar.setTotalTime(mVideoView.duration)
            mInfoBar.hideLoading()
            // A record time of 0 means playback starts fresh. Otherwise the player resumes there.
            if (recordTime != 0) {
                mVideoView.handleError(recordTime)
                recordTime = 0
            }
            if (isAv1 && isFullScreen() && !VodDetailsActivity.isBackground()) {
                showAv1PlayTip()
            }
            startTrackLanguagePoll()
            showSubtitle()
        }

        /**
         * With streamState set, a paused player shows 2, a connected one 1 and otherwise 3.
         * Without it the loading view hides and status 3 is set unless paused.
         */
        override fun onNetworkChanged(streamState: Boolean, connection: Boolean) {
            if (streamState) {
                if (mVideoView.isPaused()) {
                    mInfoBar.setStatus(2)
                } else if (connection) {
                    mInfoBar.setStatus(1)
                } else {
                    mInfoBar.setStatus(3)
                }
            } else {
                // Status 3 is set only when playback is not paused.
                if (!mVideoView.isPaused()) {
                    mInfoBar.setStatus(3)
                }
                mInfoBar.hideLoading()
            }
        }

        override fun onStop2() {
            mInfoBar.hideAd()
        }
    }

    /**
     * Handles route, error and thumbnail callbacks from the player view.
     */
    inner class PlayErrorListener2 : PlayerListener {
        override fun onCdnType(cdnTypeDigital: PlaybackState) {
            view?.findViewById<MFInfoBar>(R.id.mInfoBar)?.setCdnType(cdnTypeDigital)
        }

        /**
         * Opens the route dialog with the server list and error details. RouteManager then reports
         * back to feedbackListener.
         */
        override fun onPlayUrlsReady(
            hintErr: String,
            serverList: ArrayList<String>,
            mediaCode: String,
            cdnType: String,
            transId: String,
            eCode: String,
        ) {
            if (controller?.isShowing == true) {
                controller?.dismiss()
            }
            // The feedback dialog is dismissed whatever happens, but a route dialog that is
            // already showing is neither replaced nor updated.
            if (RouteManager.isDialogShowing) {
                return
            }
            RouteManager.setRouteInfo(
                null, serverList, false, CdnManager.getPlayParamsValue(), hintErr,
                eCode, assetData?.name.orEmpty(), mediaCode,
                CdnManager.PlayType.VOD.label, cdnType, transId
            )
            RouteManager.showLoading(requireContext())
            RouteManager.setListener(feedbackListener)
        }

        override fun onTrackSelected(mode: StreamMode, index: Int) {
        }

        /**
         * Status -1 marks the error. The code is passed to the host together with whether the
         * player is an IjkMediaPlayer.
         */
        override fun onStateChanged(index: Int) {
            mInfoBar.hideLoading()
            mInfoBar.setStatus(-1)
            val hostActivity = activity
            // Errors are only handed to the host while it is not finishing. The cast throws if the
            // host is not a BaseMvpActivity.
            if (hostActivity != null && !hostActivity.isFinishing) {
                (hostActivity as BaseMvpActivity<*>).showErrorMsgWithCode(
                    index,
                    true,
                    mVideoView.mMediaPlayer is IjkMediaPlayer,
                    "",
                    "ranger",
                    "vod",
                    mVideoView.mPlayCode.orEmpty(),
                    assetData?.name.orEmpty(),
                    mVideoView.mMark.orEmpty(),
                    mVideoView.mCdnType.orEmpty(),
                )
            }
        }

        /**
         * The presenter loads the preview thumbnails from the player's snapshot URL.
         */
        override fun onSnapInfoUrl(snapInfoUrl: String) {
            presenter.loadThumbnail(snapInfoUrl)
        }
    }

    /**
     * Turns info bar seek gestures into player seeks and drives the seek measurement.
     */
    inner class SeekBarListener : MFInfoBar.SeekListener {
        override fun onRewind() {
            mInfoBar.setStatus(6)
            markPlayStart("backward")
        }

        /**
         * A target at or past the end is moved back 1 s, as in seekRelative. Example: with a
         * pending start, a seek to 60,000 ms stores 60 as playSessionId, sets "end" and starts the
         * one-minute failure timer.
         */
        override fun onSeekTo(progress: Int) {
            mInfoBar.setStatus(1)
            val newCode = if (progress >= mVideoView.duration) progress - 1000 else progress
            mVideoView.seekTo(newCode.toLong())
            showSubtitle(newCode)
            if (mVideoView.isPlaying() && mVideoView.duration > 0) {
                mInfoBar.setStatus(3)
            }
            if (playState == "start") {
                playSessionId = progress / 1000
                playState = "end"
                playStartTime = SystemClock.elapsedRealtime()
                restartFailTimer()
            }
        }

        override fun onForward() {
            mInfoBar.setStatus(7)
            markPlayStart("forward")
        }
    }

    /**
     * Turns a route result into a message for the host, a feedback dialog or a toast. A portal
     * result or a player that is playing again produces nothing.
     */
    class PlayErrorListener(
        private val owner: VodPlayFragment,
    ) : RouteManager.RouteListener {
        override fun onKeyEvent(keyCode: Int, keyEvent: KeyEvent) = Unit

        override fun onRouteResult(
            success: Boolean,
            portal: Boolean,
            errorCode: String,
        ) {
            if (portal) return
            val v = owner.mVideoView
            if (v.isPlaying()) return
            val msg: String
            // Error 21300 on the player always gives the EC10 message, whatever the route result.
            if (v.mTipErr == 21300) {
                msg = "EC10" + owner.context!!.getString(R.string.cdn_ec10)
            } else if (!success) {
                // A failed route opens the feedback dialog, which is created once. Its type
                // depends on whether the VOD player type is 2.
                if (owner.controller == null) {
                    owner.controller =
                        PlayerFeedbackDialog(
                            owner.context!!,
                            PlayerTypeStore.getPlayerType(CdnManager.PlayType.VOD.label) == 2,
                        )
                }
                val dialog = owner.controller
                if (dialog != null && !dialog.isShowing) dialog.show()
                return
            } else if (v.mTipErr != 0) {
                msg =
                    if (errorCode == "EC6") {
                        errorCode + owner.context!!.getString(R.string.cdn_ec6)
                    } else {
                        errorCode + owner.context!!.getString(R.string.cdn_ec12)
                    }
            } else {
                // A successful route without a player error only shows the toast.
                owner.context?.let {
                    ToastUtil.showToast(it, it.getString(R.string.nd_stable_connect), Toast.LENGTH_LONG)
                }
                return
            }
            if (TextUtils.isEmpty(msg)) return
            // The message goes to the host only while the host is not finishing.
            if (owner.activity == null || owner.activity!!.isFinishing) return
            (owner.activity as BaseMvpActivity<*>).showErrorMsgWithCode(
                0,
                true,
                v.mMediaPlayer is IjkMediaPlayer, msg, "ranger",
                "vod",
                v.mPlayCode.orEmpty(),
                owner.assetData?.name ?: "",
                v.mMark.orEmpty(),
                v.mCdnType.orEmpty(),
            )
        }
    }

    /**
     * Applies choices from the subtitle and audio dialog: a source change, a subtitle reset, text
     * size and color.
     */
    class AudioTrackListener(
        private val owner: VodPlayFragment,
    ) : StateCallback {
        override fun onStateChanged(
            sourceIndex: Int,
            bean: AudioInfoBean?,
        ) {
            // Every source or audio change goes through bindSource; the audio bean is not used.
            bindSource(sourceIndex)
        }

        private fun ignoreError(it: Throwable) = Unit

        /**
         * Stores the choice, then plays the downloaded file when one exists. Otherwise it restarts
         * the program after a file switch or switches the stream's language in place.
         */
        private fun applyAudioSelection(
            fragment: VodPlayFragment,
            definition: DefinitionBean,
            source: SourceBean,
            hasCache: Boolean,
        ) {
            SubtitleCache.storeDefinition(fragment.programId, definition)
            // The file path comes from UDiskManager's current path, and isSwitching records that a
            // file is playing.
            if (hasCache) {
                val progress = fragment.downloadProgress
                if (progress != null) {
                    fragment.mVideoView.playUrl(
                        UDiskManager.getInstance().getCurrentPath() + "/" + progress.filePath,
                        0, fragment.assetData?.name ?: "", "UDisk", true,
                    )
                    fragment.isSwitching = true
                }
            } else {
                // After a file was playing, the stream must be restarted with the new language,
                // because switchLanguage applies only to the running stream.
                if (fragment.isSwitching) {
                    fragment.currentProgram?.apply {
                        setLang(source.audioTag)
                        fragment.startPlayback(this)
                    }
                } else {
                    fragment.mVideoView.switchLanguage(source.audioTag)
                }
                fragment.isSwitching = false
            }
            ToastUtils.showBottomToast(fragment.context, fragment.getString(R.string.switching_audio_tip))
        }

        /**
         * Restores the cached subtitle index, or keeps the current one without a cache. A failed
         * file shows the toast instead of subtitles.
         */
        override fun onReset() {
            val audioTag = SubtitleCache.getStyle(owner.programId)
            owner.currentSubtitleIndex = audioTag?.subtitleIndex ?: owner.currentSubtitleIndex
            // When the subtitle file of the index failed, the failure toast is shown and no subtitle
            // is loaded.
            if (owner.hasSubtitleError(owner.currentSubtitleIndex)) {
                ToastUtil.showCommonToast(
                    owner.context!!,
                    owner.context!!.getString(R.string.vod_download_subtitle_fail),
                    Toast.LENGTH_LONG,
                    Gravity.BOTTOM,
                )
                return
            }
            // Turning subtitles off is logged with the display name of the chosen audio.
            if (owner.currentSubtitleIndex == -1) {
                EventTracker.logSubtitleSwitch(
                    false,
                    owner.selectedQualityGroup?.getSelectedSource()?.getSelectedAudioInfo()?.displayName ?: "",
                )
            }
            owner.refreshSubtitleView()
        }

        /**
         * Dismissing the dialog reapplies the cached subtitle size.
         */
        override fun onDismiss() {
            owner.applySubtitleTextSize()
        }

        /**
         * This callback reapplies the cached subtitle color.
         */
        override fun onRetry() {
            owner.applySubtitleColor()
        }

        /**
         * A new source index saves the position, updates the default audio and program language,
         * and checks that source's download before applying it. The same index only reapplies the
         * audio and caches the group.
         */
        private fun bindSource(audioTrackIndex: Int) {
            val definition = owner.selectedQualityGroup
            if (definition == null) return
            if (definition.selectSourceIndex != audioTrackIndex) {
                definition.selectSourceIndex = audioTrackIndex
                val source = definition.getSelectedSource()
                owner.savePosition()
                owner.view?.findViewById<MFInfoBar>(R.id.mInfoBar)?.setStatus(1)
                owner.mVideoView.apply {
                    setDefaultAudio(source.audioInfoList[source.selectAudio].language)
                }
                owner.currentProgram?.apply {
                    setLang(source.audioTag)
                }
                // The previous check is cancelled, so only the latest selection is applied.
                owner.retryDisposable?.dispose()
                owner.retryDisposable =
                    Observable
                        .fromCallable {
                            // The cache check runs on the IO scheduler and its result is handled on the main
                            // thread. Errors are dropped and leave the selection unapplied.
                            owner.hasLocalCache(owner.currentProgram, audioTrackIndex)
                        }.compose(RxSchedulers.ioToMain())
                        .subscribe({ hasCache ->
                            applyAudioSelection(owner, definition, source, hasCache)
                        }, ::ignoreError)
                return
            }
            owner.mVideoView.apply {
                setDefaultAudio(definition.getSelectedSource().getSelectedAudioInfo()?.language ?: "")
            }
            ToastUtils.showBottomToast(owner.context, owner.getString(R.string.switching_audio_tip))
            SubtitleCache.storeDefinition(owner.programId, definition)
        }
    }

    /**
     * Filters the loaded ads and shows one at random. With none left, the program starts without
     * an ad.
     */
    class AdLoadCallback(
        private val owner: VodPlayFragment,
        private val programInfo: ProgramInfo,
    ) : AdLoadListener {
        override fun onAdLoaded(list: List<AdInfoWrapper>?) {
            var playList: MutableList<AdInfoWrapper> = ArrayList()
            if (isListNotEmpty(list)) {
                val arrayList = ArrayList<AdInfoWrapper>()
                val value: String =
                    CacheUtils.getValue(
                        AppStartup.getContext(),
                        DeviceInfo.getRenewFlagKeyName(),
                        "",
                    )
                // Renew flag "1" keeps "no" and "default" ads, "0" keeps "yes" and "default". Any
                // other flag keeps none, so playback starts at once.
                if (value == "1") {
                    for (adInfoWrapper in list!!) {
                        if ("no" == adInfoWrapper.adInfo?.is_dealer() || "default" == adInfoWrapper.adInfo?.is_dealer()) {
                            arrayList.add(adInfoWrapper)
                        }
                    }
                } else if (value == "0") {
                    for (adInfoWrapper in list!!) {
                        if ("yes" == adInfoWrapper.adInfo?.is_dealer() || "default" == adInfoWrapper.adInfo?.is_dealer()) {
                            arrayList.add(adInfoWrapper)
                        }
                    }
                }
                if (arrayList.isNotEmpty()) {
                    playList = arrayList
                }
            }
            if (playList.isEmpty()) {
                owner.startPlayback(programInfo)
                return
            }
            // One ad is picked at random among those kept, and AdManager is told which.
            val wrapper = playList[Random().nextInt(playList.size)]
            owner.showPlayerAd(programInfo, wrapper)
            AdManager.onAdSelected(wrapper.adInfo!!)
        }
    }

    /**
     * Handles the skip button and the end of the pre-roll ad.
     */
    class AdOverlayListener(
        private val owner: VodPlayFragment,
        private val programInfo: ProgramInfo,
    ) : AdListener {
        /**
         * A personal identity only gets a toast. Other identities are sent to the purchase page.
         */
        override fun onSkipClick() {
            if (UserSessionManager.isPersonalIdentity()) {
                ToastUtils.showToast(owner.context, owner.resources.getString(R.string.visitor_ads_skip_tips))
            } else {
                TheRouter
                    .build("http://module_mine/PurchaseActivity")
                    .withString("type", "0")
                    .withBoolean("extra_from_router", true)
                    .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                    .navigation(owner.context, null)
            }
        }

        /**
         * The player becomes visible and the ad view is removed before the program starts.
         */
        override fun onAdFinished() {
            owner.mVideoView.apply {
                visibility = View.VISIBLE
            }

            owner.adView?.let {
                owner.view!!.findViewById<AutoFrameLayout>(R.id.mFlRoot).removeView(it)
            }
            owner.adView = null

            val infoBar = owner.view?.findViewById<MFInfoBar>(R.id.mInfoBar)

            // The info bar is shown only in full screen and if the settings panel is not covering it.
            if (owner.fromDetails && !infoBar!!.isSettingVisible()) {
                infoBar.showInfoBar()
            }
            owner.startPlayback(programInfo)
        }
    }

    /**
     * Draws the subtitle for the position and reschedules itself with the delay the holder
     * returns. A negative delay ends the chain.
     */
    class SubtitleUpdater(
        private val owner: VodPlayFragment,
        private val lastPosition: Ref.IntRef,
    ) : Runnable {
        override fun run() {
            val infoBar = owner.view?.findViewById<MFInfoBar>(R.id.mInfoBar)
            val tvSubtitle = owner.view?.findViewById<TextView>(R.id.mTvSubtitle)
            if (infoBar == null || tvSubtitle == null) return
            val holder = owner.playbackHolder
            // A seek target is used once, and later runs read the player position.
            val position = if (lastPosition.element != -1) lastPosition.element else owner.mVideoView.currentPosition
            var nextDelay = holder.updateSubtitle(tvSubtitle, position.toLong())
            lastPosition.element = -1
            // Example: a delay of 5 becomes 20, 800 stays 800, and -1 stops the updates.
            if (nextDelay in 0L until 20L) nextDelay = 20L
            if (nextDelay >= 0L) holder.postDelayed(nextDelay, this)
        }
    }

    /**
     * Static helpers for the access filter, subtitle loading and the background album and database
     * work.
     */
    companion object {
        /**
         * The tick value is ignored; only the CDN setup flag decides.
         */
        private fun isAccessGranted(tick: Long): Boolean = CdnManager.isUseFallback

        /**
         * Loads the file, then starts the update chain from the player's position.
         */
        private fun loadSubtitleItem(fragment: VodPlayFragment, subTitleItemData: SubTitleItemData) {
            fragment.playbackHolder.loadSubtitle(fragment.requireContext(), fragment.programId, subTitleItemData)
            fragment.showSubtitle()
        }

        /**
         * Runs on the task runner. position is the raw player position and gates the save.
         * currentPosition is the kept position and becomes the record's time.
         */
        private fun saveAlbumRecord(
            assetData: AssetData?,
            position: Int,
            fragment: VodPlayFragment,
            programList: SimpleProgramList?,
            currentIndex: Int,
            currentPosition: Int
        ) {
            // Without an asset nothing is saved, and a raw position of 1,000 ms or less saves
            // nothing.
            assetData?.let { data ->
                if (position <= 1000) return
                // Saves and deletes lock the same class object, so album writes, link writes and
                // backups do not interleave.
                synchronized(VodPlayFragment::class.java) {
                    val album =
                        TheRouter.get(MineService::class.java)?.getAlbum(
                            data.contentId,
                            AppConfig.getTypeId()
                        )
                    (album ?: Album().apply {
                        typeId = AppConfig.getTypeId()
                        contentId = data.contentId
                    })
                        .apply {
                            albumType = data.programType
                            shelveType = fragment.vodType
                            albumTitle = data.name
                            albumPic = PosterLoader.getPosterUrl(
                                data.posterList,
                                PosterLoader.ImageType.ICON
                            )
                            movieRate = data.score
                            playIndexTitle = programList?.seriesNumber.toString()

                            postiveplayIndex = currentIndex
                            streamNumber = data.simpleProgramList?.size ?: 0
                            albumState = data.updateCount
                            totalNum = data.volumnCount

                            // The save time is in seconds.
                            time = ToastUtils.currentTimeSeconds()
                            alias = data.alias
                            contentType = data.contentType ?: ""
                        }.also { TheRouter.get(MineService::class.java)?.saveAlbum(it) }
                    (TheRouter.get(MineService::class.java)?.getLink(programList?.contentId ?: "")
                        ?: Link().apply {
                            programId = data.contentId
                            contentId = programList?.contentId
                        }).apply {
                        // The link gets the kept position, which is 0 within ten seconds of the
                        // end.
                        recordTime = currentPosition
                    }.also { TheRouter.get(MineService::class.java)?.saveLink(it) }
                    // Each save ends with a backup when the product asks for one.
                    backUpUserDatabase()
                }
            }
        }

        /**
         * Deletes the album under the same lock as saves, then backs up.
         */
        private fun migrateUserDatabase(data: Ref.ObjectRef<String>) {
            synchronized(VodPlayFragment::class.java) {
                TheRouter.get(MineService::class.java)?.deleteAlbumCache(AppConfig.getTypeId(), data.element)
                backUpUserDatabase()
            }
        }

        /**
         * Only legacy devices and isUnitv products back up. The database is moved to external
         * storage, and the -shm and -wal files only when they exist.
         */
        private fun backUpUserDatabase() {
            if (ProductRegistry.instance.isLegacyDevice
                || ProductRegistry.instance.isUnitv
            ) {
                // Back up the user database files to external storage
                var backUpPath = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db"
                val primaryDataBasePath = AppStartup.context.getDatabasePath(
                    TheRouter.get(MineService::class.java)?.databaseName ?: ""
                ).path
                var backUpShmPath =
                    Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-shm"
                val primaryShmPath =
                    AppStartup.context.getDatabasePath("user_vod.db-shm").path
                var backUpWalPath =
                    Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-wal"
                val primaryWalPath =
                    AppStartup.context.getDatabasePath("user_vod.db-wal").path
                // With isUnitv, each backup file name gets a suffix.
                if (ProductRegistry.instance.isUnitv) {
                    backUpPath += "_Unitv"
                    backUpShmPath += "_Unitv"
                    backUpWalPath += "_Unitv"
                }
                TheRouter.get(MineService::class.java)?.moveFile(primaryDataBasePath, backUpPath)
                File(primaryShmPath).takeIf { it.exists() }
                    ?.let { TheRouter.get(MineService::class.java) }
                    ?.moveFile(primaryShmPath, backUpShmPath)
                File(primaryWalPath).takeIf { it.exists() }
                    ?.let { TheRouter.get(MineService::class.java) }
                    ?.moveFile(primaryWalPath, backUpWalPath)
            }
        }
    }
}
