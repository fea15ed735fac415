package com.prinolix.ui.player

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.core.utils.ThreadTaskExecutor
import com.download.manager.DownloadTaskManager
import com.download.util.DownloadHelper
import com.lzy.okgo.model.Progress
import com.module.basemvp.BasePresenterFragment
import com.module.dialog.FeedbackDialog
import com.module.playsetting.view.PlaySettingView
import com.module.bean.Link
import com.module.bean.SubtitleCache
import com.module.util.PrefsManager
import com.module.util.VideoQualityMapper
import com.module.l.view.SubtitleManager
import com.module.view.MFInfoBar
import com.module.view.PlayerFeedbackDialog
import com.module.view.ad.PreAdView
import com.player.info.MultiTrackInfo
import com.player.model.LiveType
import com.player.listener.OnPlayTimeListener
import com.player.playback2.VodPlayerView
import com.rentarex.bean.SubTitleItemData
import com.rentarex.report.ErrorCodeReporter
import com.rentarex.report.PlayReportHelper
import com.rentarex.result.AssetData
import com.rentarex.result.StartPlayVODResultData
import com.rentarex.utils.hasText
import com.prinolix.R
import com.prinolix.d.a.b.PlayVodContract
import com.prinolix.presenter.viewpager.PlayPresenter
import com.prinolix.ui.activity.VodDetailsActivity
import com.prinolix.ui.common.SelectSubtitleAudioDialog
import com.prinolix.ui.dialog.VodControllerDialog
import com.norvalio.jni.bean.ProgramInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_vod_play.*
import java.io.File

class VodPlayFragment : BasePresenterFragment<PlayPresenter>(),
    MFInfoBar.PlayMenuCallback, PlaySettingView.SettingFunctionListener, PlayVodContract.View2 {

    private var elapsedTime: Long = 0

    var lastPosition = 0

    var isStopped = false

    var currentProgram: ProgramInfo? = null

    private var subtitleList: List<SubTitleItemData>? = null

    var adView: PreAdView? = null

    private var episodeDialog: SelectSubtitleAudioDialog? = null

    // 是否正在播放本地缓存
    var isPlayingLocal = false

    var downloadProgress: Progress? = null

    lateinit var mVideoView: VodPlayerView

    // 已累计的播放时长
    private var lastSeekTime: Long = 0

    private var lastStartTimestamp: Long = 0

    private var playRequestTime: Long = 0

    var assetData: AssetData? = null

    var currentIndex = 0

    private var canShowNotice = false

    var fromDetails = false

    var playItems: ArrayList<MultiTrackInfo>? = null

    private var subscription: Disposable? = null

    private var hasPlayAccess = false

    var controller: PlayerFeedbackDialog? = null

    var playStartTime: Long = 0

    private var loadStartTime: Long = 0

    private var recordPosition = 0

    private var retryCount = 0

    var contentId: String? = null

    var vodType: String? = null

    private var playSource: String = ""

    var programId: String? = null

    var episodeNumber = 0

    private var pendingMessage: String? = null

    private val playerCallback = PlayerCallback(this)

    private val infoBarCallback = InfoBarCallback(this)

    lateinit var dialogCallback: DialogCallback

    private class ControllerFactory private constructor() : () -> VodControllerDialog {
        override fun invoke(): VodControllerDialog = VodControllerDialog()

        companion object {
            val instance = ControllerFactory()
        }
    }

    private class SubtitleManagerFactory private constructor() : () -> SubtitleManager {
        override fun invoke(): SubtitleManager = SubtitleManager()

        companion object {
            val instance = SubtitleManagerFactory()
        }
    }

    class PlayTimeListener(private val fragment: VodPlayFragment) : OnPlayTimeListener {
        override fun onPlayTime(time: Int) {
            // Nothing is reported until a load start time has been recorded.
            if (fragment.loadStartTime > 0L) {
                // "/ranger" is appended only while the source has no "/", so repeated reports add
                // it once: "detail" becomes "detail/ranger".
                if (!TextUtils.isEmpty(fragment.playSource) && fragment.playSource.indexOf("/") == -1) {
                    fragment.playSource = fragment.playSource + "/ranger"
                }
                // The time is in milliseconds and integer division truncates it to seconds, so
                // 2500 becomes 2.
                fragment.reportPlayTime(time / 1000, "suc")
            }
        }
    }

    // 需要重新播放时，保存进度后重新起播当前节目
    private class ReplayAction(private val fragment: VodPlayFragment) : () -> Unit {
        override fun invoke() {
            if (fragment.needReplay) {
                fragment.savePosition()
                // The flag is cleared before stopping, so the replay happens once. If there is no
                // current program, playback stays stopped.
                fragment.needReplay = false
                fragment.mVideoView.stop()
                val program = fragment.currentProgram ?: return
                fragment.startPlay(program)
            }
        }
    }

    // 根据是否续播决定起播位置
    private class RecordChoiceAction(
        private val fragment: VodPlayFragment,
        private val link: Link,
        private val program: ProgramInfo
    ) : (Boolean) -> Unit {
        override fun invoke(useRecord: Boolean) {
            // Declining the record starts the program from position 0.
            fragment.recordPosition = if (useRecord) link.recordTime else 0
            fragment.playProgram(program)
        }
    }

    class DelayPlayObserver(
        private val fragment: VodPlayFragment,
        private val data: StartPlayVODResultData,
        private val index: Int
    ) : Observer<Long> {

        /**
         * Errors are ignored, so on error playback is never started from here.
         */
        override fun onError(e: Throwable) {
        }

        override fun onNext(value: Long) {
            onDelayEnd(value)
        }

        override fun onComplete() {
            ErrorCodeReporter.report(25100)
            PlayReportHelper.setNeedReport(true)
            fragment.onStartPlayResult(data, index)
        }

        override fun onSubscribe(d: Disposable) {
            fragment.delayDisposable = d
        }

        fun onDelayEnd(time: Long) {
            // Disposing the delay here keeps onComplete from starting playback a second time.
            fragment.delayDisposable?.dispose()
            fragment.onStartPlayResult(data, index)
        }
    }

    private fun onLocalCacheChecked(isSwitchPlayer: Boolean, result: ProgramInfo, hasCache: Boolean) {
        if (hasCache) {
            // This relies on hasLocalCache having just set downloadProgress. If it is null,
            // nothing is played and isPlayingLocal is left unchanged.
            val progress = downloadProgress ?: return
            mVideoView.mChannelCode = ""
            mVideoView.playUrl(
                DownloadHelper.getInstance().getSavePath() + "/" + progress.filePath,
                tag = "UDisk",
                isLocal = true
            )
            isPlayingLocal = true
            return
        }
        isPlayingLocal = false
        // The menu is left open when only the player is being switched.
        if (!isSwitchPlayer) {
            mInfoBar.hideMenu()
        }
        val gson = GsonProvider.get()
        val now = SystemClock.elapsedRealtime()
        playRequestTime = now
        // Switching players starts the play time at 0. Otherwise it adds the accumulated time, the
        // seek time and the time since the last start; for example 2000 + 0 + (now − start = 500)
        // gives 2500.
        val playTime = if (isSwitchPlayer) 0L else elapsedTime + lastSeekTime + (now - lastStartTimestamp)
        // The episode number is sent only when vodType is "0".
        val episode = if (vodType == "0") episodeNumber.toString() else ""
        val json = gson.toJson(result)
        mVideoView.play(
            LiveType.VOD, 0, result.program_code, assetData?.name ?: "", json, playSource,
            PlayReportHelper.TYPE_VOD, false, episode, playTime, pendingMessage
        )
        // Both counters are cleared once they are handed to play, so the next start does not count
        // them twice.
        elapsedTime = 0L
        lastSeekTime = 0L
    }

    private fun hasLocalCache(program: ProgramInfo?, sourceIndex: Int = -1): Boolean {
        // The field is cleared first so an entry from an earlier program is never reused. It is
        // then set even when the download is unfinished.
        downloadProgress = null
        if (DownloadHelper.getInstance().isEnabled()) {
            var index = sourceIndex
            if (index == -1) {
                index = SubtitleCache.getRecord(programId)?.sourceIndex ?: -1
            }

            // The key is "<program_code>_<index>"; for example "P1" with source 2 gives "P1_2". A
            // null program gives "_2", and a missing record gives index -1.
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

    private fun showAv1Hint() {
        tvAv1Hint.visibility = View.VISIBLE
        VodDetailsActivity.isControlTimer = true
        tvAv1Hint.postDelayed({ hideAv1Hint() }, 5000)
    }

    private fun hideAv1Hint() {
        // The delayed hide may fire after the fragment is detached, and then it does nothing.
        if (context == null) return
        if (tvAv1Hint != null) {
            tvAv1Hint.visibility = View.GONE
        }
    }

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

    private fun onPlayEnded() {
        lastStartTimestamp = SystemClock.elapsedRealtime()
        subtitleManager.reset()
        episodeDialog?.dismissAllowingStateLoss()
        savePosition()
        val size = assetData?.simpleProgramList?.size ?: 0
        // Playback moves on to the next episode only while one remains. With 3 episodes, index 1
        // plays index 2, and index 2 ends the album.
        if (size > 1 && currentIndex < size - 1) {
            mInfoBar.setLoadingNext(true)
            elapsedTime = SystemClock.elapsedRealtime() - lastStartTimestamp
            playEpisode(currentIndex + 1, true)
            return
        }

        // Marks that the next toggle must restart from position 0.
        hasPlayAccess = true
        mInfoBar.setStatus(2)

        mVideoView.complete()

        if (fromDetails && activity is VodDetailsActivity) {
            mInfoBar.resetView()
            mInfoBar.setSettingVisibility(false)
            (activity as VodDetailsActivity).onPlayComplete()
            mInfoBar.hideMenu()
        }
        isStopped = false
    }

    // 查询需要切换的音轨语言
    private fun startTrackLanguagePoll() {
        // Any earlier query is disposed so only one result is applied.
        cancelTrackLanguagePoll()
        subscription = Observable.fromCallable {
            val selectTrackLang = mVideoView.selectTrackLang
            playItems = mVideoView.trackInfoList
            val definition = getSelectedQualityGroup()
            val items = playItems
            if (definition == null || items == null) {
                return@fromCallable ""
            }
            if (items.size <= 0) {
                return@fromCallable ""
            }
            // 未选中音轨时取第一条
            val currentLang = if (selectTrackLang != -1) {
                val track = items.firstOrNull { selectTrackLang == it.trackIndex }
                if (track != null) track.language else ""
            } else {
                items[0].language
            }
            // 与默认音轨不一致时返回默认音轨语言
            if (currentLang != definition.audio.defaultTrack?.language) {
                definition.audio.defaultTrack?.language ?: ""
            } else {
                ""
            }
        }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ str ->
                applyTrackLanguage(str)
            }, {})
    }

    private fun applyTrackLanguage(str: String?) {
        val items = playItems
        if (TextUtils.isEmpty(str) || items == null) {
            return
        }
        // The track already selected is excluded, and only the first matching track is applied.
        Observable.fromIterable(items)
            .filter { item -> item.language == str && item.trackIndex != mVideoView.selectTrackLang }
            .take(1)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ matched ->
                mVideoView.setAudioTrack(matched.trackIndex, matched.language)
            }, {})
    }

    private fun cancelTrackLanguagePoll() {
        subscription?.let { sub ->
            if (!sub.isDisposed) sub.dispose()
        }
    }

    override fun onRatioChanged(position: Int) {
        // Choosing the episode already playing does not restart it.
        if (currentIndex != position) {
            playEpisode(position)
        }
    }

    override fun onSubtitleChanged(index: Int) {
        showSubtitleAndAudioDialog()
    }

    override fun onAudioChanged(index: Int) {
        selectSubtitle(index)
    }

    override fun onSharpnessChanged(position: Int) {
        val ratioMode = VideoQualityMapper.getPlayerRatio(position)
        mVideoView.setPlayerRatio(ratioMode)
        // The menu position is stored, not the mapped ratio mode.
        PrefsManager.getPrefs().put("play_ratio", position)
    }

    override fun onPlayerChanged(position: Int) {
        // The player is switched only while a URL is set.
        if (hasText(mVideoView.mPlayUrl)) {
            val currentPosition = mVideoView.currentPosition
            // A position of 0 or 1 keeps the previously saved lastPosition.
            if (currentPosition > 1) {
                lastPosition = currentPosition
            }
            val playType = if (position == 0) 1 else 2
            // switchPlayer returns a new view, so the field is replaced before initVideoView
            // rebinds it.
            mVideoView = mVideoView.switchPlayer(playType)
            initVideoView(false)
            currentProgram?.let { program ->
                startPlay(program, true)
            }
            mInfoBar.setStatus(10)
        }
    }

    override fun onFeedbackClicked(position: Int) {
        if (position == 0) {
            val programTitle = mInfoBar.programTitle
            if (hasText(programTitle)) {
                FeedbackDialog.newInstance("vod", programTitle, currentIndex.toString())
                    .show(requireFragmentManager(), "FeedbackDialog")
            }
        }
    }

    override fun isAvailable() {
        val currentStatus = mInfoBar.state
        // In these info bar states the call returns without changing playback.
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
        // Outside state 1, a player that is not playing goes to playErrorOrPause instead of being
        // paused.
        if (currentStatus != 1 && !mVideoView.isPlaying()) {
            playErrorOrPause()
            return
        }
        pausePlayback()
        if (hasPlayAccess) {
            // After the last episode ends, the first toggle rewinds to 0 and then clears the flag.
            mVideoView.seekTo(0)
            hasPlayAccess = false
        }
    }

    private fun deleteAlbumCache() {
        // While canShowNotice is set, the cache is kept.
        if (canShowNotice) {
            return
        }
        var contentId: String? = null
        // When assetData exists, its contentId is used even if null; the field is only a fallback
        // when assetData is null.
        if (assetData != null) {
            contentId = assetData?.contentId
        } else {
            contentId = this.contentId
        }

        if (contentId == null) {
            return
        }
        // The deletion runs off the calling thread.
        ThreadTaskExecutor.runInThread("delete album", {
            CacheMgrWorkWrapper.instance.deleteAlbumCache(contentId)
        }, false)
    }
}
