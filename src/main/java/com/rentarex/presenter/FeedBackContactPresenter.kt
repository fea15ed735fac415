/*
 * Fetches customer-service contact details for an app id and hands the whole result to
 * FeedBackContactView without checking returnCode. On failure, the stack trace is printed and the
 * view gets a code from resolveErrorCode.
 */
package com.rentarex.presenter

import com.rentarex.view.FeedBackContactView
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.FeedBackContactResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * 获客服联系方式
 */
class FeedBackContactPresenter(view: FeedBackContactView) : ValueHolder<FeedBackContactView>(view) {

    /**
     * appid is forwarded unchanged to getFeedbackContact, and the request ends with the view's
     * lifecycle.
     */
    fun loadFeedBackContact(appid: String) {
        bindLifecycle(
            PortalHelper.get().getFeedbackContact(appid),
            value.lifecycleTransformer()
        ).subscribe(FeedBackContactObserver(this))
    }

    class FeedBackContactObserver(private val presenter: FeedBackContactPresenter) :
        BaseObserver<FeedBackContactResult>() {

        override fun onNext(t: FeedBackContactResult) {
            super.onNext(t)
            presenter.value.showContact(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            val code = resolveErrorCode(e, "eb2", "500", "500")
            e.printStackTrace()
            presenter.value.showError(code)
        }

    }

}
