package com.prinolix.ui.player

import android.os.SystemClock
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.config.AppConfig
import com.component.service.PlayRecordService
import com.core.rx.RxTransformers
import com.module.basemvp.BaseMvpFragment
import com.module.data.PlayRecord
import com.module.event.AutoPlayNextEpisodeEvent
import com.module.event.AwakenVoiceAssistEvent
import com.module.playsetting.view.PlaySettingView
import com.module.utils.LoadingManager
import com.module.utils.PlayRatioUtils
import com.module.utils.ResumePlayDialogHelper
import com.module.utils.SettingsStore
import com.module.utils.helper.PlayHelper
import com.module.view.MFInfoBar
import com.module.view.SelectionView
import com.module.view.ad.AdPlayView
import com.player.bean.PlayItem
import com.player.listener.OnPlayStartListener
import com.player.manager.PlayStateManager
import com.player.view.PlayerVideoView
import com.rentarex.bean.SubTitleItemData
import com.rentarex.manager.AuthManager
import com.rentarex.manager.ErrorReporter
import com.rentarex.manager.UserManager
import com.rentarex.result.AssetData
import com.rentarex.result.SimpleProgramList
import com.rentarex.result.StartPlayVODResultData
import com.rentarex.rx.RxLifecycleUtils
import com.therouter.TheRouter
import com.prinolix.R
import com.prinolix.mvp.presenter.player.VodPlayPresenter
import com.prinolix.mvp.view.player.contract.VodPlayView
import com.prinolix.ui.dialog.EpisodeDialog
import com.norvalio.jni.bean.ProgramInfo
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class VodPlayFragment : BaseMvpFragment<VodPlayPresenter>(),
    PlaySettingView.SettingFunctionListener,
    MFInfoBar.OnPlayMenuCallback,
    VodPlayView {

    private var elapsedPlayTime: Long = 0

    internal var seekPosition: Int = 0

    private var pageCount: Int = 0

    internal var autoPlayPending: Boolean = false

    internal var lastSeriesNumber: Int = 0

    internal var restorePlayState: Boolean = false

    private var progressDisposable: Disposable? = null

    private var subtitleList: MutableList<SubTitleItemData>? = null

    internal var savedIndex: Int = 0

    internal var adView: AdPlayView? = null

    private var episodeDialog: EpisodeDialog? = null

    internal lateinit var mVideoView: PlayerVideoView

    private var pendingResultData: StartPlayVODResultData? = null

    private var lastSeekTime: Long = 0

    private var lastStartTimestamp: Long = 0

    private var elapsedTime: Long = 0

    internal var assetData: AssetData? = null

    internal var programList: SimpleProgramList? = null

    internal var assetType: Int = 0

    internal var currentIndex: Int = 0

    private var canShowNotice: Boolean = false

    private var isLive: Boolean = false

    private var needsReload: Boolean = false

    private var coverImage: ImageView? = null

    private var isAudioLoaded: Boolean = false

    private var isAccountVerified: Boolean = false

    internal var playItems: ArrayList<PlayItem>? = null

    internal var countdownDisposable: Disposable? = null

    private var isPlayPrepared: Boolean = false

    private var lastPosition: Int = 0

    internal var contentId: String? = null

    internal var vodType: String? = null

    internal var playMode: String? = null

    internal var eventKey: String? = null

    internal var eventCategory: String? = null

    internal var playContentId: String? = null

    internal var currentPage: Int = 0

    private var sceneLabel: String? = null

    private val playHelper by lazy { PlayHelper() }

    private var pendingMessage: String? = null

    private val playerListener = PlayerCallback()

    private val businessListener = BusinessCallback()

    private val infoBarListener = InfoBarCallback()

    inner class PlayStartReporter : OnPlayStartListener {
        override fun onPlayStart(position: Int) {
            if (reportTime > 0L) {
                // Appends "/ranger" only to a non-empty source with no "/" yet, so repeated starts
                // do not append it twice.
                if (!TextUtils.isEmpty(reportSource) && reportSource.indexOf("/") == -1) {
                    reportSource = reportSource + "/ranger"
                }
                // position / 1000 uses integer division, e.g. 95400 gives 95.
                reportPlay(position / 1000, "suc")
            }
        }
    }

    internal inner class RetryPlayAction : () -> Unit {
        override fun invoke() {
            retry()
        }

        fun retry() {
            // Acts only while a switch is in progress; the flag is cleared before the reset, so a
            // second invoke does nothing.
            if (this@VodPlayFragment.isSwitching) {
                dismissMenus()
                this@VodPlayFragment.isSwitching = false
                val videoView = this@VodPlayFragment.mVideoView
                videoView.reset()
                val programInfo = this@VodPlayFragment.currentProgramOf
                    ?: return
                playProgram(programInfo)
            }
        }
    }

    internal inner class ResumeChoiceCallback(
        private val record: PlayRecord,
        private val programInfo: ProgramInfo) : (Boolean) -> Unit {

        override fun invoke(resume: Boolean) {
            onChoose(resume)
        }

        fun onChoose(resume: Boolean) {
            // Declining the resume dialog starts from position 0.
            this@VodPlayFragment.seekPosition = if (resume) record.getRecordTime() else 0
            applyProgramInfo(programInfo)
        }
    }

    inner class StartPlayRetryObserver(
        private val startData: StartPlayVODResultData,
        private val startIndex: Int) : Observer<Long> {

        /**
         * Reached only if no tick passed the filter within all 45 ticks: the error is reported,
         * authorization is forced to finished and playback starts anyway.
         */
        override fun onComplete() {
            ErrorReporter.report(25100)
            AuthManager.setFinished(true)
            onStartPlayResult(startData, startIndex)
        }

        override fun onError(th: Throwable) {}

        override fun onSubscribe(d: Disposable) {
            this@VodPlayFragment.countdownDisposable = d
        }

        override fun onNext(l: Long) {
            onTick(l)
        }

        /**
         * countdownDisposable is this subscription itself (set in onSubscribe), so disposing it on
         * the first tick also stops the remaining ticks and suppresses onComplete.
         */
        fun onTick(tick: Long) {
            val disposable = this@VodPlayFragment.countdownDisposable
            disposable?.dispose()
            this@VodPlayFragment.onStartPlayResult(startData, startIndex)
        }
    }

    companion object {
        /**
         * The tick value is ignored; only the authorization flag decides.
         */
        private fun isAccessGranted(tick: Long): Boolean = AuthManager.isFinished()
    }

    override fun onResume() {
        super.onResume()
        // While an ad view exists only the ad resumes, not the video.
        val ad = adView
        if (ad != null) {
            ad.resume()
        } else {
            if (restorePlayState) {
                PlayStateManager.setState(3)
            }
            val videoView = mVideoView
            videoView.resume()
        }
    }

    fun setDetailData(detailData: AssetData, reload: Boolean) {
        this.assetData = detailData
        this.needsReload = reload
        // The program is looked up only when currentIndex is inside the list; otherwise the
        // previous values stay.
        if (currentIndex < (detailData.simpleProgramList?.size ?: 0)) {
            programList = detailData.simpleProgramList?.get(currentIndex)

            // A missing content id becomes "" and a missing series number becomes 1.
            playContentId = programList?.contentId ?: ""

            currentPage = programList?.seriesNumber ?: 1
        }
        pageCount = detailData.volumnCount
        // Info bar setup needs the view; before that only the fields are stored.
        if (isViewReady()) {
            initInfoBar()
            if (this.needsReload) {
                addTagIcon()
            }
        }
    }

    fun setPlayParams(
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
        playContentId = contentId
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
        // Playback starts here only once the view exists; otherwise the parameters are only
        // stored.
        if (isViewReady()) {
            startPlay()
        }
    }

    private fun addTagIcon() {
        coverImage = ImageView(context)
        coverImage?.setImageResource(R.mipmap.vod_icon_tag_ts)
        val layoutParams = FrameLayout.LayoutParams(AutoUtils.a(51), AutoUtils.d(52))
        // 5 is Gravity.RIGHT; each call adds another icon to the root.
        layoutParams.gravity = 5
        (findView(R.id.mFlRoot) as AutoFrameLayout).addView(coverImage, layoutParams)
    }

    private fun applyPlayerRatio() {
        // Falls back to stored ratio 0 when no preference is saved.
        val ratio = PlayRatioUtils.toPlayerRatio(SettingsStore.getPrefs().get("play_ratio", 0) as Int)
        val videoView = mVideoView
        videoView.setPlayerRatio(ratio)
    }

    fun onVoiceEvent(awakenVoiceAssistEvent: AwakenVoiceAssistEvent) {
        // Previous and Next are handled before the info bar state check, so they work in every
        // state.
        if (awakenVoiceAssistEvent.voiceMsg == "Previous") {
            val size = assetData?.simpleProgramList?.size ?: 0
            // Needs more than one episode and a lower index to go back to, e.g. with 5 episodes
            // Previous works for indexes 1 to 4.
            if (size > 1 && currentIndex > 0) {
                lastStartTimestamp = SystemClock.elapsedRealtime()
                playHelper.reset()
                episodeDialog?.dismissAllowingStateLoss()
                dismissMenus()
                (findView(R.id.mInfoBar) as MFInfoBar).setLoadingNext(true)
                elapsedPlayTime = SystemClock.elapsedRealtime() - lastStartTimestamp
                playEpisode(currentIndex - 1, true)
                return
            }
            return
        } else if (awakenVoiceAssistEvent.voiceMsg == "Next") {
            val size2 = assetData?.simpleProgramList?.size ?: 0
            // With 5 episodes Next works for indexes 0 to 3.
            if (size2 > 1 && currentIndex < size2 - 1) {
                lastStartTimestamp = SystemClock.elapsedRealtime()
                playHelper.reset()
                episodeDialog?.dismissAllowingStateLoss()
                dismissMenus()
                (findView(R.id.mInfoBar) as MFInfoBar).setLoadingNext(true)
                elapsedPlayTime = SystemClock.elapsedRealtime() - lastStartTimestamp
                playEpisode(currentIndex + 1, true)
                return
            }
            return
        }
        val state = (findView(R.id.mInfoBar) as MFInfoBar).state
        // In these info bar states the remaining voice commands are ignored.
        if (state == 7 || state == 6 || state == 4 || state == 0 || state == 9 || state == -1 || state == -3 || state == -2 || state == 10) {
            return
        }
        when (awakenVoiceAssistEvent.voiceMsg) {
            "Pause", "Stop" -> {
                val videoView = mVideoView
                // Pause or Stop while already paused is ignored.
                if (videoView.isPaused()) {
                    return
                }
                pausePlay()
                return
            }
            "Play" -> {
                resumePlay()
                return
            }
            "FastForward" -> {
                seekStep(true)
                return
            }
            "Rewind" -> {
                seekStep(false)
                return
            }
            else -> return
        }
    }

    private fun initInfoBar() {
        if (assetData != null) {
            (findView(R.id.mInfoBar) as MFInfoBar).bindData(assetData!!, currentIndex, vodType)
            refreshInfoBarMenu()
            refreshInfoBarSetting()
        }
        (findView(R.id.mInfoBar) as MFInfoBar).setSettingFunctionListener(this)
        (findView(R.id.mInfoBar) as MFInfoBar).setOnPlayMenuCallback(this)
    }

    private fun startPlay() {
        autoPlayPending = false
        val now = SystemClock.elapsedRealtime()
        elapsedTime = now
        // Adds the time since the previous start mark to elapsedPlayTime, then moves the mark to
        // now.
        elapsedPlayTime += elapsedTime - lastStartTimestamp
        lastStartTimestamp = elapsedTime
        (findView(R.id.mTvPlayTip) as TextView).visibility = 8
        if (!isLive && !AppConfig.getInstance().isPlayAllowed()) {
            val userInfo = UserManager.getUserInfo()
            // Account type "2" gets a notice instead of playback when playing is not allowed for
            // non-live content.
            if ("2" == userInfo?.accountType) {
                val mFInfoBar = findView(R.id.mInfoBar) as MFInfoBar
                val string = resources.getString(R.string.auth_tip_no_access_play)
                mFInfoBar.setPlayNotice(string)
                return
            }
        }

        // Live content, play mode "0" and unfinished authorization all require canPlay; otherwise
        // the request is sent directly.
        if (isLive || playMode == "0" || !AuthManager.isFinished()) {
            if (canPlay()) {
                requestPlay()
            } else {
                this.isAccountVerified = false
                this.isAudioLoaded = true
            }
        } else {
            requestPlay()
        }
    }

    fun playEpisode(index: Int, auto: Boolean = false) {
        // In play mode "0" a failed canPlay check leaves the current episode untouched.
        if (playMode == "0" && !canPlay()) {
            this.isAccountVerified = false
            this.isAudioLoaded = false
            return
        }
        sceneLabel = "next episode"

        autoPlayPending = false
        lastStartTimestamp = SystemClock.elapsedRealtime()
        // The previous episode is reported at its last position, as "complete" for automatic
        // advance and "exit" otherwise, before any index check.
        reportPlay(lastPosition, if (auto) "complete" else "exit")
        dismissMenus()
        LoadingManager.hide()
        // Both the current and the target index must be inside the program list; otherwise only
        // the report and menu dismissal above take effect.
        if (currentIndex >= 0 && currentIndex < (assetData?.simpleProgramList?.size ?: 0) && index >= 0 && index < (assetData?.simpleProgramList?.size ?: 0)) {
            currentIndex = index

            programList = assetData?.simpleProgramList?.get(currentIndex)
            SelectionView.setSelectedPosition(currentIndex)
            (findView(R.id.mInfoBar) as MFInfoBar).setStatus(0)
            (findView(R.id.mInfoBar) as MFInfoBar).updateEpisode(currentIndex)
            mVideoView.stop(true)

            currentPage = programList?.seriesNumber ?: 1
            val startData = pendingResultData
            // The pending start result is reused only for vodType "0" when it has episodes and the
            // new episode's series number equals the one it was loaded for; otherwise it is
            // dropped and a fresh start request is sent.
            if (vodType == "0" && startData != null && (startData.episodeList?.size ?: 0) > 0 && currentPage == lastSeriesNumber) {
                pendingMessage = "y"
                onStartPlayResult(pendingResultData!!, lastSeriesNumber)
            } else {
                pendingResultData = null
                lastSeriesNumber = 0
                val presenter = getPresenter()
                presenter.startPlayVod(assetType, programList?.contentId ?: "", contentId, playMode, 0, "", null)
            }

            playItems = null

            isAudioLoaded = false

            subtitleList?.clear()

            playHelper.reset()
            if (auto) {
                EventBus.getDefault().post(AutoPlayNextEpisodeEvent())
            }
        }
    }

    fun getEpisodeIndex(): Int = currentIndex

    fun updateElapsedPlayTime(time: Long) {
        elapsedPlayTime = time
    }

    // Looks up the saved play record and asks whether to resume from it.
    private fun checkPlayRecord(programInfo: ProgramInfo) {
        val now = SystemClock.elapsedRealtime()
        lastSeekTime = now - lastStartTimestamp
        // The record is read on the io scheduler; the dialog and playback start run on the main
        // thread.
        progressDisposable = Observable.create<PlayRecord> { emitter ->
            val service = TheRouter.get(PlayRecordService::class.java)
            // With no service available an empty record is used, which has no positive time and so
            // starts from 0.
            val record = service?.getPlayRecord(playContentId) ?: PlayRecord()
            emitter.onNext(record)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { record ->
            lastSeekTime += SystemClock.elapsedRealtime() - now
            // The result can arrive after the fragment has lost its context or been detached; then
            // nothing is shown or played.
            if (context != null && !isDetached) {
                if (record != null && record.getRecordTime() > 0) {
                    val fragmentManager = requireFragmentManager()
                    ResumePlayDialogHelper.show(fragmentManager, record.getRecordTime(), ResumeChoiceCallback(record, programInfo))
                    return@subscribe
                }
                seekPosition = 0
                applyProgramInfo(programInfo)
            }
        }
    }

    // Polls every 2 seconds (at most 45 times) until authorization has finished, then starts playback.
    private fun waitAndStartPlay(startData: StartPlayVODResultData, index: Int) {
        // Disposes any earlier wait so only one countdown can start playback.
        val disposable = countdownDisposable
        disposable?.let {
            if (!(it.isDisposed)) it.dispose()
        }
        // The first tick is immediate and the rest come 2 s apart, so the last check is at 44 * 2
        // = 88 s.
        val observable = Observable.intervalRange(0, 45, 0, 2, TimeUnit.SECONDS).filter { tick: Long -> isAccessGranted(tick) }
        RxLifecycleUtils.bind(observable, bindToLifecycle()).compose(RxTransformers.applySchedulers()).subscribe(StartPlayRetryObserver(startData, index))
    }

    fun clearDetailData() {
        this.assetData = null
    }
}
