/*
 * Holds an activity and its bind view for the bind contract; both lifecycle callbacks are empty,
 * so the presenter does nothing when invoked.
 */
package com.module.login.mvp.basic

import com.module.login.contract.activity.ActivityBindContract
import com.module.ui.BaseActivity

/**
 * desc: 执行控制类
 */
class ActivityBindPresenter(
        private val activity: BaseActivity,
        private val bindView: ActivityBindContract.ActivityBindView
) : ActivityBindContract.ActivityBindPresenterContract {

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

}
