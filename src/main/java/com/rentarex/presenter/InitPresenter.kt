/*
 * Reports hardware information for the given Context and tells the view whether the report went
 * through. The request is subscribed on the io scheduler and is not passed through bindLifecycle.
 * Any emission that reaches onNext counts as success, with no check of the result body.
 */
package com.rentarex.presenter

import android.content.Context
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.InitView
import io.reactivex.schedulers.Schedulers

class InitPresenter(view: InitView) : ValueHolder<InitView>(view) {
    fun initialize(context: Context) {
        PortalHelper
                .api
                .reportHardInfo(context)
                .subscribeOn(Schedulers.io())
                .subscribe(object : BaseObserver<BaseResult>() {
                    override fun onNext(bean: BaseResult) {
                        super.onNext(bean)
                        value.showInitSuccess()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = e.resolveErrorCode("EA7", "EA9", "500")
                        value.showInitError(error)

                    }
                })
    }
}
