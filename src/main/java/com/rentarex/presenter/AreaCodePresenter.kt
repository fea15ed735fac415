/*
 * Fetches the international dialing area codes and passes them to AreaCodeView, with the request
 * tied to the view's lifecycle.
 */
package com.rentarex.presenter

import com.rentarex.view.AreaCodeView
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetAreaCodeResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * 获取国际区号
 */
class AreaCodePresenter(view: AreaCodeView) : ValueHolder<AreaCodeView>(view) {

    fun loadAreaCodes() {
        bindLifecycle(
            PortalHelper.get().getAreaCode(),
            value.lifecycleTransformer()
        ).subscribe(AreaCodeObserver(this))
    }

    class AreaCodeObserver(private val presenter: AreaCodePresenter) :
        BaseObserver<GetAreaCodeResult>() {

        override fun onNext(t: GetAreaCodeResult) {
            super.onNext(t)
            // A reply can arrive normally yet carry a returnCode other than "0"; the view then
            // gets that code as the error instead of the data, while transport failures go through
            // onError.
            if (t.returnCode == "0") {
                presenter.value.showAreaCodes(t)
            } else {
                presenter.value.showError(t.returnCode)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showError(resolveErrorCode(e, "EA7", "EA9", "500"))
        }

    }

}
