/*
 * A presenter whose start and stop hooks do nothing, so it never drives its related view.
 */
package com.download.presenter

import com.download.detail.RelatedContract
import com.module.ui.BaseActivity

class EmptyActivityPresenter(private val activity: BaseActivity, private var view: RelatedContract.RelatedView) :
        RelatedContract.RelatedPresenter {

    override fun onStart() {

    }

    override fun onStop() {

    }

}
