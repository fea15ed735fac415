/*
 * Drives a shelf screen: loadShelve requests recommended columns and loadContent requests one page
 * of a shelf's content. Each request is sent only when the network is available; otherwise a
 * network tip toast is shown. Results come back through the ColumnView and ShelveCallback methods,
 * which pass the data or error codes on to the view. Every callback except
 * onRecommendColumnSuccess then calls showEmpty. Both request objects are created lazily on first
 * use, with this presenter as their callback.
 */
package com.prinolix.presenter

import com.common.utils.config.ProductRegistry
import com.module.ui.BaseActivity
import com.module.util.ToastUtils
import com.rentarex.callback.ColumnView
import com.rentarex.callback.ShelveCallback
import com.rentarex.presenter.RecommendColumnPresenter
import com.rentarex.presenter.ShelvePresenter
import com.rentarex.result.GetShelveResult
import com.rentarex.result.RecommendColumnContentDataBean
import com.pribera.utils.EnvironmentUtils
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent
import com.prinolix.R
import com.prinolix.d.a.a.ShelveContract

class ColumnPresenter(
    private var activity: BaseActivity,
    private var view: ShelveContract.View2
) : ColumnView, ShelveCallback, ShelveContract.Presenter {

    private val TAG = javaClass.simpleName
    private val contentApi: ShelvePresenter by lazy { ShelvePresenter(this) }
    private val shelveApi: RecommendColumnPresenter by lazy { RecommendColumnPresenter(this) }
    /**
     * Read from ProductRegistry once, on first use, and sent as the last argument of every column
     * request. Later changes to that setting are not seen by this instance.
     */
    private val flag: String by lazy { if (ProductRegistry.instance.isFlagEnabled()) "1" else "0" }

    override fun onStart() {
        view.showLoading()
    }

    override fun onStop3() {
    }

    /**
     * Streams bound with this are disposed when the activity reaches DESTROY.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> =
        activity.bindUntilEvent(ActivityEvent.DESTROY)

    fun loadShelve(shelveId: Int?, shelveType: String, style: Int) {
        if (EnvironmentUtils.isNetworkAvailable(activity)) {
            // Loading is hidden before the request starts, not when the result arrives.
            view.hideLoading()
            // Always asks for page 1 with up to 100 columns.
            shelveApi.loadColumns(shelveId, shelveType, 1, 100, null, flag)
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.net_state_tip_new), 0)
        }
    }

    fun cancelRequest() {
        // Only contentApi's request is cancelled. When the disposable is null the comparison is
        // false, so nothing happens.
        if (contentApi.disposable?.isDisposed == false) {
            contentApi.disposable?.dispose()
            contentApi.disposable = null
        }
    }

    fun loadContent(shelveId: Int, pageIndex: Int, pageSize: Int, style: Int?) {
        if (EnvironmentUtils.isNetworkAvailable(activity)) {
            view.hideLoading()
            contentApi.loadShelve(shelveId, "2", pageIndex, pageSize, style, 0)
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.net_state_tip_new), 0)
        }
    }

    override fun onRecommendColumnSuccess(data: RecommendColumnContentDataBean) {
        view.showRecommend(data)
    }

    override fun onRecommendColumnError(errCode: String) {
        view.showToggleResult(errCode, false)
        view.showEmpty()
    }

    override fun onShelveSuccess(getShelveDataResult: GetShelveResult, pageIndex: Int) {
        view.showShelve(getShelveDataResult, pageIndex)
        view.showEmpty()
    }

    override fun onShelveError(errCode: String, pageIndex: Int) {
        view.showErrorCode(errCode, pageIndex)
        view.showEmpty()
    }
}
