package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.SlbInfoCallback
import com.rentarex.cdn.CdnManager
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetSlbInfoBeanResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import io.reactivex.disposables.Disposable

/**
 * The line config (getSlbInfo): the CDN lists and play parameters go to CdnManager, then to the
 * view. reset() drops a request still under way, so an earlier answer is not taken after a newer
 * request.
 */
class ConfigRequest(view: SlbInfoCallback) : ValueHolder<SlbInfoCallback>(view) {

    private var disposable: Disposable? = null

    fun reset() {
        disposable?.dispose()
        disposable = null
    }

    fun request(type: String, lang: String, codes: Array<String>) {
        PortalHelper.get().getSlbInfo(type, lang, codes)
            .bindLifecycle(value.bindLifecycle())
            .subscribe(object : BaseObserver<GetSlbInfoBeanResult>() {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                    super.onSubscribe(d)
                }

                override fun onNext(t: GetSlbInfoBeanResult) {
                    super.onNext(t)
                    CdnManager.updateSlbInfo(t.data)
                    t.data?.let { value.onSlbInfoSuccess(it) }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onSlbInfoFail(throwable.resolveErrorCode("EA7", "500", "500"))
                }
            })
    }

    fun fetch() = reset()

    fun fetch(type: String, lang: String, codes: Array<String>) = request(type, lang, codes)
}
