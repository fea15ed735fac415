package com.prinolix.ui.player

import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfoWrapper
import com.jalbevan.callback.AdLoadListener
import com.common.utils.cache.CacheUtils
import com.common.utils.device.DeviceInfo
import com.core.layout.RxSchedulers
import com.download.util.UDiskManager
import com.module.app.AppStartup
import com.module.basemvp.BaseMVPActivity
import com.module.basemvp.BasePresenterFragment
import com.module.bean.AudioInfoBean
import com.module.bean.DefinitionBean
import com.module.bean.Link
import com.module.bean.SourceBean
import com.module.bean.SubtitleCache
import com.module.playsetting.view.PlaySettingView
import com.module.util.EventTracker
import com.module.util.RouteDetector
import com.module.util.ToastUtil
import com.module.util.ToastUtils
import com.module.l.view.SubtitleManager
import com.module.view.MFInfoBar
import com.module.view.PlayerFeedbackDialog
import com.module.view.ad.AdListener
import com.module.view.ad.PreAdView
import com.player.listener.ProgressListener
import com.player.playback.PlayerTypeStore
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.UserSessionManager
import com.rentarex.cdn.ValueHolder
import com.rentarex.result.StartPlayVODResultData
import com.rentarex.rx.isListNotEmpty
import com.therouter.TheRouter
import com.prinolix.R
import com.prinolix.adapter.StateCallback
import com.prinolix.d.a.b.PlayVodContract
import com.prinolix.presenter.viewpager.PlayPresenter
import com.prinolix.ui.common.ProgramImpressionDialog
import com.prinolix.ui.common.SelectSubtitleAudioDialog
import com.norvalio.jni.bean.ProgramInfo
import com.zhy.autolayout.AutoFrameLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Random
import kotlin.jvm.internal.Ref
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class VodPlayFragment : BasePresenterFragment<PlayPresenter?>(), PlaySettingView.SettingFunctionListener,
  MFInfoBar.PlayMenuCallback,
  PlayVodContract.View2 {
  var subtitleIndex: Int = -1
  var adView: PreAdView? = null  //广告播放的View
  private var selectSubtitleAudioDialog: SelectSubtitleAudioDialog? = null
  /**
   * Created on first access, so a single SubtitleManager serves every SubtitleUpdater run for this
   * fragment.
   */
  private val playbackHolder: SubtitleManager by lazy(AdStatsFactory)

  // ==================== 嵌套类/工厂 ====================

  private object ControllerFactory : () -> ProgramImpressionDialog {
    override fun invoke(): ProgramImpressionDialog = ProgramImpressionDialog()
  }

  private object AdStatsFactory : () -> SubtitleManager {
    override fun invoke(): SubtitleManager = SubtitleManager()
  }

  class PlayErrorListener(
    private val owner: VodPlayFragment,
  ) : RouteDetector.RouteListener {
    override fun onKeyEvent(keyCode: Int, event: KeyEvent) = Unit

    override fun onRouteResult(
      routeStatus: Boolean,
      pingStatus: Boolean,
      errCode: String,
    ) {
      // A successful ping means the network is fine, and a running player needs no error, so both
      // cases exit silently.
      if (pingStatus) return
      val v = owner.mVideoView
      if (v.isPlaying()) return
      val msg: String
      // Tip error 21300 is checked before the route result, so it wins even when the route also
      // failed.
      if (v.mTipErr == 21300) {
        msg = "EC10" + owner.context!!.getString(R.string.cdn_ec10)
      } else if (!routeStatus) {
        // The feedback dialog is built once and reused, and it is only shown again if it is not
        // already on screen.
        if (owner.loadingDialog == null) {
          owner.loadingDialog =
            PlayerFeedbackDialog(
              owner.context!!,
              PlayerTypeStore.getDefaultType() == 2,
            )
        }
        val dialog = owner.loadingDialog
        if (dialog != null && !dialog.isShowing) dialog.show()
        return
      } else if (v.mTipErr != 0) {
        msg =
          if (errCode == "EC6") {
            errCode + owner.context!!.getString(R.string.cdn_ec6)
          } else {
            errCode + owner.context!!.getString(R.string.cdn_ec12)
          }
      } else {
        owner.context?.let {
          ToastUtil.showToast(it, it.getString(R.string.nd_stable_connect), Toast.LENGTH_LONG)
        }
        return
      }
      if (TextUtils.isEmpty(msg)) return
      // The error dialog needs a live activity, so a finishing or detached fragment drops the
      // message.
      if (owner.activity == null || owner.activity!!.isFinishing) return
      (owner.activity as BaseMVPActivity<*>).showErrorMsgWithCode(
        0,
        true,
        v.mMediaPlayer is IjkMediaPlayer, msg, "ranger",
        "vod",
        v.mPlayCode,
        owner.assetData?.name ?: "",
        v.mMark,
        v.mCdnType,
      )
    }
  }

  class PlayProgressListener(
    private val owner: VodPlayFragment,
  ) : ProgressListener {
    override fun onProgress(progress: Int) {
      // Seeks are reported only while a seek position above zero is pending.
      if (owner.seekPosition <= 0L) return
      // The suffix is added once. After "/ranger" the base contains a slash, so later ticks leave
      // it alone.
      if (!TextUtils.isEmpty(owner.playUrlBase) && !owner.playUrlBase.contains("/")) {
        owner.playUrlBase = owner.playUrlBase + "/ranger"
      }
      // The progress is divided by 1000 before reporting, so 65400 is reported as 65.
      owner.reportSeek(progress / 1000, "suc")
    }
  }

  class ResumeAction(
    private val owner: VodPlayFragment,
  ) : () -> Unit {
    override fun invoke() = resumeIfReady()

    fun resumeIfReady() {
      // This only acts during a switch. The position is saved before release so the restarted
      // program resumes from it.
      if (!owner.isSwitching) return
      owner.savePosition()
      owner.isSwitching = false
      owner.mVideoView.release()
      val programInfo = owner.currentProgram ?: return
      owner.startPlayback(programInfo)
    }
  }

  class RecordTimeCallback(
    private val owner: VodPlayFragment,
    private val recordInfo: Link,
    private val programInfo: ProgramInfo,
  ) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
      onRecordTimeResult(b)
    }

    fun onRecordTimeResult(b: Boolean) {
      // True resumes from the recorded time and false starts from 0. The seek is set before the
      // program is applied so it takes effect there.
      owner.setSeekPosition(if (b) recordInfo.recordTime else 0)
      owner.applyProgramInfo(programInfo)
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

    /**
     * The first tick disposes the countdown and starts polling. The fallback path in onComplete
     * then runs only if no tick arrived.
     */
    override fun onNext(t: Long) {
      onTick(t)
    }

    override fun onError(e: Throwable) = Unit

    /**
     * The countdown ended without a tick, so the fallback CDN flag is set before polling starts.
     */
    override fun onComplete() {
      ValueHolder.setValue(25100)
      CdnManager.setUseFallback(true)
      owner.startAccessPolling(playData, startIndex)
    }

    fun onTick(t: Long) {
      owner.countdownDisposable?.dispose()
      owner.startAccessPolling(playData, startIndex)
    }
  }

  class AudioTrackListener(
    private val owner: VodPlayFragment,
  ) : StateCallback {
    override fun onStateChanged(
      sourceIndex: Int,
      bean: AudioInfoBean?,
    ) {
      bindSource(sourceIndex)
    }

    private fun ignoreError(it: Throwable) = Unit

    private fun applyAudioSelection(
      fragment: VodPlayFragment,
      definition: DefinitionBean,
      source: SourceBean,
      hasCache: Boolean,
    ) {
      SubtitleCache.storeDefinition(fragment.channelName, definition)
      // With a cached copy, playback moves to the local file under the USB path. isSwitching is
      // set so a later selection restarts the full program.
      if (hasCache) {
        val progress = fragment.downloadProgress
        if (progress != null) {
          fragment.mVideoView.startPlay(
            UDiskManager.getInstance2().currentPath + "/" + progress.filePath,
            playType = "UDisk",
            isLocal = true,
          )
          fragment.isSwitching = true
        }
      } else {
        // After local playback, the program is restarted with the new audio tag. Otherwise the
        // language is switched in place without a restart.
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
      fragment.playlist = null
      ToastUtils.showBottomToast(fragment.context, fragment.getString(R.string.switching_audio_tip))
    }

    override fun onReset() {
      val audioTag = SubtitleCache.getStyle(owner.channelName)
      owner.subtitleIndex = audioTag?.subtitleIndex ?: owner.subtitleIndex
      // When canAdvanceTo holds for the index, the failure toast is shown and no subtitle is
      // loaded.
      if (owner.canAdvanceTo(owner.subtitleIndex)) {
        ToastUtil.showCommonToast(
          owner.context!!,
          owner.context!!.getString(R.string.vod_download_subtitle_fail),
          Toast.LENGTH_LONG,
          Gravity.BOTTOM,
        )
        return
      }
      // An index of -1 is logged as subtitles switched off.
      if (owner.subtitleIndex == -1) {
        EventTracker.logSubtitleSwitch(
          false,
          owner.getSelectedQualityGroup()?.selectedSource?.selectedAudioInfo?.displayName ?: "",
        )
      }
      owner.loadSubtitle()
    }

    override fun onDismiss() {
      owner.applySubtitleTextSize()
    }

    override fun onRetry() {
      owner.applySubtitleColor()
    }

    private fun bindSource(audioTrackIndex: Int) {
      val definition = owner.getSelectedQualityGroup()
      if (definition == null) return
      // A different source index needs a cache check and possibly a restart. Re-selecting the same
      // index only reapplies the audio language.
      if (definition.selectSourceIndex != audioTrackIndex) {
        definition.selectSourceIndex = audioTrackIndex
        val source = definition.selectedSource
        owner.savePosition()
        owner.view?.findViewById<MFInfoBar>(R.id.mInfoBar)?.setStatus(1)
        owner.mVideoView.apply {
          setDefaultAudio(source.audioInfoList[source.selectAudio].language)
        }
        owner.currentProgram?.apply {
          setLang(source.audioTag)
        }
        // Any pending check from an earlier selection is disposed, so only the latest result
        // applies.
        owner.retryDisposable?.dispose()
        owner.retryDisposable =
          Observable
            .fromCallable {
              // canPlayProgram runs on the IO scheduler and its result is handled on the main
              // thread. Errors are dropped and leave the selection unapplied.
              owner.canPlayProgram(owner.currentProgram, audioTrackIndex)
            }.compose(RxSchedulers.ioToMain())
            .subscribe({ hasCache ->
              applyAudioSelection(owner, definition, source, hasCache)
            }, ::ignoreError)
        return
      }
      if (owner.playlist != null) {
        owner.applyStreamUrl(definition.selectedSource.selectedAudioInfo?.language)
      } else {
        owner.mVideoView.apply {
          setDefaultAudio(definition.selectedSource.selectedAudioInfo?.language ?: "")
        }
      }
      ToastUtils.showBottomToast(owner.context, owner.getString(R.string.switching_audio_tip))
      SubtitleCache.storeDefinition(owner.channelName, definition)
    }
  }

  class AdLoadCallback(
    private val owner: VodPlayFragment,
    private val programInfo: ProgramInfo,
  ) : AdLoadListener {
    override fun onAdLoaded(list: List<AdInfoWrapper>?) {
      var playList: MutableList<AdInfoWrapper> = ArrayList()
      // The list is built only when the renew flag is "1" or "0". Any other value leaves it empty,
      // and playback starts without an ad.
      if (list.isListNotEmpty()) {
        val arrayList = ArrayList<AdInfoWrapper>()
        val value: String =
          CacheUtils.getValue(
            AppStartup.getContext(),
            DeviceInfo.getRenewFlagKeyName(),
            "",
          )
        if (value == "1") {
          for (adInfoWrapper in list!!) {
            if ("no" != adInfoWrapper.adInfo?.is_dealer()) {
              "default" == adInfoWrapper.adInfo?.is_dealer()
            }
            arrayList.add(adInfoWrapper)
          }
        } else if (value == "0") {
          for (adInfoWrapper in list!!) {
            if ("yes" != adInfoWrapper.adInfo?.is_dealer()) {
              "default" == adInfoWrapper.adInfo?.is_dealer()
            }
            arrayList.add(adInfoWrapper)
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
      // One ad is picked uniformly at random from the list.
      val wrapper = playList[Random().nextInt(playList.size)]
      owner.applyProgramWithAd(programInfo, wrapper)
      AdManager.onAdSelected(wrapper.adInfo!!)
    }
  }

  class AdOverlayListener(
    private val owner: VodPlayFragment,
    private val programInfo: ProgramInfo,
  ) : AdListener {
    override fun onSkipClick() {
      if (UserSessionManager.isPersonalIdentity()) {
        ToastUtils.showToast(owner.context, owner.resources.getString(R.string.visitor_ads_skip_tips))
      } else {
        TheRouter
          .build("http://module_mine/PurchaseActivity")
          .withString("type", "0")
          .withBoolean("extra_from_router", true)
          .withFlags(0x40000)
          .navigation(owner.getContext(), null)
      }
    }

    override fun onAdFinished() {
      owner.mVideoView.apply {
        visibility = View.VISIBLE
      }

      owner.adView?.let {
        // The ad view is removed from the root and cleared before playback restarts, so it is not
        // removed a second time.
        owner.view!!.findViewById<AutoFrameLayout>(R.id.mFlRoot).removeView(it)
      }
      owner.adView = null

      val infoBar = owner.view?.findViewById<MFInfoBar>(R.id.mInfoBar)

      // The info bar is shown only if the settings panel is not covering it.
      if (owner.isPlayingAd() && !infoBar!!.isSettingVisible()) {
        infoBar.showInfoBar()
      }
      owner.startPlayback(programInfo)
    }
  }

  class SubtitleUpdater(
    private val owner: VodPlayFragment,
    private val lastPosition: Ref.IntRef,
  ) : Runnable {
    override fun run() {
      val infoBar = owner.view?.findViewById<MFInfoBar>(R.id.mInfoBar)
      val tvSubtitle = owner.view?.findViewById<TextView>(R.id.mTvSubtitle)
      if (infoBar == null || tvSubtitle == null || owner.playbackHolder == null) return
      val holder = owner.playbackHolder
      // A supplied position other than -1 is used once. It is then reset so later runs read the
      // player's current position.
      val position = if (lastPosition.element != -1) lastPosition.element else owner.mVideoView.currentPosition
      var nextDelay = holder.updateSubtitle(tvSubtitle, position)
      lastPosition.element = -1
      // Delays from 0 to 19 are raised to 20, so a delay of 5 reposts after 20. A negative delay
      // stops the updates.
      if (nextDelay in 0L until 20L) nextDelay = 20L
      if (nextDelay >= 0L) holder.postDelayed(nextDelay, this)
    }
  }
}
