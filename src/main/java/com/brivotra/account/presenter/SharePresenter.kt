package com.brivotra.account.presenter

import com.brivotra.account.contract.ShareContract
import com.module.ui.BaseActivity

/**
 * Holds the activity and view only; the start and stop hooks do nothing.
 */
class SharePresenter(private var activity: BaseActivity, private var view: ShareContract.ShareView) :
    ShareContract.SharePresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }

}
