package com.live.ui.match

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.live.R
import com.live.epg.ChannelManager
import com.module.bean.PipVideoInfo
import com.module.codeprop.PipStateHolder
import com.module.view.GuideDialog
import com.rentarex.cdn.CdnManager

/**
 * Full-screen live shell: the player, the side menu (tabs, categories, channels, EPG) over it and
 * the picture-in-picture window. The page type ("HomeLive", "FreeLive", "VoiceLive",
 * "NewVoiceLive", "MatchLive") comes from the host. On the home page the player stays in
 * HomeLiveFragment, so for "HomeLive" this shell carries only the menu and the PIP window.
 */
class LiveFragment : Fragment() {

    private var playFragment: LivePlayFragment? = null
    private var contentFragment: LiveContentFragment? = null
    private var pipFragment: PipFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val transaction = childFragmentManager.beginTransaction()
        if (getDataTag() != "HomeLive") {
            playFragment = LivePlayFragment().also { transaction.replace(R.id.mFlLivePlay, it, "liveFrag") }
        }
        contentFragment = LiveContentFragment().also { transaction.replace(R.id.mFlLiveContent, it, "liveContent") }
        transaction.commitNowAllowingStateLoss()
        // Every key or focus change in the menu restarts its 10 s idle countdown.
        contentFragment?.setOnCloseCallback { scheduleHide() }
    }

    /** The menu stays while its menu dialog or a first-use guide shows over it: the countdown starts again. */
    private val hideRunnable = Runnable { if (GuideDialog.isAnyShowing() || dialogShowing(childFragmentManager)) scheduleHide() else hideContent() }

    private fun dialogShowing(fm: FragmentManager): Boolean =
        fm.fragments.any { (it as? DialogFragment)?.dialog?.isShowing == true || dialogShowing(it.childFragmentManager) }

    private fun scheduleHide() {
        view?.removeCallbacks(hideRunnable)
        view?.postDelayed(hideRunnable, 10000)
    }

    /** The page type given by the host. */
    fun getDataTag(): String = arguments?.getString(KEY_DATA_TAG) ?: "HomeLive"

    /** The player of this page: its own, or on the home page the home tile's. */
    fun player(): LivePlayFragment? = playFragment ?: activity?.supportFragmentManager?.fragments
        ?.filterIsInstance<HomeLiveFragment>()?.firstOrNull { it.isAdded }
        ?.childFragmentManager?.findFragmentByTag("liveFrag") as? LivePlayFragment

    /** True while a past programme (catch-up) plays. */
    fun isPlayBackMode(): Boolean = player()?.isPlayBackMode() ?: false

    fun getCurrentContentId(): String? = player()?.getCurrentProgram()?.contentId

    fun isContentShowing(): Boolean = view?.findViewById<View>(R.id.mFlLiveContent)?.visibility == View.VISIBLE

    /** Opens the side menu over the player. */
    fun showContent() {
        val content = view?.findViewById<View>(R.id.mFlLiveContent) ?: return
        content.visibility = View.VISIBLE
        contentFragment?.let { childFragmentManager.beginTransaction().show(it).commitNowAllowingStateLoss() }
        contentFragment?.restoreOrSwitchTab()
        scheduleHide()
    }

    fun hideContent() {
        val content = view?.findViewById<View>(R.id.mFlLiveContent) ?: return
        if (content.visibility != View.VISIBLE) return
        view?.removeCallbacks(hideRunnable)
        // A panel of the player (the time lock chosen from the menu) keeps the focus it holds.
        val keepFocus = player()?.view?.hasFocus() == true
        content.visibility = View.GONE
        contentFragment?.let { childFragmentManager.beginTransaction().hide(it).commitNowAllowingStateLoss() }
        if (!keepFocus) player()?.view?.requestFocus()
    }

    /** The column list of the menu is ready: the player starts on the selected channel. */
    fun onContentReady() {
        player()?.startPlay()
    }

    /** The channel list changed under the player (mosaic columns): the overlay follows it. */
    fun refreshPlayerOverlay() {
        player()?.startPlay()
    }

    /** Menu "previous": the channel played before. */
    fun playPreviousChannel() {
        hideContent()
        player()?.playPrevious()
    }

    /**
     * The picture-in-picture window: shown with the selected channel while PIP is on (the main
     * player goes on with its own), closed otherwise.
     */
    fun showPip() {
        val slot = view?.findViewById<View>(R.id.mFlLivePip) ?: return
        val channel = ChannelManager.getSelectedChannel()
        if (!PipStateHolder.isActive || channel == null) {
            slot.visibility = View.GONE
            pipFragment?.releasePlayer()
            return
        }
        slot.visibility = View.VISIBLE
        val pip = pipFragment ?: PipFragment().also {
            pipFragment = it
            childFragmentManager.beginTransaction().replace(R.id.mFlLivePip, it, "pipFrag").commitNowAllowingStateLoss()
        }
        // The player's PIP description of the channel it plays (built with its play request); for
        // another channel the window's presenter builds its sources.
        val info = player()?.currentPipInfo()?.takeIf { it.channelCode == channel.channelCode }
        if (info != null) {
            pip.playVideo(info, 0)
        } else if (pip.hasPresenter()) {
            val other = PipVideoInfo((ChannelManager.getCurrentIndex() + 1).toString(), channel.channelCode, CdnManager.PlayType.LIVE, "", "",
                "pip", channel.quality ?: "1", channel.name, false, null, "0", channel, false, 0)
            pip.playVideo(other, 0)
            pip.presenter.requestPipInfo(other)
        }
    }

    /** Keys of the page: the open menu first, then the player. */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        if (isContentShowing()) {
            if (contentFragment?.handleKeyEvent(keyCode, event) == true) return true
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                hideContent()
                return true
            }
            return false
        }
        if (player()?.handleKeyEvent(keyCode, event) == true) return true
        if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            showContent()
            return true
        }
        return false
    }

    companion object {
        private const val KEY_DATA_TAG = "key_data_tag"

        fun newInstance(dataTag: String): LiveFragment = LiveFragment().apply {
            arguments = Bundle().apply { putString(KEY_DATA_TAG, dataTag) }
        }
    }
}
