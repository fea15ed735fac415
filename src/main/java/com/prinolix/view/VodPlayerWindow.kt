/*
 * Hosts a VodPlayFragment inside this frame and switches between a small right-aligned window and
 * full screen by replacing its own layout params. play() attaches the fragment into this view's id
 * on first use and then starts playback. Other calls forward to the fragment, and most of them do
 * nothing until it is added. Keys go first to the fragment in full screen, then BACK, ENTER/center
 * and MENU are handled here. Each full-screen switch updates the flag, calls the listener and
 * notifies DownloadHelper.
 */
package com.prinolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.common.utils.log.LogUtil
import com.download.util.DownloadHelper
import com.module.event.AwakenVoiceAssistEvent
import com.rentarex.bean.SubTitleItemData
import com.rentarex.result.AssetData
import com.prinolix.R
import com.prinolix.ui.player.VodPlayFragment
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils

/**
 * 小窗口播放器
 */
class VodPlayerWindow : AutoFrameLayout {

    /**
     * Property initializers run before this body, so playerFragment already exists here.
     */
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setBackgroundResource(R.drawable.sel_player_window)
        init()
    }

    private val tag = javaClass.simpleName
    private val playerFragment = VodPlayFragment()

    /**
     * 是否全屏
     */
    private var fullScreen = false

    /**
     * Called with true after entering full screen and false after leaving it.
     */
    private var fullScreenListener: ((Boolean) -> Unit)? = null

    private fun init() {
    }

    /**
     * 设置视图入口
     */
    fun setPlayEntrance(playEntrance: String) {
        playerFragment.setPlayEntrance(playEntrance)
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down events are handled; up events always return false.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        LogUtil.debug(tag, "dispatchKeyEvent keyCode: ${event.keyCode}")

        var handle = false
        // In full screen the fragment sees the key first. While its play settings are open, its
        // result is forced to false, so the key still reaches the switch below; BACK then leaves
        // full screen.
        if (fullScreen) {
            handle = playerFragment.handleKeyEvent(keyCode, event)

            if (playerFragment.hasPlaySettings()) {
                handle = false
            }
        }
        if(handle) {
            return true
        }

        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (fullScreen) {
                    exitFullScreen()
                    return true
                }
            }
            // ENTER enters full screen only from the focused small window, and even then the
            // method returns false.
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (fullScreen || !hasFocus()) {
                    return false
                }
                enterFullScreen()
            }
            KeyEvent.KEYCODE_MENU -> {
                // MENU returns the fragment's result in both small and full-screen modes.
                return playerFragment.openPurchaseIfVip()
            }
        }
        return false
    }

    /**
     * 加载详情
     */
    fun loadDetail(assetData: AssetData, isCached: Boolean) {
        playerFragment.loadAssetData(assetData, isCached)
    }

    fun play(contentId: String, sourceIndex: Int, type: String, playType: String,
             episodeIndex: Int, isLocal: Boolean, isLive: Boolean,
             umengEventKey: String, umengEventCategory: String, hasAd: Boolean,
             startPosition: Int = 0, speed: Int = 1) {
        // The fragment is committed synchronously into this view's id before startPlayback, so the
        // view needs an id and its context must be a FragmentActivity.
        if(!playerFragment.isAdded) {
            (context as FragmentActivity).supportFragmentManager.beginTransaction()
                ?.replace(id, playerFragment, "playerFragment")?.commitNowAllowingStateLoss()
        }
        playerFragment.startPlayback(contentId, sourceIndex, type, playType,
            episodeIndex, isLocal, isLive, umengEventKey, umengEventCategory, hasAd,
            startPosition, speed)
    }


    /**
     * 语音助手响应
     */
    fun onAwakenVoiceAssist(
        event: AwakenVoiceAssistEvent
    ){
        playerFragment.onVoiceAssistEvent(event)
    }

    /**
     * 选集
     */
    fun selectIndex(index: Int) {
        // Episode changes are ignored while the fragment is not visible.
        if (playerFragment.isVisible) {
            playerFragment.playEpisode(index)
        }
    }

    /**
     * 同步上次看到的时间
     */
    fun setBusinessTime(time: Long) {
        playerFragment.setWatchedDuration(time)
    }

    /**
     * 当前播放剧集序号
     */
    fun getPlayIndex() = playerFragment.showContent()

    fun isPlayerReady() = playerFragment.showSubtitleAndAudioDialog()

    fun enterFullScreen() {
        // Repeated calls and calls before play() has attached the fragment are ignored.
        if (fullScreen || !playerFragment.isAdded) return
        fullScreen = true
        // Zero margins with MATCH_PARENT let the window fill its parent. Focus is then requested
        // so key events keep arriving here.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.leftMargin = 0
        params.topMargin = 0
        layoutParams = params
        requestFocus()

        playerFragment.setFullScreen2(true)
        fullScreenListener?.invoke(true)

        DownloadHelper.getInstance(context).onEnterFullScreen()
    }


    fun exitFullScreen() {
        LogUtil.debug(tag, "exitFullScreen")
        // Mirrors enterFullScreen(): nothing happens unless currently full screen with the
        // fragment added.
        if (!fullScreen || !playerFragment.isAdded) {
            return
        }
        fullScreen = false
        // Small window is 765 by 430, right gravity, right margin 80, top margin 50, passed
        // through AutoUtils.getPercentWidthSize and AutoUtils.getPercentHeightSize.
        val params = FrameLayout.LayoutParams(AutoUtils.getPercentWidthSize(765), AutoUtils.getPercentHeightSize(430))
        params.gravity = Gravity.RIGHT
        params.rightMargin = AutoUtils.getPercentWidthSize(80)
        params.topMargin = AutoUtils.getPercentHeightSize(50)
        // Assigning new params triggers a relayout into the small window.
        layoutParams = params

        playerFragment.setFullScreen2(false)
        fullScreenListener?.invoke(false)

        DownloadHelper.getInstance(context).onExitFullScreen()
    }

    fun isFullScreen() = fullScreen

    /**
     * 全屏变化监听
     */
    fun setFullScreenListener(listener: (Boolean) -> Unit) {
        fullScreenListener = listener
    }

    /**
     * 设置字幕
     */
    fun setSubTitles(list: MutableList<SubTitleItemData>?, programId: String) {
        if (playerFragment.isAdded) {
            playerFragment.setSubtitleList(list, programId)
        }
    }

    /**
     * 保存位置
     */
    fun pausePlay() {
        // Only saves the playback position in the fragment.
        if (!playerFragment.isAdded) return
        playerFragment.savePosition()
    }

    fun resumePlay() {
        if (!playerFragment.isAdded) return
        playerFragment.stopPlayback()
    }

    fun release() {
        if (!playerFragment.isAdded) return
        // Clears the fragment's asset data but leaves the fragment attached.
        playerFragment.clearAssetData()
    }
}
