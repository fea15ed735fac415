/*
 * Shows a tabbed record screen: a column of radio buttons on the left, each paired by index with a
 * fragment shown in the right-hand container. The intent's tab name picks the start index, and
 * focusing that button fires its focus listener, which checks it and swaps in the matching
 * fragment. Key presses go to the current fragment first unless a tab button has focus. Right
 * moves focus from a tab button into the fragment, and Back closes the screen.
 */
package com.brivotra.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import com.common.utils.config.ProductRegistry
import com.core.layout.DrawableUtils
import com.brivotra.R
import com.brivotra.account.contract.ShareContract
import com.brivotra.account.presenter.activity.SharePresenterImpl
import com.brivotra.ui.fragment.BaseFragment
import com.brivotra.ui.fragment.FavoriteFragment
import com.brivotra.ui.fragment.RecordFragment
import com.brivotra.ui.fragment.SubscribeFragment
import com.module.basemvp.BaseMvpActivity
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoRelativeLayout
import com.zhy.autolayout.utils.AutoUtils

class MyRecordActivity : BaseMvpActivity<ShareContract.SharePresenter>(), ShareContract.ShareView {

    private var currentFragment: BaseFragment<*>? = null

    /**
     * Index-aligned with fragments: the button at position i shows fragments[i], so both lists
     * must always grow together.
     */
    private val tabButtons by lazy {
        mutableListOf(
            findViewById<RadioButton>(R.id.mRbHistory),
            findViewById<RadioButton>(R.id.mRbFavorite),
            findViewById<RadioButton>(R.id.mRbSubscribe)
        )
    }

    private val fragments: MutableList<BaseFragment<*>> by lazy {
        mutableListOf<BaseFragment<*>>(RecordFragment(), FavoriteFragment(), SubscribeFragment())
    }

    // 为了默认进行哪个分页 0记录、1喜欢、2、订阅
    private var selectedIndex = 0

    enum class TabType {
        HISTORY,
        FAVORITE,
        SUBSCRIBE
    }

    override fun createPresenter(): ShareContract.SharePresenter {
        return SharePresenterImpl(this, this)
    }

    override fun getLayoutId(): Int {
        // Set here so that the on-screen keyboard neither resizes nor pans this window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return R.layout.activity_myrecord
    }

    override fun initViews() {
        findViewById<AutoRelativeLayout>(R.id.mRootView)
            .background = DrawableUtils.getDrawable(this, R.mipmap.bg_home)

        val currentTab = intent.getStringExtra("tab_selection")


        // When the user's restricted status equals "1" in either mode, a fourth button and a
        // restricted FavoriteFragment are appended as a pair, keeping both lists the same length.
        if (UserSessionManager.getUserInfo()?.restrictedStatus == "1" &&
            (ProductRegistry.getInstance().isPersonalMode || ProductRegistry.getInstance().isEnterpriseMode)) {
            findViewById<RadioButton>(R.id.mRbAdult).visibility = View.VISIBLE
            tabButtons.add(findViewById<RadioButton>(R.id.mRbAdult))
            val fragment = FavoriteFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("is_restricted", true)
            }
            fragments.add(fragment)
        }

        // Matches the extra against the enum names, for example "FAVORITE" gives 1. A null or
        // unknown value gives 0, and the extra fourth tab can never be chosen here.
        selectedIndex = if(currentTab == TabType.HISTORY.toString()) {
            0
        } else if(currentTab == TabType.FAVORITE.toString()) {
            1
        } else if(currentTab == TabType.SUBSCRIBE.toString()) {
            2
        } else {
            0
        }

        initTabs()
        // Gaining focus fires the listener set in initTabs, which selects and shows the starting
        // fragment.
        tabButtons[selectedIndex].requestFocus()
    }

    private fun initTabs() {

        tabButtons.forEachIndexed { index, radioButton ->
            AutoUtils.auto(radioButton)
            AutoUtils.autoTextSize(radioButton)
            radioButton.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        (view as RadioButton).isChecked = true
                        selectTab(index)
                    }
                }

            // Back inside a fragment returns focus to its own tab button.
            fragments[index].setOnBackListener {
                radioButton.requestFocus()
            }
        }
    }

    private fun selectTab(index: Int) {
        // Updated before the isFinishing check, so onKeyDown tracks the focused tab even when no
        // transaction runs.
        selectedIndex = index
        if (isFinishing) {
            return
        }

        val selectedFragment = fragments[index]
        supportFragmentManager.beginTransaction()
            .replace(findViewById<AutoFrameLayout>(R.id.mRightContainerLayout).id, selectedFragment)
            .commitAllowingStateLoss()

        currentFragment = selectedFragment
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Tab key events are consumed so they never move focus.
        if (event.keyCode == KeyEvent.KEYCODE_TAB) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        // The fragment only gets first chance at a key while focus is inside it, not on a tab
        // button.
        if (!tabButtons[selectedIndex].hasFocus()) {
            currentFragment?.let {
                // 让当前分页先处理按键事件
                if (it.handleKeyEvent(keyCode, event)) {
                    return true
                }
            }
        }

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!tabButtons[selectedIndex].hasFocus()) {
                    return false
                }

                // Right from a focused tab moves focus into the shown fragment; from inside the
                // fragment it is left unhandled.
                currentFragment?.requestInitialFocus()
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
            else -> {}
        }

        return false
    }

}
