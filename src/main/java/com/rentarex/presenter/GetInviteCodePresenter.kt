/*
 * Fetches an invite code and shows it on an InviteCodeCallback when one is present. A blank code
 * and a request failure both go to showInviteCodeError, and the view can tell them apart only by
 * the code string passed.
 */
package com.rentarex.presenter

import android.text.TextUtils
import com.rentarex.api2.PortalHelper
import com.rentarex.callback.InviteCodeCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetInviteCodeResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class GetInviteCodePresenter(view: InviteCodeCallback) : ValueHolder<InviteCodeCallback>(view) {

    private val tag = "GetInviteCodeModel"

    fun loadInviteCode() {
        val observable = PortalHelper.get().getInviteCode()
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(GetInviteCodeSubscriber(this))
    }

    class GetInviteCodeSubscriber(private val presenter: GetInviteCodePresenter) : BaseObserver<GetInviteCodeResult>() {

        override fun onNext(getInviteCodeResult: GetInviteCodeResult) {
            super.onNext(getInviteCodeResult)
            // TextUtils.isEmpty is true for null data, a null code or an empty string, and the
            // view then gets an empty error code rather than a server code.
            if (TextUtils.isEmpty(getInviteCodeResult.data?.inviteCode)) {
                presenter.value.showInviteCodeError("")
            } else {
                // The check above already ruled out null data and a null code, so the !!
                // assertions do not throw here.
                presenter.value.showInviteCode(getInviteCodeResult.data!!.inviteCode!!)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Request failures pass a code resolved from eb2, 500 and 500, unlike the empty string
            // used for a blank code.
            presenter.value.showInviteCodeError(resolveErrorCode(e, "eb2", "500", "500"))
        }

    }

}
