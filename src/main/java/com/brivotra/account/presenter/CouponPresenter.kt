/*
 * Implements the coupon contract's presenter with empty start and stop hooks, so it sends no
 * requests.
 */
package com.brivotra.account.presenter

import com.brivotra.account.contract.CouponContract
import com.module.ui.BaseActivity

class CouponPresenter(private var activity: BaseActivity, private var view: CouponContract.CouponView) :
    CouponContract.CouponPresenter {

    override fun onStart() {
    }

    override fun onStop3() {
    }

}
