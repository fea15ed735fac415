package com.prinolix.ui.player

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.module.basemvp.BaseMVPActivity
import com.module.basemvp.BaseMVPFragment
import com.module.constant.ProgramTypes
import com.module.data.PlayRecord
import com.module.playsetting.view.PlaySettingView
import com.module.utils.IdleTimer
import com.module.utils.PlayErrorHelper
import com.module.utils.PlayStatReporter
import com.module.utils.WatchRecordReporter
import com.module.utils.controller.PlayController
import com.module.view.MFInfoBar
import com.player.bean.CdnType
import com.player.bean.PlayStrategy
import com.player.listener.OnPlayErrorListener
import com.player.listener.OnPlayerEventListener
import com.player.listener.OnSeekCompleteListener
import com.player.view.PlayerVideoView
import com.rentarex.result.StartPlayVODResultData
import com.rentarex.utils.ErrorCodeHolder
import com.rentarex.utils.UserManager
import com.prinolix.R
import com.prinolix.mvp.contract.play.view.VodPlayView
import com.prinolix.mvp.presenter.impl.VodPlayPresenter
import com.prinolix.ui.activity.VodDetailsActivity
import com.prinolix.ui.dialog.VodProgramImpressionDialog
import com.norvalio.jni.bean.ProgramInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class VodPlayFragment : BaseMVPFragment<VodPlayPresenter>(), PlaySettingView.OnSettingListener,
    MFInfoBar.OnInfoBarListener, VodPlayView {
    internal class RecordTimeCallback(
        private val owner: VodPlayFragment,
        private val recordInfo: PlayRecord,
        private val programInfo: ProgramInfo,
    ) : Function1<Boolean, Unit> {
        override fun invoke(it: Boolean) {
            // True resumes from the saved record time and false starts from 0. The position must
            // be set before applyProgramInfo runs.
            owner.recordPosition = if (it) recordInfo.recordTime else 0
            owner.applyProgramInfo(programInfo)
        }
    }

    /**
     * One shared instance, so removeCallbacks can cancel the pending failure report.
     */
    private val pendingRunnable = Runnable { reportFailure() }
    private val handler2 = Handler(Looper.getMainLooper())
    var playStartTime: Long = 0L
    var playState: String? = null
    private var maxRetries: Int = 0
    private var playSessionId: Int = 0
    private var playSource: String? = null
    var backOffStatus: String? = null
    lateinit var mVideoView: PlayerVideoView
    private var lastError: String? = null
    private var elapsedStart: Long = 0L
    var isAv1: Boolean = false

    internal object ControllerFactory : Function0<PlayController> {
        override fun invoke(): PlayController = PlayController()
    }

    internal object AdStatsFactory : Function0<VodProgramImpressionDialog> {
        override fun invoke(): VodProgramImpressionDialog = VodProgramImpressionDialog()
    }

    class PlayerEventListener(private val owner: VodPlayFragment) : OnPlayerEventListener {
        override fun onBufferingUpdate(progress: Int) {
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setSecondaryProgress(progress)
        }

        override fun onBufferingStart() {
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).showLoading()
        }

        override fun onSeekComplete(mp: IMediaPlayer) {
        }

        override fun onProgress(
            position: Int,
            playWhenReady: Boolean,
            programData: String,
            vvtId: String?,
        ) {
            if (playWhenReady) {
                owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).hideLoading()
                owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).updateProgress(position)
                IdleTimer.reset()
                // Within the last ten minutes of a program longer than ten minutes
                if (position >= owner.mVideoView.duration - 600000 && owner.mVideoView.duration > 600000) {
                    if (owner.assetData?.programType == ProgramTypes.getMovieType()) {
                        // Checking both isShowing and isAdded keeps the dialog fragment from being
                        // shown twice. Showing a DialogFragment that is already added throws.
                        if (!owner.programImpressionDialog.isShowing() && !owner.programImpressionDialog.isAdded) {
                            if (owner.isFullScreen) {
                                owner.programImpressionDialog.show(owner.childFragmentManager, "VodProgramImpressionDialog")
                            }
                        }
                    }
                    // Starts the next episode only for entrance "0", when no switch is in progress
                    // and the page has reached the current program. isSwitching is set first so
                    // later progress ticks in the final ten minutes do not request again.
                    if (owner.playEntrance == "0" && !owner.isSwitching && owner.pageIndex >= owner.programIndex) {
                        if (owner.pageIndex < (owner.assetData?.simpleProgramList?.size ?: 0)) {
                            owner.isSwitching = true
                            owner.startPlayData = null
                            // This bounds check keeps get(programId + 1) within simpleProgramList.
                            if (owner.programId + 1 < (owner.assetData?.simpleProgramList?.size ?: 0)) {
                                val assetData = owner.assetData
                                owner.presenter.requestStartPlayVod(
                                    owner.contentType,
                                    owner.programName,
                                    owner.programName,
                                    owner.sourceType,
                                    0,
                                    "1",
                                    intArrayOf(assetData?.simpleProgramList?.get(owner.programId + 1)?.seriesNumber ?: 1),
                                )
                            }
                        }
                    }
                }
                PlayErrorHelper.dismiss()
            }
            // Program data is updated on every tick, even while not playing. A null vvtId is
            // passed as an empty string.
            owner.updateProgramData(programData, vvtId.orEmpty())
        }

        override fun onPlayRecord(start: Long) {
            // Nothing is reported while there is no current program.
            val program = owner.programList ?: return
            WatchRecordReporter.reportPlayProgress(
                owner.channelName,
                program.contentId.orEmpty(),
                program.name.orEmpty(),
                program.seriesNumber,
                owner.streamToken.orEmpty(),
                start,
            )
            WatchRecordReporter.reportPlayRecord(
                program.contentId.orEmpty(),
                program.name.orEmpty(),
                owner.streamToken.orEmpty(),
                start,
            )
        }

        override fun onCompletion(mp: IMediaPlayer) {
            owner.onPlayEnded()
        }

        override fun onResumePosition(state: Int) {
            owner.recordPosition = state
        }

        override fun onPrepared() {
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(4)
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setTotalTime(owner.mVideoView.duration)
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).hideLoading()
            // A record position of 0 means playback starts fresh. Otherwise the player resumes
            // there and seekPosition is set to match.
            if (owner.recordPosition == 0) {
                owner.resetPosition()
            } else {
                owner.mVideoView.seekToPosition(owner.recordPosition)
                owner.seekPosition = owner.recordPosition
            }
            owner.onVideoPrepared()
            IdleTimer.reset()
            PlayErrorHelper.dismiss()
            if (!VodDetailsActivity.isBackground()) {
                if (owner.isFullScreen) {
                    if (owner.isPrepared) {
                        owner.showPreparedHint()
                    }
                }
            }
            if (owner.isPrepared) {
                owner.startPreparedTasks()
            }
        }

        override fun onPlayStateChanged(streamState: Boolean, connection: Boolean) {
            if (streamState) {
                if (owner.mVideoView.isPaused()) {
                    owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(2)
                } else if (connection) {
                    owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(1)
                } else {
                    owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(0)
                }
            } else {
                // Status 3 is set only when playback is not paused. refreshStatus runs either way.
                if (!owner.mVideoView.isPaused()) {
                    owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(3)
                }
                owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).refreshStatus()
            }
        }
    }

    class PlayErrorListener2(private val owner: VodPlayFragment) : OnPlayErrorListener {
        override fun onCdnTypeChanged(cdnTypeDigital: CdnType) {
            super.onCdnTypeChanged(cdnTypeDigital)
            // Uses the nullable view, so a CDN change that arrives after the view is destroyed is
            // ignored.
            owner.view?.findViewById<MFInfoBar>(R.id.mInfoBar)?.setCdnType(cdnTypeDigital)
        }

        override fun onServerError(
            hintErr: String,
            serverList: ArrayList<String>,
            mediaCode: String,
            cdnType: String,
            transId: String,
            eCode: String,
        ) {
            if (owner.loadingDialog?.isShowing == true) {
                owner.loadingDialog?.dismiss()
            }
            // The loading dialog is dismissed whatever happens, but an error dialog that is
            // already showing is neither replaced nor updated.
            if (PlayErrorHelper.isShowing()) {
                return
            }
            PlayErrorHelper.setErrorInfo(
                null,
                serverList,
                false,
                UserManager.getUserId(),
                hintErr,
                eCode,
                owner.assetData?.name.orEmpty(),
                mediaCode,
                UserManager.Device.getDeviceId(),
                cdnType,
                transId,
            )
            // Throws if the fragment is no longer attached to a context.
            PlayErrorHelper.show(owner.context!!)
            PlayErrorHelper.setListener(owner.statusCallback)
        }

        override fun onPlayStrategy(playStrategy: PlayStrategy, index: Int) {
        }

        override fun onError(index: Int) {
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).hideLoading()
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(-1)
            val activity2 = owner.activity
            // Errors are only handed to the host while it is not finishing. The cast throws if the
            // host is not a BaseMVPActivity.
            if (activity2 != null && !activity2.isFinishing) {
                val provider = owner.mVideoView.mMediaPlayer is IjkMediaPlayer
                val baseActivity = owner.activity as BaseMVPActivity<*>
                baseActivity.handlePlayError(
                    index,
                    true,
                    provider,
                    "",
                    "ranger",
                    "vod",
                    owner.mVideoView.mPlayCode,
                    owner.assetData?.name.orEmpty(),
                    owner.mVideoView.mMark,
                    owner.mVideoView.mCdnType,
                )
            }
        }

        override fun onSnapInfo(snapInfoUrl: String) {
            owner.presenter.requestSnapInfo(snapInfoUrl)
        }
    }

    private fun reportFailure() {
        reportPlayStats(playSessionId, "fail")
    }

    /**
     * Sends one seek report, only while a seek is armed (playState "end" and a start time set) and
     * a session id or retry count is positive. Both the seek-complete path and the one-minute
     * timer come here, so the first caller reports and the second is turned away by the reset
     * below.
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
        handler2.removeCallbacks(pendingRunnable)
        val playTime = SystemClock.elapsedRealtime() - playStartTime
        PlayStatReporter.reportSeekResult(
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
        // Clearing the state and start time disarms the seek, so a late timer or a second
        // seek-complete cannot report it again.
        playState = ""
        playStartTime = 0
        // After a report, "ranger/player" becomes "player/player", and the video view is given the
        // new value so later stats carry it.
        if ("ranger/player" == backOffStatus) {
            backOffStatus = "player/player"
            mVideoView.mBackOffStatus = backOffStatus
        }
    }

    // Reports the pending seek as failed if it has not completed within a minute.
    private fun restartFailTimer() {
        handler2.removeCallbacks(pendingRunnable)
        // Any earlier timeout is removed first, so at most one failure report is ever pending.
        handler2.postDelayed(pendingRunnable, 60000L)
    }

    class PlayProgressListener(private val owner: VodPlayFragment) : OnSeekCompleteListener {
        override fun onSeekComplete(time: Int) {
            if (owner.playStartTime > 0L) {
                // A back-off status with no "/" gets "/ranger" appended before reporting. For
                // example, "player" becomes "player/ranger". Values that already contain "/" are
                // left as they are.
                if (!TextUtils.isEmpty(owner.backOffStatus) && owner.backOffStatus!!.indexOf("/", 0, false) == -1) {
                    owner.backOffStatus = owner.backOffStatus + "/ranger"
                }
                // The seek time is reported in whole seconds. For example, 90500 gives 90.
                owner.reportPlayStats(time / 1000, "suc")
            }
        }
    }

    class SeekBarListener(private val owner: VodPlayFragment) : MFInfoBar.OnSeekListener {
        override fun onBackward() {
            owner.playController.onSeek()
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(6)
            owner.reportSeekAction("backward")
        }

        override fun onSeekTo(progress: Int) {
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(1)
            // A seek to or past the end is pulled back one second. For example, with duration
            // 3600000, progress 3600000 seeks to 3599000.
            val newCode = if (progress >= owner.mVideoView.duration) progress - 1000 else progress
            owner.mVideoView.seekToPosition(newCode)
            owner.seekPosition = if (progress >= owner.mVideoView.duration) progress - 1000 else progress
            if (owner.mVideoView.isInPlaybackState() && owner.mVideoView.duration > 0) {
                owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(3)
            }
            // A seek made while playState is "start" arms the stats: the session id is the target
            // in seconds (progress 125000 gives 125), and the timer reports "fail" unless a seek
            // completes first.
            if (owner.playState == "start") {
                owner.playSessionId = progress / 1000
                owner.playState = "end"
                owner.playStartTime = SystemClock.elapsedRealtime()
                owner.restartFailTimer()
            }
        }

        override fun onForward() {
            owner.playController.onSeek()
            owner.requireView().findViewById<MFInfoBar>(R.id.mInfoBar).setStatus(7)
            owner.reportSeekAction("forward")
        }
    }

    class CountdownObserver(
        private val owner: VodPlayFragment,
        private val playData: StartPlayVODResultData,
        private val startIndex: Int,
    ) : Observer<Long> {
        override fun onSubscribe(d: Disposable) {
            owner.countdownDisposable = d
        }

        override fun onNext(value: Long) {
            // The subscription is disposed on the first value, so onNext starts polling only once.
            // onComplete also starts polling, after setting the error code and the refresh flag.
            owner.countdownDisposable?.dispose()
            owner.startAccessPolling(playData, startIndex)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
            ErrorCodeHolder.setCode(25100)
            UserManager.setNeedRefresh(true)
            owner.startAccessPolling(playData, startIndex)
        }
    }

    internal class ResumeAction(private val owner: VodPlayFragment) : Function0<Unit> {
        override fun invoke() {
            resumeIfReady()
        }

        fun resumeIfReady() {
            // Runs only when isAv1 is set. It saves the position, then releases the player and
            // replays the current program. If currentProgram is null, it returns after the release
            // without restarting.
            if (owner.isAv1) {
                owner.savePosition()
                owner.isAv1 = false
                owner.mVideoView.releasePlayer()
                val item = owner.currentProgram ?: return
                owner.startPlayback(item)
            }
        }
    }

}
