/*
 * Holds an activity and its auth view for the auth contract; onCreate and onDestroy do nothing,
 * and no other behaviour is defined.
 */
package com.module.login.mvp.basic

import com.module.login.contract.activity.ActivityAuthContract
import com.module.ui.BaseActivity

class ActivityAuthPresenter(
        private val activity: BaseActivity,
        private val authView: ActivityAuthContract.ActivityAuthView
) : ActivityAuthContract.ActivityAuthPresenterContract {

    override fun onCreate() {}
    override fun onDestroy() {}

}
