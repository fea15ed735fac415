/*
 * Requests recommendations for a set of codes and reports the answer to the view. When the answer
 * is not empty, it also stores a derived service time in the cache. A missing data object or an
 * empty recommendList is treated as an error with a fixed code. Request failures become a code
 * from resolveErrorCode.
 */
package com.rentarex.presenter

import android.os.SystemClock
import com.norvanex.task.TimeClock
import com.common.utils.cache.CacheUtils
import com.rentarex.AppInitializer
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetRecommendsResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.RecommendsView

class RecommendsPresenter(view: RecommendsView) : ValueHolder<RecommendsView>(view) {

    private val tag = "GetRecommendsModel"

    fun loadRecommends(recommendCodeArr: Array<String>) {
        PortalHelper.get()
            .getRecommends(recommendCodeArr)
            .bindLifecycle(getValue().lifecycleTransformer())
            .subscribe(RecommendsObserver(this))
    }

    class RecommendsObserver internal constructor(presenter: RecommendsPresenter) : BaseObserver<GetRecommendsResult>() {

        private val presenter: RecommendsPresenter

        init {
            this.presenter = presenter
        }

        override fun onNext(result: GetRecommendsResult) {
            super.onNext(result)
            if (null != result.data && !result.data!!.recommendList.isListEmpty()) {
                presenter.getValue().onRecommendsSuccess(result)

                //推荐位接口回来的时候，存Service Time
                val realService =
                    TimeClock.currentTime() + SystemClock.elapsedRealtime() - (CacheUtils
                        .getValue(AppInitializer.AppContext.get(), "dcs_realtime", 0L) as Number).toLong()
                CacheUtils
                    .putValue(AppInitializer.AppContext.get(), "service_time_recommends", realService)
            } else {
                presenter.getValue().onRecommendsError("portal100022")
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.getValue().onRecommendsError(error.resolveErrorCode("eb2", "500", "500"))
        }
    }
}
