package com.brivotra.account.presenter

import com.brivotra.account.contract.SearchContract
import com.module.ui.BaseActivity

/**
 * Holds the activity and view only; the start and stop hooks do nothing.
 */
class SearchPresenter(private var activity: BaseActivity, private var view: SearchContract.SearchView) :
    SearchContract.SearchPresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }

}
