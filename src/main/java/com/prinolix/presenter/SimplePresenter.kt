/*
 * Implements EmptyContract.Presenter with start and stop hooks that do no work, so it sends no
 * requests and makes no view calls.
 */
package com.prinolix.presenter

import com.module.ui.BaseActivity
import com.prinolix.d.a.a.EmptyContract

class SimplePresenter(private val activity: BaseActivity, private val view: EmptyContract.View2) : EmptyContract.Presenter {

    override fun onStart() {
        // do nothing
    }

    override fun onStop3() {
        // do nothing
    }
}
