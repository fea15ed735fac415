package com.live.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.live.R
import com.live.channel.impl.presenter.MatchDetailPresenter
import com.live.channel.impl.presenter.SearchParams
import com.live.display.LogoLoader
import com.live.mvp.contract.PlaybackContract
import com.live.ui.match.LineUpFragment
import com.live.ui.match.MatchBackPlayFragment
import com.live.ui.match.MatchDetailNavFragment
import com.live.ui.match.MatchPlayFragment
import com.live.ui.match.MatchRankFragment
import com.live.ui.match.MatchStatFragment
import com.live.view.MatchNavBar
import com.live.view.MatchNavCallback
import com.live.view.MatchNavData
import com.live.view.VisibilityListener
import com.module.basemvp.BaseMvpActivity
import com.module.util.ToastUtil
import com.rentarex.result.Match
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Match detail: the header (teams, score or kick-off, reminder), the player (live through
 * MatchPlayFragment, replay through MatchBackPlayFragment) and the tabs events, stats, line-ups
 * and standings. Started with the game id and its UTC date (yyyyMMdd).
 */
class MatchDetailActivity : BaseMvpActivity<PlaybackContract.PlaybackPresenter>(), PlaybackContract.PlaybackView,
    MatchNavCallback, PlaybackContract.PlaybackListener {

    private val handler = Handler(Looper.getMainLooper())
    private val tabs = ArrayList<Fragment>()
    private var currentTab = -1
    private var playerFragment: Fragment? = null
    private var fullScreen = false

    override fun getLayoutId(): Int = R.layout.activity_match_detail

    override fun createPresenter(): PlaybackContract.PlaybackPresenter = MatchDetailPresenter(this, this)

    override fun initViews() {
        navBar().setOnMatchNavListener(this)
        findViewById<View>(R.id.mTvSubscribe).setOnClickListener { presenter.onSubscribeClicked() }
        findViewById<View>(R.id.mFlPlayer).setOnClickListener { setFullScreen(true) }
        presenter.loadMatch()
    }

    private fun navBar(): MatchNavBar = findViewById(R.id.mNavBar)

    private fun showHint(text: String) {
        findViewById<View>(R.id.mLoading).visibility = View.GONE
        findViewById<TextView>(R.id.mTvPlayerHint).text = text
    }

    // ── PlaybackView ──────────────────────────────────────────────

    /** The match request is on its way. */
    override fun showLoading() {
        findViewById<View>(R.id.mLoading).visibility = View.VISIBLE
    }

    /** The answer arrived. */
    override fun hideLoading() {
        findViewById<View>(R.id.mLoading).visibility = View.GONE
    }

    /** No such match. */
    override fun showNoMatch() {
        showHint(getString(R.string.no_epg_data))
    }

    /** The replay programme is looked up. */
    override fun showReplayLoading() {
        findViewById<View>(R.id.mLoading).visibility = View.VISIBLE
    }

    // The replay's programme lookup answers on a background thread (MatchDetailPresenter's EPG
    // pipeline): the three answers below go to the UI thread.
    override fun hideReplayLoading() = runOnUiThread {
        findViewById<View>(R.id.mLoading).visibility = View.GONE
    }

    /** No replay of the match. */
    override fun showNoReplay() = runOnUiThread {
        showHint(getString(R.string.match_detail_no_channel))
    }

    /** No channel shows the match. */
    override fun showNoChannel() {
        showHint(getString(R.string.match_detail_no_channel))
    }

    override fun showLoadError() {
        showHint(getString(R.string.loading_error))
    }

    override fun onAdSkip() {}

    /** Header of the match (see MatchDetailPresenter.populateDetail for the fields). */
    override fun showMatchHeader(searchParams: SearchParams) {
        LogoLoader.loadLogo(this, findViewById<ImageView>(R.id.mIvVisitLogo), searchParams.gameId)
        findViewById<TextView>(R.id.mTvVisitName).text = searchParams.matchId
        LogoLoader.loadLogo(this, findViewById<ImageView>(R.id.mIvHomeLogo), searchParams.keyword)
        findViewById<TextView>(R.id.mTvHomeName).text = searchParams.channelCode
        findViewById<TextView>(R.id.mTvMatchName).text = searchParams.roomId
        findViewById<TextView>(R.id.mTvScore).text = searchParams.userId
        findViewById<TextView>(R.id.mTvMatchTime).text = searchParams.token
        findViewById<View>(R.id.mTvSubscribe).visibility = if (searchParams.paused) View.VISIBLE else View.GONE
        setSubscribed(searchParams.cancelled)
    }

    /** The tabs of the match. */
    override fun showMatchTabs(searchParams: SearchParams, match: Match) {
        tabs.clear()
        tabs.add(MatchDetailNavFragment.newInstance(searchParams, match).also { it.setOperateView(this) })
        tabs.add(MatchStatFragment.newInstance(searchParams, match).also { it.setOperateView(this) })
        tabs.add(LineUpFragment.newInstance(searchParams, match).also { it.setOperateView(this) })
        tabs.add(MatchRankFragment.newInstance(searchParams, match).also { it.setOperateView(this) })
        navBar().setNavData(listOf(
            MatchNavData(R.string.match_nav_events), MatchNavData(R.string.match_nav_stats),
            MatchNavData(R.string.match_nav_lineup), MatchNavData(R.string.match_nav_rank)
        ))
        currentTab = -1
        onItemSelected(0)
    }

    /** The reminder state of the match. */
    override fun setSubscribed(isSubscribed: Boolean) {
        findViewById<View>(R.id.mTvSubscribe).isSelected = isSubscribed
    }

    override fun showSubscribeToast(isSubscribed: Boolean, inTenMinutes: Boolean) {
        ToastUtil.showToast(this, getString(if (isSubscribed) R.string.match_subscribed else R.string.match_unsubscribed))
    }

    override fun seekTo(position: Long) {}

    /** Plays the match live on this channel. */
    override fun playLive(channelCode: String) {
        showPlayer(MatchPlayFragment.newInstance(channelCode))
    }

    override fun toPlayBack(playBackUrl: String) {
        showPlayer(MatchBackPlayFragment.newInstance(playBackUrl))
    }

    override fun playEpgReplay() = runOnUiThread {
        showPlayer(MatchBackPlayFragment.newInstance(null))
    }

    /** The match starts later: its kick-off shows, and the player starts at kick-off. */
    override fun showGameStartTime(startSeconds: Long) {
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(startSeconds * 1000L))
        showHint(getString(R.string.match_detail_start_format, time))
        handler.postDelayed({ presenter.playCurrentMatch() }, (startSeconds * 1000L - System.currentTimeMillis()).coerceAtLeast(0L))
    }

    override fun showPlayRestricted() {
        showHint(getString(R.string.match_detail_restricted))
    }

    override fun showUnsupportedLeague() {
        showHint(getString(R.string.match_detail_unsupported))
    }

    private fun showPlayer(fragment: Fragment) {
        findViewById<TextView>(R.id.mTvPlayerHint).text = ""
        playerFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.mFlPlayer, fragment, "matchPlayer").commitNowAllowingStateLoss()
    }

    // ── full screen player ────────────────────────────────────────

    private fun setFullScreen(full: Boolean) {
        if (playerFragment == null || fullScreen == full) return
        fullScreen = full
        val visibility = if (full) View.GONE else View.VISIBLE
        findViewById<View>(R.id.mLlMatchHeader).visibility = visibility
        navBar().visibility = visibility
        findViewById<View>(R.id.mFlTabContent).visibility = visibility
        val params = findViewById<View>(R.id.mFlPlayer).layoutParams as LinearLayout.LayoutParams
        params.height = if (full) ViewGroup.LayoutParams.MATCH_PARENT else 0
        findViewById<View>(R.id.mFlPlayer).layoutParams = params
        (playerFragment as? VisibilityListener)?.onVisibilityChanged(full)
        if (!full) navBar().restoreFocus()
    }

    /** Back in the live player. */
    fun onPlayerBackPressed() = handleBackKey()

    /** Back in the replay player: leaves full screen, or the screen. */
    fun handleBackKey() {
        if (fullScreen) setFullScreen(false) else finish()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && !fullScreen && playerFragment != null &&
            findViewById<View>(R.id.mFlPlayer).hasFocus() &&
            (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            setFullScreen(true)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // ── tabs ──────────────────────────────────────────────────────

    /** Down from a tab: into its content. */
    override fun moveFocusDown(index: Int): Boolean = (tabs.getOrNull(index) as? PlaybackContract.PlaybackCheck)?.requestContentFocus() ?: false

    override fun onItemSelected(index: Int) {
        val fragment = tabs.getOrNull(index) ?: return
        if (index == currentTab) return
        currentTab = index
        supportFragmentManager.beginTransaction().replace(R.id.mFlTabContent, fragment).commitNowAllowingStateLoss()
    }

    /** Up from a tab: to the player. */
    override fun moveFocusUp(index: Int): Boolean = findViewById<View>(R.id.mFlPlayer).requestFocus()

    /** Up from a tab's content: back to the tab bar. */
    override fun focusTabBar() {
        navBar().restoreFocus()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** Opens the detail of a game; date is its UTC day, yyyyMMdd. */
    object Launcher {
        fun start(context: Context, gameId: String, date: String) {
            val intent = Intent(context, MatchDetailActivity::class.java)
                .putExtra(EXTRA_GAME_ID, gameId)
                .putExtra(EXTRA_DATE, date)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun launch(context: Context, gameId: String, date: String) = start(context, gameId, date)
    }

    companion object {
        const val EXTRA_GAME_ID = "extra_game_id"
        const val EXTRA_DATE = "extra_date"
        val launcher = Launcher

        fun launch(context: Context, gameId: String, date: String) = Launcher.start(context, gameId, date)
    }
}
