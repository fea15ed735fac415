package com.prinolix.ui.player

import android.content.DialogInterface
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.selrovex.AdImageSource
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfoWrapper
import com.common.utils.config.ProductRegistry
import com.core.layout.RxSchedulers
import com.module.basemvp.BaseMVPActivity
import com.module.basemvp.BasePresenterFragment
import com.module.bean.AudioInfoBean
import com.module.bean.DefinitionBean
import com.module.bean.SourceBean
import com.module.bean.SubtitleCache
import com.module.playsetting.view.PlaySettingView
import com.module.util.ToastUtils
import com.module.view.MFInfoBar
import com.module.view.ad.PreAdView
import com.player.listener.ProgressListener
import com.player.playback.UrlUtil
import com.player.playback2.VodPlayerView
import com.rentarex.bean.SubTitleItemData
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.AssetData
import com.rentarex.result.CdnListBeanResult
import com.rentarex.result.StartPlayVODResultDataItem
import com.rentarex.result.TotalMovieListItem
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.prinolix.R
import com.prinolix.d.a.b.PlayVodContract
import com.prinolix.presenter.viewpager.PlayPresenter
import com.prinolix.ui.common.SelectSubtitleAudioDialog
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import java.util.Collections

class VodPlayFragment : BasePresenterFragment<PlayPresenter>(), PlaySettingView.SettingFunctionListener,
    MFInfoBar.PlayMenuCallback, PlayVodContract.View2 {
    private var elapsedPlayTime: Long = 0L
    private var autoPlayPending: Boolean = false
    private var currentProgram: ProgramInfo? = null
    private var subtitleList: MutableList<SubTitleItemData>? = null
    private var currentSubtitleIndex: Int = 0
    private var adView: PreAdView? = null
    private var episodeDialog: SelectSubtitleAudioDialog? = null
    private lateinit var mVideoView: VodPlayerView
    private var lastStartTimestamp: Long = 0L
    var assetData: AssetData? = null
    private var isLive: Boolean = false
    private var fromDetails: Boolean = false
    private var isAudioLoaded: Boolean = false
    private var isAccountVerified: Boolean = false
    private var selectedQualityIndex: Int = 0
    private var canAutoPlay: Boolean = false
    private var contentId: String = ""
    private var playMode: String? = null
    private lateinit var episodeList: MutableList<DefinitionBean>
    private var programId: String = ""

    class SeekReportListener internal constructor(private val owner: VodPlayFragment) : ProgressListener {
        override fun onProgress(position: Int) {
            // Reports only once a seek position above 0 is set. The position is divided by 1000
            // with integer truncation, e.g. 65400 becomes 65.
            if (getSeekPosition(owner) > 0L) {
                // Append the default path segment when the play url base has none
                if (!TextUtils.isEmpty(getPlayUrlBase(owner))
                    && getPlayUrlBase(owner)!!.indexOf("/") == -1
                ) {
                    setPlayUrlBase(owner, getPlayUrlBase(owner) + "/ranger")
                }
                reportSeek(owner, position / 1000, "suc")
            }
        }
    }

    private class RestartPlaybackAction(private val owner: VodPlayFragment) : () -> Unit {
        override fun invoke() {
            // Acts only while the switching flag is set and clears it before releasing, so a
            // second call does nothing. If no program is stored, the player stays released.
            if (isSwitching(owner)) {
                owner.savePosition()
                setSwitching(owner, false)
                owner.mVideoView.release()
                val program = owner.currentProgram ?: return
                owner.startPlayback(program)
            }
        }
    }

    private fun buildSourcesList(
        playback: StartPlayVODResultDataItem?,
        subtitleResult: TotalMovieListItem?,
        cdnList: List<CdnListBeanResult>
    ): List<Sources> {
        val sourcesList = ArrayList<Sources>()
        // Emptied even on the early return, so a null subtitleResult leaves no quality groups and
        // selectedQualityGroup returns null.
        episodeList.clear()
        if (subtitleResult == null) {
            return sourcesList
        }
        programId = playback?.programContentId ?: ""
        // Needs playback and its totalMovieList to be non-null once subtitleResult is present; the
        // !! throws otherwise.
        for (bean in playback?.totalMovieList!!) {
            if (bean.movieList.isNullOrEmpty()) {
                continue
            }
            val definition = bean.quality ?: ""
            var sourceBeans = ArrayList<SourceBean>()
            for (movie in bean.movieList!!) {
                val audioTags: List<String>? = movie.audioInfo?.split(",")
                val audioInfos = ArrayList<AudioInfoBean>()
                val audioList = audioTags != null
                // audioTag keeps the whole comma-joined string, e.g. "en,zh", while audioInfos
                // gets one entry per piece. An empty audioInfo splits into one blank piece, so the
                // isEmpty check on audioInfo is what sends it to "unkown".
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
                // Sorted before being stored, so every audio index (selectAudio, the cached
                // audioIndex) counts in sorted order, not in the order of audioInfo.
                Collections.sort(audioInfos)
                val licensePack = movie.licenseList?.getOrNull(0)
                val hasLicenseUrl = !TextUtils.isEmpty(licensePack?.license)
                // Movies whose first license entry has no license string add neither a source nor
                // a quality group.
                if (hasLicenseUrl) {
                    sourceBeans.add(
                        SourceBean(
                            audioTag, audioInfos, hasLicenseUrl
                        )
                    )
                    val licenseUrl = licensePack!!.license
                    // A license already holding an http url is played as is: one source with
                    // serial 0 and no CDN addresses.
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

                        // Otherwise one source is built per CDN url entry whose tag equals the
                        // license tag. With no match, this movie adds no source, but its group
                        // still enters episodeList.
                        val mediaCode =
                            UrlUtil.getInstance().getQueryParam(licensePack.license, "media_code")

                        for (cdnResult in cdnList) {
                            if (isListEmpty(cdnResult.url_list)) {
                                continue
                            }

                            for (urlBean in cdnResult.url_list!!) {
                                if (urlBean.tag != licensePack.tag || TextUtils.isEmpty(urlBean.url)) {
                                    continue
                                }
                                sourcesList.add(
                                    Sources(
                                        cdnResult.serial_number, mediaCode, cdnResult.main_addr

                                            ?: "", cdnResult.spared_addr ?: "", urlBean.url
                                            ?: "", licensePack.license, cdnResult.cdn_type
                                            ?: "", definition, cdnResult.main_addr_mark
                                            ?: "", cdnResult.spared_addr_mark ?: "", audioTag
                                        , cdnResult.cdn_id ?: "", cdnResult.cdn_id_mark
                                            ?: "", cdnResult.rule_id_mark
                                            ?: "", cdnResult.weight

                                    )
                                )
                            }
                        }
                    }

                    if (isListNotEmpty(sourceBeans) && episodeList != null) {
                        episodeList.add(DefinitionBean(definition, sourceBeans))
                    }
                }
            }
        }

        // The default quality is the one of the first built source. If no group has that quality,
        // selectedQualityIndex keeps its earlier value.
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
            val sourceBeanItem = sourceBean.selectedSource
            // Runs after restoreTrackSelection, so the player's default audio is the cached or
            // preferred track rather than simply index 0.
            mVideoView.setDefaultAudio(sourceBeanItem.audioInfoList[sourceBeanItem.selectAudio].language)
            return sourcesList

        } else {

            return sourcesList
        }
    }


    private fun restoreTrackSelection(sourceBean: DefinitionBean) {
        val cached = SubtitleCache.getDefinition(programId)
        // The cached choice is reused only when both cached indexes still fit and the language at
        // the cached audio index still matches, so a changed track list falls through to the
        // preferred-language choice. A cache hit returns without storing again.
        if (cached != null && cached.sourceIndex < sourceBean.sourceList.size
            && cached.audioIndex < sourceBean.sourceList[cached.sourceIndex].audioInfoList.size
            && cached.audio == sourceBean.sourceList[cached.sourceIndex].audioInfoList[cached.audioIndex].language
        ) {
            sourceBean.setSelectSourceIndex(cached.sourceIndex)
            sourceBean.selectedSource.setSelectAudio(cached.audioIndex)
            return
        }

        val currentSource = sourceBean.selectedSource
        val targetLanguage = matchAudioLanguage(currentSource.audioTag)
        if (!TextUtils.isEmpty(targetLanguage)) {

            for (j in currentSource.audioInfoList.indices) {
                if (currentSource.audioInfoList[j].language == targetLanguage) {

                    currentSource.setSelectAudio(j)
                    break
                }
            }
        }
        //缓存选中切源信息
        SubtitleCache.storeDefinition(programId, sourceBean)
    }

    /**
     * Returns the first preferred language, in registry order, that appears anywhere in the tag.
     * For example, tag "en,zh" with preferences [zh, en] gives "zh". Returns an empty string when
     * none matches.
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

    fun showSubtitleAndAudioDialog(): Boolean {
        if (!isViewCreated()) {
            return false
        }

        // Returns false after a toast when audio is not loaded yet, or when the account is
        // unverified and the user is a personal or certified identity. Other unverified users
        // still get the dialog.
        if (!isAudioLoaded) {

            ToastUtils.showToast(context, getString(R.string.load_audio_tip))
            return false
        }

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

        episodeDialog = SelectSubtitleAudioDialog()

        episodeDialog!!.setTrackInfo(selectedQualityGroup)
        episodeDialog?.setSubtitleItems(subtitleList)
        episodeDialog?.setDetailContentId(assetData?.contentId ?: "")
        episodeDialog?.setContentId(programId)

        episodeDialog?.show(childFragmentManager, "SelectSubTitleAndAudioDialog")

        // The dismiss listener drops the reference, so a later call builds a fresh dialog.
        episodeDialog?.dialog
            ?.setOnDismissListener(DialogInterface.OnDismissListener {
                episodeDialog = null
            })

        if (episodeDialog != null) {

            episodeDialog!!.setListener(AudioTrackListener(this))

        }

        return true
    }

    fun applySubtitleTextSize() {
        val subTitleSize =
            SubtitleCache.getSize(assetData?.contentId ?: "")
        // Size level 2 is the largest, 3 the smallest, and anything else the middle; fromDetails
        // picks the larger value of each pair. Values are set with COMPLEX_UNIT_PX, so no sp
        // scaling is added.
        if (subTitleSize == 2) {
            val subtitleTextView = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            subtitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.d(if (this.fromDetails) 60 else 45).toFloat()
            )
        } else if (subTitleSize == 3) {
            val subtitleTextView = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            val textSizePx =
                (if (this.fromDetails) AutoUtils.d(28) else AutoUtils.d(20))
                    .toFloat()
            subtitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizePx
            )
        } else {
            val subtitleTextView = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            val textSizePx =
                (if (this.fromDetails) AutoUtils.d(45) else AutoUtils.d(28))
                    .toFloat()
            subtitleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizePx
            )
        }
    }

    fun applySubtitleColor() {
        val subTitleColor =
            SubtitleCache.getColor(assetData?.contentId ?: "")
        val subtitleTextView1 = view?.findViewById<TextView?>(R.id.mTvSubtitle)

        if (subtitleTextView1 != null) {
            // The shadow is applied on every call whatever the color setting; only color 1
            // switches the text away from white.
            subtitleTextView1.setShadowLayer(
                5f, 2f, 2f,
                requireContext().resources.getColor(R.color.color_ffd919)
            )
        }
        if (subTitleColor == 1) {
            val subtitleTextView2 = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            subtitleTextView2.setTextColor(requireContext().resources.getColor(R.color.color_ffaa00))
        } else {
            val subtitleTextView2 = view?.findViewById<TextView?>(R.id.mTvSubtitle) ?: return
            subtitleTextView2.setTextColor(requireContext().resources.getColor(R.color.color_ffffff))
        }
    }

    val selectedQualityGroup: DefinitionBean?
    get() {
        // Null when no quality group was built, e.g. when no movie had a license.
        if (this.episodeList.size == 0) {
            return null
        }

        return episodeList.get(selectedQualityIndex)
    }

    override fun showError(errCode: String, reason: Int) {
        // Errors are ignored entirely while an auto play is pending.
        if (this.autoPlayPending) {

            return
        }

        this.elapsedPlayTime = 0L
        // pause here only removes the ad overlay.
        pause()
        // For on-demand playback not in play mode "0", with fallback on, error aaa100002 triggers
        // an access recheck instead of an error message.
        if (!isLive && playMode != "0" && CdnManager.isUseFallback()
            && errCode == "aaa100002"
        ) {

            checkPlayAccess()
            return
        }


        // Every other error marks the info bar with status -1. portal100006 and portal100008 stop
        // there without the error dialog.
        view?.findViewById<MFInfoBar>(R.id.mInfoBar)!!
            .setStatus(-1)
        if ("portal100006" == errCode || "portal100008" == errCode) {

        } else {
            (activity as BaseMVPActivity<*>).showErrorMsg(
                errCode, false, "/api/portalCore/v9/startPlayVOD", "vod", contentId,
                assetData?.name ?: "", ""
            )
        }
    }

    private fun loadPlayerAd(programInfo: ProgramInfo) {
        if (this.context == null || this.isDetached) {
            return
        }

        // 存储当前播放的节目信息
        this.currentProgram = programInfo


        // currentProgram is already set, so RestartPlaybackAction can restart this program later.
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


    private fun showPlayerAd(program: ProgramInfo, info: AdInfoWrapper) {
        // The video view stays hidden while the ad overlay sits on mFlRoot; pause removes the
        // overlay.
        mVideoView.setVisibility(View.GONE)


        this.adView = PreAdView(requireContext(), info)

        this.adView!!.setFullScreen(this.fromDetails)
        requireView().findViewById<AutoFrameLayout>(R.id.mFlRoot).addView(this.adView)

        this.adView?.setListener(
            AdOverlayListener(
                this,
                program
            )
        )
    }

    override fun pause() {
        val view = this.adView
        if (view != null) {
            requireView().findViewById<AutoFrameLayout>(R.id.mFlRoot).removeView(view)
        }
        this.adView = null
    }


    override fun resume() {
        val mInfobar = view?.findViewById<MFInfoBar?>(R.id.mInfoBar)
        if (mInfobar == null) {
            return
        }
        mInfobar.updatePreviewState()
    }

    private fun startPlayback(result: ProgramInfo, isRetry: Boolean = false) {
        lastStartTimestamp = SystemClock.elapsedRealtime()
        // Playback proceeds only when the program code matches programId from the last built
        // source list. The cache check runs off the main thread and its result comes back on it.
        if (result.program_code == programId) {
            canAutoPlay = false
            Observable.fromCallable { hasLocalCache(result) }
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                    { hasCache -> onLocalCacheChecked(isRetry, result, hasCache) },
                    { error -> onLocalCacheError(error) }
                )
        }
    }
}
