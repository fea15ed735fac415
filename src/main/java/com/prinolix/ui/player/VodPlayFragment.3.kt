package com.prinolix.ui.player

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import com.common.utils.config.ProductRegistry
import com.module.basemvp.BasePresenterFragment
import com.module.playsetting.view.PlaySettingView
import com.module.util.DialogHelper
import com.module.l.view.SubtitleManager
import com.module.view.MFInfoBar
import com.module.view.ad.PreAdView
import com.player.listener.ProgressListener
import com.player.playback2.VodPlayerView
import com.rentarex.auth.SPConstant
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.StartPlayVODResultData
import com.therouter.TheRouter
import com.prinolix.R
import com.prinolix.d.a.b.PlayVodContract
import com.prinolix.presenter.viewpager.PlayPresenter
import kotlinx.android.synthetic.main.fragment_vod_play.*

// Excerpt: one part of the VodPlayFragment class. It covers the playback
// request, the access and purchase checks, the key handling and the
// seek and pause helpers, plus a progress listener and a switch callback.
//
// Members used here that are declared in other parts:
// var seekPosition: Long
// var playUrlBase: String
// var isSwitching: Boolean
// val currentProgram: ProgramInfo?
// fun reportSeek(position: Int, source: String)
// fun savePosition()
// fun startPlayback(programInfo: ProgramInfo, ...)
// fun setSubtitleIndex(index: Int = 0)
// fun showSubtitle(position: Int)
class VodPlayFragment : BasePresenterFragment<PlayPresenter>(), PlaySettingView.SettingFunctionListener, MFInfoBar.PlayMenuCallback, PlayVodContract.View2 {

    // ── Asset identity ────────────────────────────────────────────────────────
    var contentId = ""
    var vodType = ""
    var playMode = ""
    var currentIndex = 0
    var currentPage = 0
    var assetType = 0
    private var pageCount = 0

    // ── Helpers ───────────────────────────────────────────────────────────────
    private val playbackHolder: SubtitleManager by lazy { SubtitleManager() }

    // ── Playback view ─────────────────────────────────────────────────────────
    private lateinit var mVideoView: VodPlayerView

    /** Ad view; key events are not handled while it is set. */
    private var adView: PreAdView? = null

    // ── Pending state ─────────────────────────────────────────────────────────
    private var pendingResultData: StartPlayVODResultData? = null

    // ── Session flags ─────────────────────────────────────────────────────────
    private var canShowNotice = false
    private var isLive = false
    private var isAccountVerified = false
    private var hasPlayAccess = false

    // ── Event listeners ───────────────────────────────────────────────────────
    private val playerListener = PlayerEventListener(this)
    private val businessListener = PlayErrorListener2(this)
    private val infoBarListener = SeekBarListener(this)

    // ── Data loading ──────────────────────────────────────────────────────────

    private fun requestPlayback() {
        isAccountVerified = false
        var pageStream = ""
        // This local shadows the field. It stays empty, and pageSize stays null, unless vodType is
        // "0". The field is still passed separately as the second argument.
        var contentId = ""
        var pageSize: IntArray? = null
        if (vodType == "0") {
            contentId = this@VodPlayFragment.contentId
            pageStream = "1"
            // First page at index 0 requests pages 0 and 1. Otherwise the current and next page
            // are requested, e.g. currentPage 2 with pageCount 5 gives [2, 3]. When the next page
            // would pass pageCount, only the current one is requested, e.g. currentPage 5 with
            // pageCount 5 gives [5]. A pageCount of 0 never limits.
            pageSize = if (!(currentPage <= 1 && currentIndex == 0)) {
                if (pageCount != 0 && currentPage + 1 > pageCount) {
                    intArrayOf(currentPage)
                } else {
                    intArrayOf(currentPage, currentPage + 1)
                }
            } else {
                intArrayOf(0, 1)
            }
        }
        // Clears the previous result before the new request, so stale data is not used while this
        // one is pending.
        pendingResultData = null
        getPresenter().loadPlayUrl(
            assetType,
            this.contentId,
            contentId,
            playMode,
            0,
            pageStream,
            pageSize
        )
    }

    private fun checkPlayAccess(): Boolean {
        // Status 9 stays set on every refusal below. Only the path that passes all checks resets
        // it to 0.
        mInfoBar.status = 9
        // The checks run in order and the first match wins, so reordering changes which notice is
        // shown.
        if ("2" == UserSessionManager.getUserInfo()?.accountType && !ProductRegistry.instance.isPlayAllowed()) {
            mInfoBar.playNotice = resources.getString(R.string.auth_tip_no_access_play)
            return false
        }
        if (!isLive && UserSessionManager.isPersonalIdentity()) {
            if (!UserSessionManager.shouldShowRenew()) {
                mInfoBar.playNotice = resources.getString(R.string.auth_tip_not_vip_local)
                return false
            }
            val authResp = SPConstant.getAuthInfo()
            // The trial notice depends on hasPay: "0" is a free trial that ended, "1" is a VIP
            // that ended, and any other value gets the link-email notice.
            if (authResp?.data?.hasFreeAuth == "1") {
                if ("0" == UserSessionManager.getUserInfo()?.hasPay) {
                    mInfoBar.playNotice = resources.getString(R.string.display_free_trial_over, SPConstant.giftDays)
                } else if ("1" == UserSessionManager.getUserInfo()?.hasPay) {
                    mInfoBar.playNotice = resources.getString(R.string.display_vip_over, SPConstant.giftDays)
                } else {
                    mInfoBar.playNotice = resources.getString(R.string.play_not_link_email)
                }
            } else if ("1" == UserSessionManager.getUserInfo()?.hasPay) {
                mInfoBar.playNotice = resources.getString(R.string.display_vip_over, SPConstant.giftDays)
            } else {
                mInfoBar.playNotice = resources.getString(R.string.play_not_link_email)
            }
            return false
        }
        if (!isLive && UserSessionManager.getUserInfo()?.userIdentity == "2" && "0" == UserSessionManager.getUserInfo()?.hasPay) {
            if (UserSessionManager.shouldShowRenew()) {
                @Suppress("DEPRECATION")
                mInfoBar.playNotice = Html.fromHtml(resources.getString(R.string.play_not_vip_vod))
            } else {
                mInfoBar.playNotice = resources.getString(R.string.auth_tip_not_vip_local)
            }
            return false
        }
        if (!isLive && UserSessionManager.getUserInfo()?.userIdentity == "2" && "1" == UserSessionManager.getUserInfo()?.hasPay) {
            if (ProductRegistry.instance.isServiceExpired()) {
                if (UserSessionManager.shouldShowRenew()) {
                    @Suppress("DEPRECATION")
                    mInfoBar.playNotice = Html.fromHtml(resources.getString(R.string.play_service_expired_vod))
                } else {
                    mInfoBar.playNotice = resources.getString(R.string.auth_tip_vip_over_due_local)
                }
                return false
            }
        }
        // Identity "3" gets a dialog instead of a notice, so the notice text is cleared.
        if (UserSessionManager.getUserInfo()?.userIdentity == "3" && canShowNotice) {
            mInfoBar.playNotice = ""
            DialogHelper.showRestrictTipDialog(childFragmentManager)
            return false
        }
        mInfoBar.status = 0
        return true
    }

    /** Opens the purchase page when a renewal applies and the play notice is showing. */
    fun openPurchaseIfVip(): Boolean {
        if (UserSessionManager.shouldShowRenew()) {
            // Returns true only when the purchase page is actually opened.
            if (UserSessionManager.isEnterpriseIdentity() && mInfoBar != null && mInfoBar.isPlayNoticeVisible) {
                TheRouter.build("http://module_mine/PurchaseActivity")
                    .withString("type", "0")
                    .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                    .navigation(context, null)
                return true
            }
            return false
        }
        return false
    }

    // ── Key event handling ────────────────────────────────────────────────────

    override fun handleKeyEvent(type: Int, event: KeyEvent): Boolean {
        // This runs before the ad check, so any key keeps visible bars from hiding, even while the
        // ad view takes the key.
        if (mInfoBar.isSettingVisible || mInfoBar.isInfoBarVisible) {
            mInfoBar.resetHideTimer()
        }
        adView?.let { return false }
        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Held keys repeat; only the first press toggles playback.
                if (event.repeatCount != 0) return false
                if (mInfoBar.isSettingVisible) return false
                // In these info bar states the key is consumed but nothing is toggled.
                if (mInfoBar.state != 7
                    && mInfoBar.state != 6
                    && mInfoBar.state != 4
                    && mInfoBar.state != 0
                    && mInfoBar.state != 9
                    && mInfoBar.state != -1
                    && mInfoBar.state != -3
                    && mInfoBar.state != -2
                    && mInfoBar.state != 10
                ) {
                    if (mInfoBar.state == 1) {
                        pausePlayback()
                        // After a pause, a set hasPlayAccess rewinds to the start once and is then
                        // cleared.
                        if (hasPlayAccess) {
                            mVideoView.seekTo(0)
                            hasPlayAccess = false
                        }
                    } else if (mVideoView.isPlaying()) {
                        pausePlayback()
                        if (hasPlayAccess) {
                            mVideoView.seekTo(0)
                            hasPlayAccess = false
                        }
                    } else {
                        startPlayback()
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (mInfoBar.isSettingVisible) {
                    mInfoBar.focusSettingView()
                    return false
                }
                if (mInfoBar.isInfoBarVisible) {
                    mInfoBar.hideInfoBar()
                } else {
                    mInfoBar.showInfoBar()
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (mVideoView.isPlaying() && mInfoBar.isAdShowing) {
                    mInfoBar.adVisible = false
                } else if (mInfoBar.isSettingVisible) {
                    mInfoBar.focusSettingView()
                    return false
                } else if (mInfoBar.isSettingVisible) {
                    return false
                } else {
                    mInfoBar.settingVisibility = true
                }
            }
            KeyEvent.KEYCODE_0 -> {
                // Key 0 only opens the ad while it shows during playback.
                if (!mVideoView.isPlaying() || !mInfoBar.isAdShowing) return false
                mInfoBar.clickAd()
            }
            KeyEvent.KEYCODE_BACK -> {
                if (mInfoBar.isInfoBarVisible) {
                    mInfoBar.hideInfoBar()
                } else if (mInfoBar.isSettingVisible) {
                    mInfoBar.settingVisibility = false
                } else {
                    return false
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (!mInfoBar.isSettingVisible && !mInfoBar.isInfoBarVisible) {
                    mInfoBar.showInfoBar()
                    mInfoBar.showTipIfNeeded()
                } else {
                    return false
                }
            }
            else -> return false
        }
        // True marks the key as consumed. The false returns above leave it to the caller.
        return true
    }

    // ── Playback control ──────────────────────────────────────────────────────

    private fun pausePlayback() {
        mVideoView.pause()
        mInfoBar.status = 3
        // Uses the default subtitle index 0.
        setSubtitleIndex()
    }

    private fun startPlayback() {
        mVideoView.start()
        mInfoBar.status = 2
        // Cancels work queued in the subtitle holder so it does not fire after playback resumes.
        playbackHolder.cancelPending()
    }

    /** Seeks 10 s forward or back; a target at or past the end is moved back by 1 s. */
    private fun seekRelative(forward: Boolean) {
        mInfoBar.status = 1
        var target = if (forward) mVideoView.getCurrentPosition() + 10_000
        else mVideoView.getCurrentPosition() - 10_000
        // At 595,000 ms of 600,000, forward gives 605,000, which is at or past the end, so it
        // seeks to 604,000.
        mVideoView.seekTo(if (target >= mVideoView.getDuration()) target - 1_000 else target)
        // Keeps target equal to the seek position so the subtitle lookup matches it.
        if (target >= mVideoView.getDuration()) target -= 1_000
        showSubtitle(target)
        // Status 1 is only kept while playing; a paused player with a known duration shows as
        // paused again.
        if (mVideoView.isPaused() && mVideoView.getDuration() > 0) {
            mInfoBar.status = 3
        }
    }

    // ── Inner listeners & callbacks ───────────────────────────────────────────

    /**
     * Reports the playback position in seconds while a seek position is set,
     * appending "/ranger" to a play URL base that has no slash.
     */
    class PlayProgressListener(
        private val fragment: VodPlayFragment
    ) : ProgressListener {
        override fun onProgress(durationMs: Int) {
            if (fragment.seekPosition > 0L) {
                // Once "/ranger" is added the base contains a slash, so it is appended at most
                // once.
                if (!TextUtils.isEmpty(fragment.playUrlBase)
                    && fragment.playUrlBase.indexOf("/", 0) == -1
                ) {
                    fragment.playUrlBase += "/ranger"
                }
                // The value arrives in milliseconds and is reported in whole seconds, e.g. 65,432
                // becomes 65.
                fragment.reportSeek(durationMs / 1000, "suc")
            }
        }
    }

    /** Finishes a pending switch: stops the player and plays the current program again. */
    private class SwitchCompletion(
        private val fragment: VodPlayFragment
    ) : () -> Unit {
        override fun invoke() {
            // The flag is cleared before stopping, so a second call does nothing.
            if (fragment.isSwitching) {
                // Saves the position before the player is stopped.
                fragment.savePosition()
                fragment.isSwitching = false
                fragment.mVideoView.stopPlayback()
                // With no current program the player stays stopped.
                val programInfo = fragment.currentProgram ?: return
                fragment.startPlayback(programInfo)
            }
        }
    }

}
