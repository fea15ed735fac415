/*
 * Implements the history contract's presenter with empty start and stop hooks, so it sends no
 * requests.
 */
package com.brivotra.account.presenter

import com.brivotra.account.contract.HistoryContract
import com.module.ui.BaseActivity

class HistoryPresenter(private var activity: BaseActivity, private var view: HistoryContract.HistoryView) :
    HistoryContract.HistoryPresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }

}
