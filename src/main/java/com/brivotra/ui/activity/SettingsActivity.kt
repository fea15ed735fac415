package com.brivotra.ui.activity

import android.view.KeyEvent
import android.view.View
import com.brivotra.R
import com.brivotra.account.contract.PaymentContract
import com.brivotra.account.presenter.PaymentPresenter
import com.brivotra.ui.fragment.AboutUsFragment
import com.brivotra.ui.fragment.BaseFragment
import com.brivotra.ui.fragment.CleanCacheFragment
import com.brivotra.ui.fragment.FeedBackFragment
import com.brivotra.ui.fragment.ParentLockFragment
import com.brivotra.ui.fragment.PlaySettingFragment
import com.brivotra.ui.fragment.UpgradeFragment
import com.core.layout.DrawableUtils
import com.module.basemvp.BaseMvpActivity

/**
 * Settings hub: a menu on the left, the chosen item's page on the right. The item named in the
 * extra is opened first; focusing another item shows its page, and OK or right moves into it.
 */
class SettingsActivity : BaseMvpActivity<PaymentContract.PaymentPresenter>(), PaymentContract.PaymentView {

    object Keys {
        fun getExtraKey(): String = "extra_menu_item"
    }

    enum class MenuItem { PLAYBACK_SETTING, PARENT_LOCK, CLEAN_CACHE, FEED_BACK, UPGRADE, ABOUT_US }

    private val menuIds = intArrayOf(
        R.id.mTvMenuPlaySetting, R.id.mTvMenuParentLock, R.id.mTvMenuCleanCache,
        R.id.mTvMenuFeedBack, R.id.mTvMenuUpgrade, R.id.mTvMenuAbout
    )
    private var current: BaseFragment<*>? = null
    private var currentIndex = -1

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun createPresenter(): PaymentContract.PaymentPresenter = PaymentPresenter(this, this)

    override fun initViews() {
        findViewById<View>(R.id.mRootView).background = DrawableUtils.getDrawable(this, R.mipmap.bg_home)
        menuIds.forEachIndexed { index, id ->
            findViewById<View>(id).apply {
                setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showPage(index) }
                setOnClickListener { current?.requestInitialFocus() }
            }
        }
        val item = intent.getStringExtra(Keys.getExtraKey())?.let { MenuItem.valueOf(it) } ?: MenuItem.PLAYBACK_SETTING
        showPage(item.ordinal)
        findViewById<View>(menuIds[item.ordinal]).requestFocus()
    }

    private fun showPage(index: Int) {
        if (index == currentIndex) return
        val fragment: BaseFragment<*> = when (MenuItem.values()[index]) {
            MenuItem.PLAYBACK_SETTING -> PlaySettingFragment()
            MenuItem.PARENT_LOCK -> ParentLockFragment()
            MenuItem.CLEAN_CACHE -> CleanCacheFragment()
            MenuItem.FEED_BACK -> FeedBackFragment()
            MenuItem.UPGRADE -> UpgradeFragment()
            MenuItem.ABOUT_US -> AboutUsFragment()
        }
        // Back, or left at a page's left edge, returns focus to the page's menu item.
        fragment.setOnBackListener { findViewById<View>(menuIds[index]).requestFocus() }
        menuIds.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        currentIndex = index
        current = fragment
        supportFragmentManager.beginTransaction().replace(R.id.mFlSettingContainer, fragment).commitNowAllowingStateLoss()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment = current
        if (event.action == KeyEvent.ACTION_DOWN && fragment != null &&
            (fragment.view?.hasFocus() == true || fragment.shouldInterceptBack()) &&
            fragment.handleKeyEvent(event.keyCode, event)
        ) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
