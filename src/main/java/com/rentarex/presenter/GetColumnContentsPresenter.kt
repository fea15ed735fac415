/*
 * Requests a column's contents from PortalHelper and hands them to a DataCallback view. It has two
 * variants that differ only in threading: loadColumnContents composes SchedulerHelper.io2main(),
 * while loadColumnContentsAsync only subscribes on Schedulers.io(). Each request is bound to the
 * view's lifecycle transformer and subscribed with a per-call subscriber that carries the
 * columnId. When the child column list is not empty, the subscriber reports success, stores the
 * result as JSON under a per-column key and caches a computed time value per column.
 */
package com.rentarex.presenter

import android.os.SystemClock
import android.text.TextUtils
import com.norvanex.task.TimeClock
import com.common.utils.cache.CacheUtils
import com.common.utils.config.ProductRegistry
import com.core.layout.GsonProvider
import com.core.layout.SchedulerHelper
import com.rentarex.api2.PortalHelper
import com.rentarex.AppInitializer
import com.rentarex.callback.DataCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetColumnContentsResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.resolveErrorCode
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GetColumnContentsPresenter(view: DataCallback) : ValueHolder<DataCallback>(view) {

    private var tag = "GetColumnContentsModel"

    /**
     * 加载数据
     */
    fun loadColumnContents(
        clnt: Int?,
        rt: String?,
        page: Int,
        pageSize: Int?,
        contentType: Int?,
        columnId: Int,
        code: String?
    ) {
        // The columnId is not sent to the server; it only travels with the subscriber so the view
        // can tell which column a response or error belongs to.
        val observable: Observable<GetColumnContentsResult> = PortalHelper.get().getColumnContents(clnt, rt, page, pageSize, contentType, code)
            .compose(SchedulerHelper.io2main())
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(ColumnContentsMainSubscriber(this, columnId))
    }

    /**
     * 加载数据
     */
    fun loadColumnContentsAsync(
        clnt: Int?,
        rt: String?,
        page: Int,
        pageSize: Int?,
        contentType: Int?,
        columnId: Int,
        code: String?
    ) {
        // No observeOn is applied here, so this code does not move the ColumnContentsIoSubscriber
        // view callbacks to the main thread; the view has to cope with that itself.
        val observable = PortalHelper.get().getColumnContents(clnt, rt, page, pageSize, contentType, code)
            .subscribeOn(Schedulers.io())
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(ColumnContentsIoSubscriber(this, columnId))
    }

    /**
     * 网络接口请求，列表数据
     */
    class ColumnContentsMainSubscriber(
        private val presenter: GetColumnContentsPresenter,
        private val mColumnId: Int
    ) : BaseObserver<GetColumnContentsResult>() {

        /**
         * Handles a successful loadColumnContents response; super.onNext runs before any view
         * callback, so BaseObserver's own handling comes first.
         */
        override fun onNext(getColumnContentsResult: GetColumnContentsResult) {
            super.onNext(getColumnContentsResult)
            // When isListEmpty reports the child column list empty, the view gets code
            // portal100022 with the flag true. Data itself may be null here, which makes the
            // argument null. The flag true separates this case from request failures, which pass
            // false.
            if (isListEmpty(getColumnContentsResult.data?.childColumnList)) {
                presenter.value.onColumnContentsError("portal100022", mColumnId, true)
            } else {
                presenter.value.onColumnContentsResult(getColumnContentsResult, mColumnId)
                // The view is notified before serialization, so the early return or cache writes
                // below never withhold the result from the view.
                val json = GsonProvider.gson.toJson(getColumnContentsResult)
                // An empty JSON string skips both the bridging write and the time cache write.
                if (TextUtils.isEmpty(json)) {
                    return
                }
                // If moduleBridging is null, only this JSON write is skipped; the time value below
                // is still stored.
                ProductRegistry.instance.moduleBridging?.put("column_data_" + mColumnId, json)
                // The value is TimeClock now plus the current elapsedRealtime minus the cached
                // dcs_realtime, which defaults to 0. For example, now 1000, elapsedRealtime 5000
                // and dcs_realtime 4000 give 2000, while a missing dcs_realtime would give 6000.
                val serviceTime = (TimeClock.getInstance().now()
                        + SystemClock.elapsedRealtime() - CacheUtils.getInstance().getValue(AppInitializer.context, "dcs_realtime", 0L))
                CacheUtils.getInstance().putValue(AppInitializer.context, "service_time_column_" + mColumnId, serviceTime)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // resolveErrorCode reduces the throwable to a single code, given EA7, EA9 and 500, and
            // it is reported with the flag false.
            presenter.value.onColumnContentsError(resolveErrorCode(e, "EA7", "EA9", "500"), mColumnId, false)
        }
    }

    /**
     * 网络接口请求，列表数据
     */
    class ColumnContentsIoSubscriber(
        private val presenter: GetColumnContentsPresenter,
        private val mColumnId: Int
    ) : BaseObserver<GetColumnContentsResult>() {

        /**
         * Same handling as ColumnContentsMainSubscriber.onNext; any change to the empty check,
         * cache keys or time formula has to be made in both subscribers.
         */
        override fun onNext(getColumnContentsResult: GetColumnContentsResult) {
            super.onNext(getColumnContentsResult)
            if (isListEmpty(getColumnContentsResult.data?.childColumnList)) {
                presenter.value.onColumnContentsError("portal100022", mColumnId, true)
            } else {
                presenter.value.onColumnContentsResult(getColumnContentsResult, mColumnId)
                val json = GsonProvider.gson.toJson(getColumnContentsResult)
                if (TextUtils.isEmpty(json)) {
                    return
                }
                ProductRegistry.instance.moduleBridging?.put("column_data_" + mColumnId, json)
                val serviceTime = (TimeClock.getInstance().now()
                        + SystemClock.elapsedRealtime() - CacheUtils.getInstance().getValue(AppInitializer.context, "dcs_realtime", 0L))
                CacheUtils.getInstance().putValue(AppInitializer.context, "service_time_column_" + mColumnId, serviceTime)
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Same error reporting as the loadColumnContents subscriber, with the flag false.
            presenter.value.onColumnContentsError(resolveErrorCode(e, "EA7", "EA9", "500"), mColumnId, false)
        }
    }
}
