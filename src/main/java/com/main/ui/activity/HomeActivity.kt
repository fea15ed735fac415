package com.main.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jalbevan.bean.AdInfo
import com.live.ui.activity.LiveNewVoiceSearchActivity
import com.live.ui.match.HomeLiveFragment
import com.live.ui.match.LiveFragment
import com.live.ui.match.MatchFragment
import com.main.R
import com.main.freearea.FreeAreaFragment
import com.main.home.presenter.observe.HomePresenter
import com.main.mvp.contract.MainContract
import com.module.bean.TabBean
import com.module.dialog.AdScreenDialog
import com.module.event.PlayVoiceSearchLiveEvent
import com.module.ui.FocusFragment
import com.module.util.ErrorDialogHelper
import com.module.view.notice.NoticeTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home route's target (http://module_main/HomeActivity): the VOD home screen, with the shell's
 * home presenter beside its own for the update check, the login follow-ups, the notice banner,
 * the nick name and the home advert. After the VOD tabs come the live tile, the free area and
 * the matches.
 */
class HomeActivity : com.prinolix.ui.activity.HomeActivity(), MainContract.View, HomeLiveFragment.HomeLiveListener {
    private val mainPresenter by lazy { HomePresenter(this, this) }
    private var homeLive: HomeLiveFragment? = null
    /** The live menu shell over the full-screen tile; it also loads the tile's channels. */
    private var liveShell: LiveFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        for (title in intArrayOf(R.string.home_category_live, R.string.home_category_free, R.string.home_category_match)) {
            categories.add(TabBean(getString(title)))
        }
        super.onCreate(savedInstanceState)
    }

    override fun tabFragment(title: String): FocusFragment<*>? = when (title) {
        getString(R.string.home_category_live) -> HomeLiveFragment().also { it.setListener(this); homeLive = it }
        getString(R.string.home_category_free) -> FreeAreaFragment()
        getString(R.string.home_category_match) -> MatchFragment()
        else -> null
    }

    /** In full screen the live menu takes the keys first; MENU puts the live tile to full screen. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        liveShell?.takeIf { homeLive?.isFullScreen() == true }?.handleKeyEvent(keyCode, event) == true ||
            homeLive?.takeIf { it.userVisibleHint }?.onMenuKey(keyCode, event) == true ||
            super.onKeyDown(keyCode, event)

    /** In full screen the live tile takes LEFT/RIGHT itself: the home pager around it would turn its page. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val tile = homeLive?.takeIf { it.isFullScreen() && it.view?.hasFocus() == true }
        return if (tile != null && (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            tile.dispatchPlayerKey(event.keyCode, event) || tile.requireView().dispatchKeyEvent(event)
        } else super.dispatchKeyEvent(event)
    }

    override fun setFullScreen(fullScreen: Boolean) {
        for (id in intArrayOf(R.id.mGridTab, R.id.mNotificationBar, R.id.adLayout)) {
            findViewById<View>(id).visibility = if (fullScreen) View.GONE else View.VISIBLE
        }
        if (!fullScreen) liveShell?.hideContent()
    }

    override fun showHint(fullScreen: Boolean, tvSearch: View) {
        tvSearch.visibility = if (fullScreen) View.GONE else View.VISIBLE
    }

    /** Voice search "play this channel". */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayVoiceSearchLive(event: PlayVoiceSearchLiveEvent) {
        event.channelCode?.let { LiveNewVoiceSearchActivity.start(this, it) }
    }

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initViews() {
        super.initViews()
        // The shell comes when the live tile is first shown, so that the tile and its player take
        // the channels it loads.
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (liveShell != null || homeLive?.let { it.isAdded && it.userVisibleHint } != true) return
                liveShell = LiveFragment.newInstance("HomeLive").also {
                    supportFragmentManager.beginTransaction().replace(R.id.mFlHomeLive, it).commitNowAllowingStateLoss()
                }
            }
        })
        mainPresenter.onStart()
        mainPresenter.checkAlwaysFinishActivities()
        mainPresenter.loadAd()
    }

    override fun onDestroy() {
        mainPresenter.dismissUpdateDialog()
        mainPresenter.onStop3()
        super.onDestroy()
    }

    /** The route's formPageKey: 1 when the launch screen opened the home. */
    override fun getStartMode(): Int = intent.getIntExtra("formPageKey", 0)

    override fun showErrorMsg(code: String?) = showError(code)

    override fun showLoginError(code: String) = showMessage(code)

    override fun closeByForceUpdate() = finish()

    override fun showAlwaysFinishTip() = ErrorDialogHelper.showErrorMsg(this, getString(R.string.always_finish_tip))

    override fun showRenewAd(adInfo: AdInfo) = showHomeAd(adInfo)

    override fun showHomeAd(adInfo: AdInfo) = AdScreenDialog(this).run {
        setAdInfo(adInfo)
        show()
    }

    override fun showNickName(nickName: String) {
        findViewById<TextView>(R.id.mTextNickName).text = nickName
    }

    /** The banner polls again for the user now logged in (the login event may come on a background thread). */
    override fun refreshNotice() = runOnUiThread {
        findViewById<NoticeTextView>(R.id.mNoticeHome).clearNotice()
    }
}
