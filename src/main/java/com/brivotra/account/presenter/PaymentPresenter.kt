package com.brivotra.account.presenter

import com.brivotra.account.contract.PaymentContract
import com.module.ui.BaseActivity

/**
 * Holds the activity and view only; the start and stop hooks do nothing.
 */
class PaymentPresenter(private var activity: BaseActivity, private var view: PaymentContract.PaymentView) :
    PaymentContract.PaymentPresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }

}
