package com.prinolix.ui.player

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.common.utils.config.ProductRegistry
import com.component.service.MineService
import com.core.layout.TaskRunner
import com.download.util.UDiskManager
import com.lzy.okgo.model.Progress
import com.module.app.AppStartup
import com.module.basemvp.BasePresenterFragment
import com.module.bean.Album
import com.module.bean.Link
import com.module.bean.SubtitleCache
import com.module.codeprop.AppConfig
import com.module.event.StopVodPlayEvent
import com.module.playsetting.view.PlaySettingView
import com.module.previewseekbar.preview.PreviewUtil
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.RouteManager
import com.module.util.ToastUtil
import com.module.util.ToastUtils
import com.module.view.MFInfoBar
import com.module.view.ad.PreAdView
import com.player.listener.ProgressListener
import com.player.info.MultiTrackInfo
import com.player.playback.PlayerTypeStore
import com.player.playback2.VodPlayerView
import com.rentarex.bean.SubTitleItemData
import com.rentarex.bean.SubtitleDownloadFinishEvent
import com.rentarex.result.AssetData
import com.rentarex.result.SimpleProgramList
import com.rentarex.rx.isListEmpty
import com.therouter.TheRouter
import com.prinolix.R
import com.prinolix.d.a.b.PlayVodContract
import com.prinolix.presenter.viewpager.PlayPresenter
import com.prinolix.ui.common.SelectSubtitleAudioDialog
import com.norvalio.jni.bean.ProgramInfo
import io.reactivex.disposables.Disposable
import java.io.File
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VodPlayFragment : BasePresenterFragment<PlayPresenter>(), PlaySettingView.SettingFunctionListener,
    MFInfoBar.PlayMenuCallback, PlayVodContract.View2 {
    var lastPosition = 0

    @JvmField
    var autoPlayPending: Boolean = false
    var playerTypeOverridden: Boolean = false
    private var progressDisposable: Disposable? = null
    private var subtitleList: List<SubTitleItemData>? = null
    var currentSubtitleIndex = 0
    private var adView: PreAdView? = null
    private var episodeDialog: SelectSubtitleAudioDialog? = null
    var isStopped: Boolean = false
    var downloadProgress: Progress? = null
    private lateinit var mVideoView: VodPlayerView
    var assetData: AssetData? = null
    var programList: SimpleProgramList? = null
    var currentIndex = 0
    private var canShowNotice: Boolean = false
    private var isAudioLoaded: Boolean = false
    var playItems: ArrayList<MultiTrackInfo>? = null
    private var elapsedStart: Long = 0L
    private var playSessionId: Int = 0
    private var maxRetries: Int = 0
    private var isSwitching: Boolean = false
    var vodType: String? = null
    var programId: String? = null
    private var playSource: String? = null
    var backOffStatus: String? = null
    private var handler2: Handler = Handler(Looper.getMainLooper())
    private var lastError: String? = null
    var playState: String? = null
    private var pendingRunnable: Runnable? = null

    class PlayProgressListener(private val owner: VodPlayFragment) : ProgressListener {
        override fun onProgress(progress: Int) {
            // Reports are sent only after a seek. progress is integer-divided by 1000, so 5999
            // becomes 5.
            if (owner.seekPosition > 0L) {
                // "/ranger" is added only while the base has no "/". After that it contains one,
                // so it is never added twice.
                if (!TextUtils.isEmpty(owner.playUrlBase) && owner.playUrlBase.indexOf("/", 0, false) == -1) {
                    owner.playUrlBase = owner.playUrlBase + "/ranger"
                }
                owner.reportPlayStats(progress / 1000, "suc")
            }
        }
    }

    class ResumeAction(private val owner: VodPlayFragment) : () -> Unit {
        override fun invoke() = resumeIfReady()
        fun resumeIfReady() {
            // isSwitching is cleared before playback restarts, so a second call does nothing. With
            // no current program the view stays released.
            if (owner.isSwitching) {
                owner.savePosition()
                owner.isSwitching = false
                owner.mVideoView.release()
                val programInfo = owner.currentProgram ?: return
                owner.startPlayback(programInfo)
            }
        }
    }

    class RecordTimeAction(
        private val owner: VodPlayFragment,
        private val link: Link,
        private val programInfo: ProgramInfo
    ) : (Boolean) -> Unit {
        override fun invoke(resume: Boolean) = applyRecordTime(resume)
        fun applyRecordTime(resume: Boolean) {
            // startPosition must be set before playProgram, which starts from it. Declining the
            // resume starts from 0.
            owner.startPosition = if (resume) link.recordTime else 0
            owner.playProgram(programInfo)
        }
    }

    fun savePosition() {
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
        // The fields are copied into locals before the task is built, so the saved record keeps
        // the values from this moment.
        val asset = assetData
        val program = programList
        val index = currentIndex
        TaskRunner.execute(
            "save album",
            Runnable { saveAlbumRecord(asset, currentPosition, this, program, index, recordPosition) },
            false
        )
    }

    override fun onPause() {
        super.onPause()
        savePosition()
        mVideoView.pausePlayback()
        // The forced player type is cleared only when this fragment set it.
        if (playerTypeOverridden) {
            PlayerTypeStore.setForcedType(null)
        }
        adView?.pause()
        reportPlayStats(playSessionId, "exit")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun stopVodPlayMessage(event: StopVodPlayEvent) {
        stopPlayback()
    }

    override fun onStop() {
        super.onStop()
        stopPlayback()
        // After a stop, playback does not start on its own when the fragment returns.
        autoPlayPending = false
    }

    override fun onDestroyView() {
        mVideoView.release()
        // dispose is called only on a live subscription.
        if (progressDisposable?.isDisposed == false) {
            progressDisposable?.dispose()
        }
        cancelTrackLanguagePoll()
        RouteManager.reset(true)
        PreviewUtil.release()
        super.onDestroyView()
    }

    fun setSubtitleList(list: List<SubTitleItemData>?, programId: String) {
        isAudioLoaded = true
        this.subtitleList = list
        // With no tracks, -1 and an empty language are saved, so the next load starts with
        // subtitles off.
        if (list == null || list.size <= 0) {
            currentSubtitleIndex = -1
            SubtitleCache.saveStyle(this.programId, -1, "")
        } else {
            val dataBean = SubtitleCache.getStyle(this.programId)
            // With no saved style, or no saved language, the first track is chosen and saved.
            if (dataBean == null || TextUtils.isEmpty(dataBean.getSubTitleLanguage())) {
                currentSubtitleIndex = 0
                val cache = SubtitleCache
                val key = this.programId
                val language = list.get(0).language ?: ""
                cache.saveStyle(key, 0, language)
            } else {
                // A saved index is kept only while the track at that index still has the saved
                // language. An out-of-range index or a changed language resets to track 0. A saved
                // -1 (subtitles off) is kept unchecked.
                currentSubtitleIndex = dataBean.getSubtitleIndex()
                if (dataBean.getSubtitleIndex() != -1) {
                    val subTitleItemData = list.getOrNull(dataBean.getSubtitleIndex())
                    if (subTitleItemData?.language == dataBean.getSubTitleLanguage()) {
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
    }

    fun selectSubtitle(i: Int): Boolean {
        // On failure the toast is shown and currentSubtitleIndex keeps its old value.
        if (hasSubtitleError(i)) {
            ToastUtil.showCommonToast(
                requireContext(),
                requireContext().getString(R.string.vod_download_subtitle_fail),
                Toast.LENGTH_LONG,
                Gravity.BOTTOM
            )
            return false
        }
        currentSubtitleIndex = i
        refreshSubtitleView()
        return true
    }

    private fun hasSubtitleError(i: Int): Boolean {
        if (isListEmpty(subtitleList)) {
            return false
        }
        val subTitleItemData = subtitleList?.getOrNull(i)
        val list = subTitleItemData?.file
        if (subTitleItemData != null && list != null) {
            for (subTitleFileList in list) {
                if (subTitleFileList.fileType == "srt") {
                    // Only the first srt file decides. It counts as failed only when it is both
                    // finished and in error.
                    return if (subTitleFileList.downloadFinished && subTitleFileList.downloadError) true else false
                }
            }
            return false
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun subTitleDowmloadCompleteMessage(event: SubtitleDownloadFinishEvent) {
        // Only the current program's subtitles are redrawn, but a failure is logged for any
        // program.
        if (programId == event.programId) {
            refreshSubtitleView()
        }
        if (event.isError) {
            EventTracker.logSubtitleDownloadFailed(event.programId)
        }
    }

    fun stopPlayback() {
        // The position is saved first because stopping the view changes what it reports.
        savePosition()
        playItems = null
        mVideoView.stopPlayback(true, true)
    }

    private fun refreshSubtitleView() {
        // requireView and requireContext below throw when the fragment has no view or context.
        if (context == null || activity == null || activity?.isFinishing == true) {
            return
        }
        val mTvSubtitle: TextView = requireView().findViewById(R.id.mTvSubtitle)
        // The view is cleared and the holder reset before the index check, so an index of -1 or
        // out of range leaves subtitles blank.
        mTvSubtitle.text = ""
        playbackHolder().reset()
        val list = subtitleList
        val subTitleItemData = list?.getOrNull(currentSubtitleIndex) ?: return
        playbackHolder().postDelayed(
            0L,
            Runnable { loadSubtitleItem(this@VodPlayFragment, subTitleItemData) }
        )
    }

    private fun showSubtitle(index: Int = -1) {
        val index2 = Ref.IntRef()
        index2.element = index
        // Pending updates are cancelled even when the list is empty, so no stale subtitle is
        // drawn.
        playbackHolder().cancelPending()
        val size = subtitleList?.size ?: 0
        if (size <= 0) {
            return
        }
        playbackHolder().postDelayed(0L, SubtitleUpdater(this@VodPlayFragment, index2))
    }

    override fun onDetach() {
        playbackHolder().release()
        UDiskManager.Companion.getInstance2().setUnmountCallback(null)
        super.onDetach()
    }

    fun hasPlaySettings(): Boolean = adView != null

    private fun markPlayStart(source: String) {
        // "incomplete" is reported on every call. The rest runs once until playState leaves
        // "start".
        reportPlayStats(playSessionId, "incomplete")
        if (playState == "start") return
        playState = "start"
        backOffStatus = mVideoView.mBackOffStatus ?: ""
        handler2.removeCallbacks(pendingRunnable)
        // Whole seconds of the current position: 83,500 becomes 83.
        maxRetries = mVideoView.currentPosition / 1000
        elapsedStart = SystemClock.elapsedRealtime()
        playSource = source
        lastError = if (mVideoView.isPaused) "pause" else "playing"
    }

    companion object {

        private fun loadSubtitleItem(fragment: VodPlayFragment, subTitleItemData: SubTitleItemData) {
            fragment.playbackHolder().loadSubtitle(fragment.requireContext(), fragment.programId, subTitleItemData)
            fragment.showSubtitle()
        }

        private fun saveAlbumRecord(
            assetData: AssetData?,
            position: Int,
            fragment: VodPlayFragment,
            programList: SimpleProgramList?,
            currentIndex: Int,
            currentPosition: Int
        ) {
            assetData?.let { data ->
                if (position <= 1000) return
                // Locking on the class object makes saves from any instance, and
                // migrateUserDatabase, run one at a time, so album and link updates and file moves
                // do not interleave.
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
                            // A null programList or seriesNumber is stored as the text "null",
                            // since toString on a nullable value gives that.
                            playIndexTitle = programList?.seriesNumber.toString()

                            postiveplayIndex = currentIndex
                            streamNumber = data.simpleProgramList?.size ?: 0
                            albumState = data.updateCount
                            totalNum = data.volumnCount

                            time = ToastUtils.getCurrentTime()
                            alias = data.alias
                            contentType = data.contentType ?: ""
                        }.also { TheRouter.get(MineService::class.java)?.saveAlbum(it) }
                    (TheRouter.get(MineService::class.java)?.getLink(programList?.contentId ?: "")
                        ?: Link().apply {
                            programId = data.contentId
                            contentId = programList?.contentId
                        }).apply {
                        recordTime = currentPosition
                    }.also { TheRouter.get(MineService::class.java)?.saveLink(it) }
                    // Only on these device flags are the database and its -shm and -wal files
                    // moved to the external storage root.
                    if (ProductRegistry.instance.isLegacyDevice
                        || ProductRegistry.instance.isUnitv
                    ) {
                        // Back up the user database files to external storage
                        var backUpPath = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db"
                        val primaryDataBasePath = AppStartup.context.getDatabasePath(
                            TheRouter.get(MineService::class.java)?.databaseName ?: ""
                        ).path
                        var backUpPath1 =
                            Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-shm"
                        val primaryDataBasePath1 =
                            AppStartup.context.getDatabasePath("user_vod.db-shm").path
                        var backUpPath2 =
                            Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-wal"
                        val primaryDataBasePath2 =
                            AppStartup.context.getDatabasePath("user_vod.db-wal").path
                        // The suffix goes after the extension, giving names such as
                        // user_vod.db_Unitv and user_vod.db-wal_Unitv.
                        if (ProductRegistry.instance.isUnitv) {
                            backUpPath += "_Unitv"
                            backUpPath1 += "_Unitv"
                            backUpPath2 += "_Unitv"
                        }
                        // The main file is moved without an existence check. The -shm and -wal
                        // files are moved only when they exist.
                        TheRouter.get(MineService::class.java)?.moveFile(primaryDataBasePath, backUpPath)
                        File(primaryDataBasePath1).takeIf { it.exists() }
                            ?.let { TheRouter.get(MineService::class.java) }
                            ?.moveFile(primaryDataBasePath1, backUpPath1)
                        File(primaryDataBasePath2).takeIf { it.exists() }
                            ?.let { TheRouter.get(MineService::class.java) }
                            ?.moveFile(primaryDataBasePath2, backUpPath2)
                    }
                }
            }
        }

        private fun migrateUserDatabase(data: Ref.ObjectRef<String>) {
            synchronized(VodPlayFragment::class.java) {
                // The cache entry is removed inside the same lock that guards saves, then the same
                // file move follows.
                TheRouter.get(MineService::class.java)?.deleteAlbumCache(AppConfig.getTypeId(), data.element)
                if (ProductRegistry.instance.isLegacyDevice
                    || ProductRegistry.instance.isUnitv
                ) {
                    // Back up the user database files to external storage
                    var backUpPath = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db"
                    val primaryDataBasePath = AppStartup.context.getDatabasePath(
                        TheRouter.get(MineService::class.java)?.databaseName ?: ""
                    ).path
                    var backUpPath1 =
                        Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-shm"
                    val primaryDataBasePath1 =
                        AppStartup.context.getDatabasePath("user_vod.db-shm").path
                    var backUpPath2 =
                        Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-wal"
                    val primaryDataBasePath2 =
                        AppStartup.context.getDatabasePath("user_vod.db-wal").path
                    if (ProductRegistry.instance.isUnitv) {
                        backUpPath += "_Unitv"
                        backUpPath1 += "_Unitv"
                        backUpPath2 += "_Unitv"
                    }
                    TheRouter.get(MineService::class.java)?.moveFile(primaryDataBasePath, backUpPath)
                    File(primaryDataBasePath1).takeIf { it.exists() }
                        ?.let { TheRouter.get(MineService::class.java) }
                        ?.moveFile(primaryDataBasePath1, backUpPath1)
                    File(primaryDataBasePath2).takeIf { it.exists() }
                        ?.let { TheRouter.get(MineService::class.java) }
                        ?.moveFile(primaryDataBasePath2, backUpPath2)
                }
            }
        }
    }
}
