package com.prinolix.ui.player

import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.core.log.report.ErrorReporter
import com.module.basemvp.BaseMVPActivity
import com.module.basemvp.BasePresenterFragment
import com.module.bean.DefinitionBean
import com.module.bean.PlayRecord
import com.module.event.RequestSubtitleEvent
import com.module.playsetting.view.PlaySettingView
import com.module.util.PropertiesManager
import com.module.util.ToastUtils
import com.module.util.VideoQualityMapper
import com.module.view.MFInfoBar
import com.module.view.PlayerFeedbackDialog
import com.module.view.ad.PreAdView
import com.player.model.LiveType
import com.player.model.QualityLevel
import com.player.playback.PlayerTypeStore
import com.player.listener.ProgressListener
import com.player.playback2.VodPlayerView
import com.rentarex.cdn.CdnManager
import com.rentarex.result.AssetData
import com.rentarex.result.StartPlayVODResultData
import com.rentarex.result.StartPlayVODResultDataItem
import com.rentarex.result.TotalMovieListItem
import com.rentarex.rx.RequestUtilsKt
import com.prinolix.R
import com.prinolix.d.a.b.PlayVodContract
import com.prinolix.presenter.viewpager.PlayPresenter
import com.prinolix.ui.activity.VodDetailsActivity
import com.norvalio.jni.bean.ProgramInfo
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_vod_play.*
import org.greenrobot.eventbus.EventBus

/**
 * 点播播放页：选择剧集与片源、启动播放并处理全屏切换。
 */
class VodPlayFragment : BasePresenterFragment<PlayPresenter>(), PlayVodContract.View2, PlaySettingView.SettingFunctionListener, MFInfoBar.PlayMenuCallback
{
    private var currentRetry: Int = 0
    private lateinit var mVideoView: VodPlayerView
    private var adView: PreAdView ?= null
    private var currentPage: Int = 1
    private var currentIndex: Int = 0//当前剧集集数
    private var fromDetails: Boolean = false
    private var contentId: String? = ""
    private var pendingResultData: StartPlayVODResultData? = null
    private var lastSeriesNumber: Int = 0
    private var assetData: AssetData? = null
    private var lastPosition: Int = 0
    private var autoPlayPending: Boolean = false
    private var lastStartTimestamp: Long = 0
    private var elapsedPlayTime: Long = 0
    private var isAv1: Boolean = false

    private var isAudioLoaded = false
    private var isAccountVerified = false
    private var programId : String ?= null

    private var coverImage: ImageView? = null
    private var episodeList: MutableList<DefinitionBean> = mutableListOf()
    private var selectedQualityIndex = 0
    private var hasPlayAccess = false
    private var feedbackDialog: PlayerFeedbackDialog? = null

    private var vodType: String? = null

    private var retryCount = 1



    /**
     * 设置播放参数
     */
    override fun showPlayInfo(result1: StartPlayVODResultData, index: Int) {
        // While an autoplay is pending, only the index and result are kept for later, and the
        // running player is left untouched.
        if (autoPlayPending) {
            lastSeriesNumber = index
            pendingResultData = result1
            return
        }
        // The old player view is released and removed, and a new one is built, before every new
        // play attempt.
        mVideoView.release(true)
        mFlRoot.removeView(mVideoView)
        initVideoView()
        // With no episodes, the hint shows only when checkPlayAccess() passes, but the flags and
        // the album cache are reset either way.
        if (RequestUtilsKt.listIsNullOrEmpty(result1.episodeList)) {
            if(checkPlayAccess()) {
                ToastUtils.showToast(context, getString(R.string.source_hint))
                mInfoBar.status = -2
            }
            isAccountVerified = false
            isAudioLoaded = true
            deleteAlbumCache()
            return
        }
        // Unless the fallback is in use, playback goes through access polling, and the CDN list
        // below is never read.
        if (!CdnManager.instance.isUseFallback) {
            startAccessPolling(result1, index)
            return
        }

        val cdnList = CdnManager.instance.getCdnListFor(CdnManager.PlayType.VOD)
        if (cdnList.isNullOrEmpty()) {
            (activity as BaseMVPActivity<*>).showErrorMsgWithCode(10021,
                    false, null, "", "apk", "vod", contentId, assetData?.name.orEmpty(), "", "")
            isAccountVerified = false
            isAudioLoaded = true
            return
        }

        var result: StartPlayVODResultDataItem? = null
        var playVODResultDataItem: TotalMovieListItem? = null
        // Selection and sorting run on the io scheduler. The chosen items are written into the
        // captured vars and read back in the main-thread subscriber.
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
                if (episodeListSize > 1) {
                    // 剧
                    for (item in result1.episodeList!!) {
                        // 某些分集无片源，这部分不参与选集
                        if (RequestUtilsKt.listIsNullOrEmpty(item.totalMovieList)) {
                            continue
                        }
                        // A preview (episode 0) is taken only on the first page at index 0.
                        // Because of the null check below, it then wins over the current episode.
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
                        // The next episode is kept for autoplay. For example, with currentPage 3,
                        // episode 3 plays and lastSeriesNumber becomes 4. The loop stops once both
                        // are found.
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
                // The list is sorted in place with the product's quality comparator, and the first
                // entry after sorting is the one played.
                result?.totalMovieList?.sortWith {
                    o1, o2 -> ProductRegistry.instance.getProductAdapter()
                        .compareQualityLevels(VideoQualityMapper.fromQualityLabel(o1.quality),
                            VideoQualityMapper.fromQualityLabel(o2.quality))
                }
                playVODResultDataItem = result?.totalMovieList?.get(0)
                // The selection is dropped only when the single source is av1 and the device
                // cannot play av1.
                if (totalMovieListSize == 1 && playVODResultDataItem?.quality == "av1"
                        && !ProductRegistry.instance.getProductAdapter().isAv1Supported()) {
                    // 只有av1片源，且不满足av1播放条件
                    playVODResultDataItem = null
                }
            }
            buildSourcesList(result, playVODResultDataItem, cdnList)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ sourceList ->
                    if (Build.VERSION.SDK_INT < 21 && (playVODResultDataItem?.movieList?.size ?: 0) > 0
                            && playVODResultDataItem?.movieList?.get(0)?.videoType == "9") {
                        (activity as BaseMVPActivity<*>).showErrorMsg("100002",
                                false, "apk", "vod", contentId, assetData?.name.orEmpty(), "")
                        isAccountVerified = false
                        isAudioLoaded = true
                        elapsedPlayTime = 0
                        return@subscribe
                    }
                    // The forced player type and isAv1 change only when the adapter supports av1.
                    // Otherwise isAv1 keeps its earlier value.
                    if (ProductRegistry.instance.getProductAdapter().isAv1Supported()) {
                        val movie = playVODResultDataItem?.movieList?.getOrNull(0)
                        if (movie?.encodeFormat == "av1") {
                            PlayerTypeStore.setForcedType(3)
                            isAv1 = true
                        } else {
                            PlayerTypeStore.setForcedType(null)
                            isAv1 = false
                        }
                    }
                    (activity as? VodDetailsActivity)?.setUseDefaultPlayer(!isAv1)
                    mInfoBar.setPlayerData(!isAv1)
                    // In test mode, encodeFormat "7" ends with error 100001.
                    if (AppUtils.isTestMode() && (playVODResultDataItem?.movieList?.size ?: 0) > 0
                            && playVODResultDataItem?.movieList?.get(0)?.encodeFormat == "7") {
                        (activity as BaseMVPActivity<*>).showErrorMsg("100001",
                                false, "apk", "vod", contentId, assetData?.name.orEmpty(), "")
                        isAccountVerified = false
                        isAudioLoaded = true
                        elapsedPlayTime = 0
                    } else if (sourceList.isNotEmpty()) {
                        // This assumes episodeList has an entry at selectedQualityIndex.
                        val item = episodeList[selectedQualityIndex]
                        isAccountVerified = true
                        // Times are scaled by 10^9, and lastPosition by 10^6. For example,
                        // vodSwitchTimes.second of 5 gives 5000000000, and lastPosition 1200 gives
                        // 1200000000.
                        val programInfo = ProgramInfo(programId, "vod", result1.name.orEmpty(), sourceList[0].quality,
                                15 * 1000000000L, 1000000000L * CdnManager.instance.vodSwitchTimes.second.toLong(), sourceList,
                                lastPosition * 1000000L, item.selectedSource.id, LiveType.VOD.label)
                        queryRecordTime(programInfo)
                        mTvSubtitle.text = ""
                        EventBus.getDefault().post(RequestSubtitleEvent(programId))
                        pause()
                    } else {
                        if (checkPlayAccess()) {
                            ToastUtils.showToast(context, getString(R.string.vod_play_no_source_available, PropertiesManager.getEmail()))
                            mInfoBar.status = -2
                        }
                        isAccountVerified = false
                        isAudioLoaded = true
                        elapsedPlayTime = 0
                    }
                }, { t ->
                    ErrorReporter.report(t, "onStartPlayVodSuc")
                })
    }

    fun setFullScreen2(fullscreen: Boolean) {
        fromDetails = fullscreen
        mInfoBar.setAdAllowed(fullscreen)
        applySubtitleTextSize()
        coverImage?.isVisible = !fullscreen
        adView?.setFullScreen(fullscreen)
        if (fullscreen) {
            applyPlayRatio()
            // The info bar is shown only when there is no ad view.
            if (adView == null) {
                mInfoBar.showInfoBar()
            }
            // The av1 hint appears only when the default player is not allowed and
            // reportPlayStart() returns true.
            if (!VodDetailsActivity.isPlayerAllowed() && isAv1) {
                if (mVideoView.reportPlayStart()) {
                    showAv1Hint()
                }
            }
        } else {
            mVideoView.setPlayerRatio(QualityLevel.UHD)
        }

        mTvSubtitle.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
            // The subtitle sits higher in fullscreen: a margin of 45 instead of 25 before
            // AutoUtils scaling.
            bottomMargin = AutoUtils.d(if (fullscreen) 45 else 25)
        }
    }

    private inner class PlayProgressListener : ProgressListener {
        override fun onProgress(progressInMillis: Int) {
            // This reports only after a seek. A base URL with no "/" gets "/ranger" once, since
            // after that it contains "/".
            if (seekPosition > 0) {
                if (!TextUtils.isEmpty(playUrlBase)) {
                    if (playUrlBase!!.indexOf("/", 0, false) == -1) {
                        playUrlBase = "$playUrlBase/ranger"
                    }
                }
                // Milliseconds are cut down to whole seconds, so 12500 becomes 12.
                reportSeek(progressInMillis / 1000, "suc")
            }
        }

    }

    private inner class ResumeAction : (() -> Unit) {
        override fun invoke() {
            // The position is saved and isSwitching is cleared before the player switches.
            // Playback restarts only if a current program exists.
            if (isSwitching) {
                savePosition()
                isSwitching = false
                mVideoView.switchPlayer()
                val programInfoC = currentProgram ?: return
                startPlayback(programInfoC)
            }
        }
    }

    private inner class RecordTimeCallback(private val record: PlayRecord, private val programInfo: ProgramInfo) : ((Boolean) -> Unit) {
        override fun invoke(useRecord: Boolean) {
            // retryCount takes the record's recordTime when the record is used, and 0 otherwise.
            retryCount = if (useRecord) record.recordTime else 0

            applyProgramInfo(programInfo)
        }
    }
}
