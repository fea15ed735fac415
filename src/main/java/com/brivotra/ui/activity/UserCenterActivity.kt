/*
 * Hosts the user-center screen. It inflates activity_usercenter, builds a UserCenterPresenter that
 * gets this activity as both its first and second argument, and finishes itself when a
 * ClosePersonalEvent is delivered on the main thread.
 */
package com.brivotra.ui.activity

import com.brivotra.R
import com.brivotra.account.contract.SearchContract
import com.brivotra.mvp.presenter.activity.UserCenterPresenter
import com.module.basemvp.BaseMvpActivity
import com.module.event.ClosePersonalEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserCenterActivity : BaseMvpActivity<SearchContract.SearchPresenter>(), SearchContract.SearchView {
    private var loaded = false

    /** Set by the route (the live part opens this page to switch restriction). */
    @JvmField
    var needPerformCrSwitch = false

    /**
     * Returns the route-supplied needPerformCrSwitch flag as is, so it is true only when the route
     * set it.
     */
    fun registerStateListener(): Boolean = needPerformCrSwitch

    override fun getLayoutId(): Int {
        return R.layout.activity_usercenter
    }

    override fun initViews() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePersonalMessage(event: ClosePersonalEvent) {
        finish()
    }

    override fun createPresenter(): SearchContract.SearchPresenter {
        return UserCenterPresenter(this, this)
    }

    fun isAvailable(): Boolean {
        return loaded
    }

}
