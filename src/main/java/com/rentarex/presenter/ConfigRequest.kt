package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.SlbInfoCallback
import com.rentarex.cdn.CdnManager
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetSlbInfoBeanResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.resolveErrorCode

/**
 * Fetches the device's play configuration (v10/getSlbInfo: CDN lines and play parameters) for a
 * type ("merge") and column codes, and hands it to CdnManager. A new request cancels the last.
 */
class ConfigRequest(view: SlbInfoCallback) : ValueHolder<SlbInfoCallback>(view) {

    private var observer: ConfigObserver? = null

    fun request(type: String, key: String, codes: Array<String>) {
        reset()
        val next = ConfigObserver(this)
        observer = next
        PortalHelper.get().getSlbInfo(type, key, codes)
            .bindLifecycle(value.bindLifecycle<GetSlbInfoBeanResult>())
            .subscribe(next)
    }

    /** Cancels the request in flight, if any. */
    fun reset() {
        observer?.disposable?.disposeQuietly()
        observer = null
    }

    fun fetch(type: String, key: String, codes: Array<String>) = request(type, key, codes)

    fun fetch() = reset()

    class ConfigObserver(private val presenter: ConfigRequest) : BaseObserver<GetSlbInfoBeanResult>() {
        override fun onNext(t: GetSlbInfoBeanResult) {
            super.onNext(t)
            val data = t.data
            if ("0" == t.returnCode && data != null) {
                CdnManager.updateSlbInfo(data)
                presenter.value.onSlbInfoSuccess(data)
            } else {
                presenter.value.onSlbInfoFail(t.returnCode)
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onSlbInfoFail(resolveErrorCode(throwable, "EA7", "500", "500"))
        }
    }
}
