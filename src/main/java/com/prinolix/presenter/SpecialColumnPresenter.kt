/*
 * Loads the child columns under the column stored in RecommendCache as "Special_root" and shows
 * them, or an empty state, in a ColumnContract view. onStart sends the request, and either
 * onColumnContentsResult or onColumnContentsError then ends the loading state.
 */
package com.prinolix.presenter

import com.common.utils.config.ProductRegistry
import com.module.recommend.cache.RecommendCache
import com.module.ui.BaseActivity
import com.rentarex.callback.DataCallback
import com.rentarex.presenter.GetColumnContentsPresenter
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetColumnContentsResult
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.d.a.a.ColumnContract

class SpecialColumnPresenter(private val activity: BaseActivity, private val view: ColumnContract.View2) : DataCallback, ColumnContract.Presenter {

    private val columnApi: GetColumnContentsPresenter by lazy { GetColumnContentsPresenter(this) }
    private val modeFlag by lazy { if (ProductRegistry.instance.getProductAdapter().isModeEnabled()) "1" else "0" }

    override fun onStart() {
        val resultId = RecommendCache.instance.get("Special_root")
        // If the cache holds no ChildColumn under that key, nothing is requested and the loading
        // state is never shown.
        if (resultId is ChildColumn) {
            view.showLoading()
            columnApi.loadColumnContents(resultId.id, "1", 1, 1000, null, 0, modeFlag)
        }
    }

    override fun onStop3() {
        // do nothing
    }

    override fun onColumnContentsResult(result: GetColumnContentsResult, position: Int) {
        view.hideLoading()
        // A missing data object or child list counts as zero columns, so the non-null assertion
        // below is reached only when data exists.
        val childColumns = result.data?.childColumnList?.size ?: 0
        if (childColumns > 0) {
            view.showColumnContents(result.data!!)
        } else {
            view.showEmpty()
        }
    }

    override fun onColumnContentsError(errCode: String, position: Int, isGetContent: Boolean) {
        view.hideLoading()
        // Errors are shown as an empty screen, and the error code is not passed to the view.
        view.showEmpty()
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }
}
