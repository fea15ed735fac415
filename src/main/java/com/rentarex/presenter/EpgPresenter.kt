/*
 * Fetches the EPG for one channel over a number of days and passes the data to the held EpgView,
 * bound to its lifecycle.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.EpgResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.EpgView

/**
 * Description:Loads the EPG of a channel
 */
class EpgPresenter(view: EpgView) : ValueHolder<EpgView>(view) {

    /**
     * extra is never sent to the server; it is kept in the observer and handed back with both the
     * loaded data and the error code, so callers can tag a request.
     */
    fun loadEpg(channelCode: String, dayCount: Int, extra: String? = null){
        PortalHelper.get().getEpg(channelCode,dayCount).bindLifecycle(value.lifecycleTransformer()).subscribe(EpgObserver(this,extra))
    }

    private class EpgObserver(private val outer:EpgPresenter,private val extra:String?):BaseObserver<EpgResult>(){
        override fun onNext(t: EpgResult) {
            super.onNext(t)
            outer.value.onEpgLoaded(t.data,extra)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // The error is mapped with "eb2", "500", "500", and extra is returned with it.
            outer.value.onEpgFailed(e.resolveErrorCode("eb2",  "500",  "500"),extra)
        }

    }
}
