/*
 * Plays one pre-roll ad, either an image or a cached video chosen by the ad's media type, under a
 * countdown label and a flag label inflated from a layout. Nothing loads until setAdListener picks
 * the image or video path. Each path calls show once its media is ready, and reports a failure to
 * the listener as finished. show records the impression, places the labels and starts a one-second
 * tick on the shared handler that ends the ad at zero. The host forwards pause and resume, and
 * detaching stops the tick and releases the player.
 */
package com.module.view.ad

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.jalbevan.AdActionTracker
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfoWrapper
import com.selrovex.AdImageConfig
import com.common.utils.config.CommonUtils
import com.module.R
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.layout_before_ad.view.*
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.widget.IjkVideoView

class PreAdView(
    context: Context,
    val mAdInfoWrapper: AdInfoWrapper,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoFrameLayout(context, attributeSet, defStyleAttr) {
    private var listener: AdListener? = null

    /**
     * True when media_type equals MEDIA_TYPE_VIDEO; it decides both which view shows the ad and
     * how the countdown is computed.
     */
    private var videoAd = false
    private var videoView: IjkVideoView? = null
    /**
     * Video length in whole seconds, capped at 60, set in initCountDown once the video is
     * prepared.
     */
    private var videoDuration = 0L
    /**
     * Seconds shown on the label; the tick ends the ad when this reaches zero or below.
     */
    private var countDown = 5L

    /**
     * 是否全屏模式
     */
    var fullScreen = false
        set(value) {
            // Layout is rebuilt on every change so margins and TV focus follow the mode at once.
            field = value
            updateLayoutParams()
        }

    private val handler = Handler()
    /**
     * Video ads take the remainder from playback position, so pauses and stalls don't drift;
     * videoDuration 30 at position 12500 ms gives 30 - 12 = 18. Image ads just drop by one per
     * tick.
     */
    private var tickRunnable = Runnable {
        if (videoAd) {
            countDown = videoDuration - (videoView?.currentPosition ?: 0) / 1000
        } else {
            countDown--
        }
        updateCountDownText()
        if (countDown <= 0) {
            //广告倒计时结束
            listener?.onAdFinished()
            // Returning without rescheduling ends the loop, so onAdFinished fires once per
            // countdown.
            return@Runnable
        }
        scheduleTick()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_before_ad, this, true)
        videoAd = mAdInfoWrapper.adInfo?.media_type == MEDIA_TYPE_VIDEO
    }

    /**
     * 监听广告跳过事件
     */
    fun setAdListener(listener: AdListener) {
        // The listener is stored before loading starts so the load callbacks can reach it.
        this.listener = listener
        showContent()
    }

    /**
     * 显示广告视图
     */
    fun show() {
        if (CommonUtils.instance.isTvDevice()) {

            mTvCountDown.visibility = View.VISIBLE
        }
        val adInfo = mAdInfoWrapper.adInfo!!
        AdManager.preloadVideo(context, AdImageConfig.adSource, adInfo.ad_id)
        AdActionTracker.trackImpression(context, UserSessionManager.getStoredUserName(), AdImageConfig.adSource, adInfo)
        mTvFlag.visibility = View.VISIBLE
        updateLayoutParams()
        // VIP users get onSkipClick and everyone else gets onAdFinished; updateCountDownText picks
        // a matching label string.
        mTvCountDown.setOnClickListener {
            if (UserSessionManager.isVip()) {
                //会员可跳过
                listener?.onSkipClick()
            } else {
                listener?.onAdFinished()
            }
        }
        initCountDown()
    }

    private fun updateLayoutParams() {
        val topRight = LayoutParams(LayoutParams.WRAP_CONTENT, AutoUtils.getPercentHeightSize(58)).apply {
            gravity = Gravity.TOP or Gravity.RIGHT
        }
        val bottomLeft = LayoutParams(LayoutParams.WRAP_CONTENT, AutoUtils.getPercentHeightSize(58)).apply {
            gravity = Gravity.BOTTOM or Gravity.LEFT
        }
        // In full screen on a TV device the countdown label takes focus so the remote can press
        // it; in the small view it stops being focusable.
        if (fullScreen) {
            if (CommonUtils.instance.isTvDevice()) {
                mTvCountDown.isFocusable = true
                mTvCountDown.requestFocus()
            }
            topRight.topMargin = AutoUtils.getPercentHeightSize(60)
            topRight.rightMargin = AutoUtils.getPercentWidthSize(80)
            bottomLeft.bottomMargin = AutoUtils.getPercentHeightSize(80)
            bottomLeft.leftMargin = AutoUtils.getPercentWidthSize(80)
        } else {
            topRight.topMargin = AutoUtils.getPercentHeightSize(10)
            topRight.rightMargin = AutoUtils.getPercentWidthSize(10)
            bottomLeft.bottomMargin = AutoUtils.getPercentHeightSize(10)
            bottomLeft.leftMargin = AutoUtils.getPercentWidthSize(10)
            if (CommonUtils.instance.isTvDevice()) {
                mTvCountDown.isFocusable = false
            }
        }
        mTvCountDown.layoutParams = topRight
        mTvFlag.layoutParams = bottomLeft
    }

    private fun initCountDown() {
        if (videoAd) {
            // duration is in milliseconds, so a 90000 ms video gives 90, clipped to 60, and
            // playback past one minute is ended by the countdown, not by onVideoCompletion. A
            // missing player gives 0, which ends the ad on the first tick.
            videoDuration = (videoView?.duration?.toLong() ?: 0L) / 1000
            if (videoDuration > 60) {
                videoDuration = 60
            }
            countDown = videoDuration
        } else {
            countDown = 5
        }
        updateCountDownText()
        scheduleTick()
    }

    private fun scheduleTick() {
        handler.postDelayed(tickRunnable, 1000)
    }

    private fun updateCountDownText() {
        if (UserSessionManager.isVip()) {
            mTvCountDown.text = resources.getString(R.string.no_ad_for_vips, countDown)
        } else {
            mTvCountDown.text = resources.getString(R.string.ads_skip, countDown)
        }
    }

    private fun showContent() {
        if (videoAd) {
            showVideoAd()
        } else {
            showImageAd()
        }
    }

    private fun showImageAd() {
        mIvAd.visibility = View.VISIBLE
        //展示广告图片
        AdManager.loadImage(
            context = context,
            imageView = mIvAd,
            source = AdImageConfig.adSource,
            adInfo = mAdInfoWrapper.adInfo,
            callback = { success ->
                if (success) {
                    show()
                } else {
                    listener?.onAdFinished()
                }
            }
        )
    }

    private fun showVideoAd() {
        mIvAd.visibility = View.GONE
        //展示广告视频
        videoView = IjkVideoView(context).apply {
            setPlayMode(true)
            setAspectRatio(1)
            setOnPreparedListener(::onVideoPrepared)
            setOnCompletionListener(::onVideoCompletion)
            setOnErrorListener(::onVideoError)
        }
        // Index 0 puts the video beneath the inflated labels so they stay visible on top.
        addView(videoView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Plays the locally cached file held by the wrapper.
        videoView?.setVideoPath(mAdInfoWrapper.cachePath)
    }

    private fun onVideoPrepared(mp: IMediaPlayer?) {
        // The countdown starts only now, when the video's duration is known.
        show()
    }

    private fun onVideoCompletion(mp: IMediaPlayer?) {
        listener?.onAdFinished()
    }

    private fun onVideoError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        listener?.onAdFinished()
        // The error ends the ad through the listener, and false is passed back to the player.
        return false
    }

    private fun releaseVideo() {
        videoView?.release(true)
    }

    fun pause() {
        videoView?.pause()
        // Removing the callback freezes the countdown while the video is paused.
        handler.removeCallbacks(tickRunnable)
    }

    fun resume() {
        videoView?.start()
        // Posting without delay runs one tick at once; for an image ad that takes one second off
        // the count.
        handler.post(tickRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is removed and released, and pending ticks are dropped so no countdown
        // callback runs after detach.
        videoView?.let {
            removeView(it)
        }
        releaseVideo()
        handler.removeCallbacks(tickRunnable)
    }

    companion object {
        private const val MEDIA_TYPE_VIDEO = "video"
    }

}
