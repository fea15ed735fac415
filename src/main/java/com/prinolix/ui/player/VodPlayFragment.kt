package com.prinolix.ui.player

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.download.util.UDiskManager
import com.lzy.okgo.model.Progress
import com.module.basemvp.BasePresenterFragment
import com.module.bean.DefinitionBean
import com.module.bean.PlayRecord
import com.module.playsetting.view.PlaySettingView
import com.module.l.view.SubtitleManager
import com.module.view.MFInfoBar
import com.module.view.PlayerFeedbackDialog
import com.module.view.ad.PreAdView
import com.player.listener.ProgressListener
import com.player.model.QualityLevel
import com.player.playback2.VodPlayerView
import com.player.info.MultiTrackInfo
import com.rentarex.bean.SubTitleItemData
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.ValueHolder
import com.rentarex.result.AssetData
import com.rentarex.result.SimpleProgramList
import com.rentarex.result.StartPlayVODResultData
import com.prinolix.R
import com.prinolix.d.a.b.PlayVodContract
import com.prinolix.presenter.viewpager.PlayPresenter
import com.prinolix.ui.common.ProgramImpressionDialog
import com.prinolix.ui.common.SelectSubtitleAudioDialog
import com.norvalio.jni.bean.ProgramInfo
import com.zhy.autolayout.AutoFrameLayout
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class VodPlayFragment : BasePresenterFragment<PlayPresenter>(), PlaySettingView.SettingFunctionListener,
    MFInfoBar.PlayMenuCallback, PlayVodContract.View2 {
    private val TAG = "VodPlayerFragment"
    private var fullScreen = true
    /**
     * The no-argument Handler binds to the looper of the thread that creates this fragment.
     */
    private var handler2: Handler = Handler()
    private var isAv1 = false
    private var currentSubtitleIndex = 0
    private var controller: PlayerFeedbackDialog? = null
    private var playData: StartPlayVODResultData? = null
    private var playSessionId: Int = 0
    private var failRetryCount: Int = 0
    private var isCountingDown: Boolean = false
    private var maxRetries = 0
    private var fromDetails = false
    private var recordTime = 0
    private var programIndex = 0
    private var currentEpisode = 1
    private var isAudioLoaded = false
    private var isPlaybackPlay = false
    private var isPrepared = false
    private var isStopped = false
    private var isReleased = false
    private var currentProgram: ProgramInfo? = null
    private var assetData: AssetData? = null
    private var programList: SimpleProgramList? = null
    private var downloadProgress: Progress? = null
    private var subtitleList: List<SubTitleItemData>? = null
    private var subtitleDialog: SelectSubtitleAudioDialog? = null
    private var tagImageView: ImageView? = null
    private var playItems: ArrayList<MultiTrackInfo>? = null
    private var trackList: ArrayList<MultiTrackInfo> = ArrayList()
    private var definitionList: List<DefinitionBean> = ArrayList()
    private var progressDisposable: Disposable? = null
    private var delayDisposable: Disposable? = null
    private var subscription: Disposable? = null
    private lateinit var mVideoView: VodPlayerView

    /**
     * Created on first use, so no dialog or manager is built unless it is needed.
     */
    private val impressionDialog: ProgramImpressionDialog by lazy { ProgramImpressionDialog() }
    private val subtitleManager: SubtitleManager by lazy { SubtitleManager() }

    override fun createPresenter(): PlayPresenter {
        return PlayPresenter(this, this)
    }

    inner class PlayProgressListener : ProgressListener {

        override fun onProgress(progress: Int) {
            // Stats are reported only after playStartTime is set; before that, progress ticks are
            // ignored.
            if (playStartTime > 0) {
                // The suffix is added once: after the first append the status contains "/", so
                // later ticks skip it, and an empty status never gets it.
                if (backOffStatus.isNotEmpty() && !backOffStatus.contains("/")) {
                    backOffStatus += "/ranger"
                }
                // Integer division truncates to whole seconds, e.g. progress 2500 gives 2.
                val duration = (progress / 1000)
                reportPlayStats(duration,"suc")
            }
        }

    }

    private inner class PlayRecordCallback(
        private val record: PlayRecord,
        private val programInfo: ProgramInfo
    ) : (Boolean) -> Unit {
        override fun invoke(hasRecord: Boolean) {
            // 有播放记录时从记录位置续播，否则从头开始
            recordTime = if (hasRecord) record.recordTime else 0
            loadPlayerAd(programInfo)
        }
    }

    inner class AccessTimerObserver(
        private val resultData: StartPlayVODResultData,
        private val startIndex: Int
    ) : Observer<Long> {

        override fun onSubscribe(d: Disposable) {
            // The subscription is kept so onNext can dispose of the countdown.
            countdownDisposable = d
        }

        override fun onNext(t: Long) {
            // The first tick ends the countdown before starting playback with the same result and
            // start index.
            countdownDisposable?.dispose()
            playVodResult(resultData, startIndex)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
            // The completion path records error code 25100 and sets ValueHolder before the same
            // playback call that onNext makes.
            CdnManager.setErrorCode(25100)
            ValueHolder.setValue(true)
            playVodResult(resultData, startIndex)
        }
    }

    private var currentIndex: Int = 0
    private var adView: PreAdView? = null
    private var playSource: String = ""
    private var playState: String = ""
    private var countdownDisposable: Disposable? = null
    private var assetName: String = ""
    private var assetCode: String = ""
    private var categoryId: String = ""
    /**
     * Requests count as "user" unless changed.
     */
    private var requestSource: String = "user"
    private var lastUrl: String = ""
    private var backOffStatus: String = ""
    private var watchId: String = ""
    private var playUrl: String = ""
    /**
     * Kept as a single instance so the same reference can be posted to and removed from a Handler.
     */
    private var playRunnable: Runnable = Runnable { runPlayTask() }

    override fun showImageAd(): Int {
        return R.layout.fragment_vod_player
    }

    override fun isFullScreen(): Boolean {
        return fullScreen
    }

    override fun initData() {
    }

    fun setPlayerData(programData: String, playerInfo: String) {
    }

    fun setPlayEntrance(playEntrance: String) {
        this.channelCode = playEntrance
    }

    private val seekInfoListener = PlayProgressListener()
    private val playerListener = PlayerEventListener()
    private val businessListener = PlayErrorListener2()
    private val infoBarListener = SeekBarListener()

    private var feedbackListener = PlayErrorListener()

    private var contentId: String = "" // 媒资id
    private var vodType: String = ""
    private var playMode: String = ""
    private var channelCode: String = ""

    override fun initViews() {
        initVideoView()
        // 回调触发时，若处于停止状态则重新请求数据并恢复播放
        UDiskManager.getMountCallback().setUnmountCallback {
            // This only acts when playback was stopped. The flag is cleared before the player is
            // released and restarted.
            if (isStopped) {
                requestData()
                isStopped = false
                mVideoView.release()
                // When no program has been set yet, nothing restarts and the player stays
                // released.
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
    private fun initVideoView() {
        // The player fills its parent and stays centred.
        mVideoView = VodPlayerView(requireContext()).apply {
            layoutParams = AutoFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        // 插入到 FrameLayout 第 0 个位置（底层），让 InfoBar 浮在上面
        requireView().findViewById<AutoFrameLayout>(R.id.mFlRoot).apply {
            addView(mVideoView, 0)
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
        bindPlayerListeners()

    }

    private fun bindPlayerListeners(initialSpeed: Boolean = true) {
        mVideoView.setOnPlayerListener(playerListener)
        mVideoView.setOnBusinessFunctionListener(businessListener)
        requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setOnSeekBarSeekListener(infoBarListener)

        // Pass false to rebind the listeners without forcing QualityLevel.UHD again.
        if (initialSpeed) {
            mVideoView.setPlayerRatio(QualityLevel.UHD)
        }

        mVideoView.setOnSeekInfo(seekInfoListener)
    }

    // 复位播放器
    private fun resetPlayerState() {
        // Clears status, audio-loaded flag and track items so the next load starts from a blank
        // info bar.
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
        // Without a content id no playback is prepared. setPlayEntrance fills channelCode, not
        // contentId.
        if (contentId.isEmpty()) return
        preparePlayback()
    }

    private var elapsedStart = 0L

    private var playSessionId2: Int = 0

    private var failReportAt = 0
    private var playStartTime = 0L

    private var needsReload = false
    private var lastSeekTime: Long = 0

    private var lastStartTimestamp = 0L
    private var elapsedTime = 0L
    private var hasPlayBack = false

    private var totalDuration = 0L

}
