/*
 * Presents a filter screen. onStart loads the available filters, and loadFilteredAssets followed
 * by loadNextPage then pages through matching content 48 items at a time, reusing the stored
 * filter values. pageIndex is advanced before each request and rolled back in the content
 * callbacks when a page fails or comes back empty, so the next request asks for the same page
 * again. Separately, loadAssets links qualifying events into a chain of Holder nodes. It does this
 * only while toastReset is false, which a startup preference check allows only when today's date
 * is not yet stored.
 */
package com.prinolix.presenter

import android.text.TextUtils
import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.module.ui.BaseActivity
import com.module.util.PrefsManager
import com.rentarex.callback.FilterContentView
import com.rentarex.callback.FilterGenreView
import com.rentarex.presenter.FilterContentPresenter
import com.rentarex.presenter.FilterGenrePresenter
import com.rentarex.result.AssetList
import com.rentarex.result.FilterByContentResultData
import com.rentarex.result.FilterGenreResult
import com.rentarex.rx.isListEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.R
import com.prinolix.d.a.a.AssetContract
import io.reactivex.Observable

class FilterPresenter(
    private var activity: BaseActivity,
    private var view: AssetContract.View
) : FilterContentView, FilterGenreView, AssetContract.Presenter {

    companion object {
        private const val ASSET_COUNT = 48
        private const val TOAST_TIME_STAMP = "filter_toast_date"
        /**
         * True when the value stored under key equals today's date formatted as yyyy-MM-dd. A
         * missing value reads as empty and never matches.
         */
        private fun isStoredToday(key: String): Boolean {
            return TextUtils.equals(
                DateUtils.formatDate("yyyy-MM-dd"),
                PrefsManager.getPreferences().get(key, "")
            )
        }

        /**
         * Always returns true, and applyStoreResult writes that into toastReset, so counting stays
         * blocked.
         */
        private fun storeToday(key: String): Boolean {
            PrefsManager.getPreferences().put(key, DateUtils.formatDate("yyyy-MM-dd"))
            return true
        }
    }


    private val TAG = javaClass.simpleName
    private var pageIndex = 0
    private var header = 0
    /**
     * Number of linked Holder nodes, from 0 to 2. tailNode is the newest node and is set whenever
     * this is 1 or more.
     */
    private var pageCount = 0
    private var headNode: AssetContract.Holder? = null
    private var tailNode: AssetContract.Holder? = null
    /**
     * Starts true, so loadAssets ignores events until checkToastDate reports that no date for
     * today is stored.
     */
    private var toastReset = true
    private val genreApi by lazy { FilterGenrePresenter(this) }
    private val filterApi by lazy { FilterContentPresenter(this) }
    private var year = ""
    private var audio = ""
    private var genre = ""
    private var country = ""
    private val pageSize = ASSET_COUNT

    override fun onStart() {
        view.showLoading()
        checkToastDate()
        genreApi.loadYearFilter(activity.getString(R.string.filter_earlier_year))
    }

    override fun onStop3() {
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = activity.bindToLifecycle()

    /**
     * Preferences are read on an io thread and toastReset is set on the main thread. On error the
     * stack trace is only printed and toastReset stays true.
     */
    private fun checkToastDate() {
        Observable.just(TOAST_TIME_STAMP)
            .map { isStoredToday(it) }
            .compose(RxSchedulers.io2main())
            .subscribe(
                { applyCheckResult(it) },
                { logCheckError(it) }
            )
    }

    private fun saveToastDate() {
        // Set before the asynchronous store finishes, so further loadAssets events return early
        // right away.
        toastReset = true
        resetPaging()
        Observable.just(TOAST_TIME_STAMP)
            .map { storeToday(it) }
            .compose(RxSchedulers.io2main())
            .subscribe(
                { applyStoreResult(it) },
                { logStoreError(it) }
            )
    }

    private fun resetPaging() {
        headNode = null
        tailNode = null
        pageCount = 0
    }

    // Counts matching events in a row; the third one saves today's date and shows loading.
    override fun loadAssets(style: Int, type: Int) {
        if (toastReset) return
        when {
            // Any style other than 19 breaks the run and clears the chain.
            style != 19 -> {
                resetPaging()
            }
            headNode == null -> {
                // Only the first node needs type 54 or above; later nodes need only style 19.
                // Example: events (19,60), (19,10), (19,10) link two nodes, and the third event
                // reaches the else branch.
                if (type < 54) {
                    resetPaging()
                } else {
                    AssetContract.Holder().let {
                        headNode = it
                        tailNode = headNode
                    }
                    pageCount++
                }
            }
            pageCount < 2 -> {
                AssetContract.Holder().let {
                    tailNode!!.parent = it
                    tailNode = it
                }
                pageCount++
            }
            else -> {
                saveToastDate()
                view.showHandleLaterTip()
            }
        }
    }

    override fun onGenreLoaded(filterGenreResult: FilterGenreResult) {
        view.hideLoading()
        // data may be null, in which case every filter list is passed as null.
        filterGenreResult.data.let {
            view.showFilters(it?.tags, it?.fixYear, it?.originalCountry, it?.audio)
        }
    }

    override fun onGenreFailed(errorCode: String) {
        view.hideLoading()
        view.showError(errorCode)
    }

    override fun loadFilteredAssets(
        header: Int,
        year: String,
        audio: String,
        genre: String,
        country: String
    ) {
        this.header = header
        this.year = year
        this.audio = audio
        this.genre = genre
        this.country = country
        // A new filter restarts at page 1. The values are kept so loadNextPage can request later
        // pages with the same filter.
        pageIndex = 1
        view.showLoading()
        filterApi.loadFilteredContent(genre, year, audio, country, header, pageSize, pageIndex)
    }

    override fun loadNextPage() {
        pageIndex++
        view.showLoading()
        // Uses the filter values stored by loadFilteredAssets. If it is called before any filter
        // is set, it requests page 1 with empty strings and header 0.
        filterApi.loadFilteredContent(genre, year, audio, country, header, pageSize, pageIndex)
    }

    override fun onContentLoaded(result: FilterByContentResultData) {
        view.hideLoading()
        // pageIndex 1 or below counts as the first page. It is shown only when totalSize is above
        // 0 and the list is non-empty. Otherwise the index is rolled back, so page 1 goes to 0 and
        // the next loadNextPage asks for page 1 again.
        if (pageIndex <= 1) {
            val totalSize = result.totalSize ?: 0
            val assets = result.assetList
            if (totalSize > 0 && !isListEmpty(assets)) {
                view.showAssetsPage(assets as MutableList<AssetList>, totalSize)
            } else {
                pageIndex--
                view.onNoMoreResults(true)
            }
        } else {
            // Later pages are appended through showAssets. An empty page rolls the index back and
            // reports no more results.
            if (isListEmpty(result.assetList)) {
                pageIndex--
                view.onNoMoreResults(true)
            } else {
                view.showAssets(result.assetList as MutableList<AssetList>)
            }
        }
    }

    override fun onContentFailed(errCode: String) {
        // Rolls back the page, so the next loadNextPage retries the same one.
        pageIndex--
        view.hideLoading()
        // Shows a fixed message key rather than errCode.
        view.showToast("portal100022")
    }

    override fun onContentEmpty() {
        // Rolls back the page. onNoMoreResults gets true only when the index is back at 1 or
        // below.
        pageIndex--
        view.hideLoading()
        // Example: page 3 comes back empty, pageIndex drops to 2 and onNoMoreResults gets false.
        // If page 1 is empty, the index drops to 0 and it gets true.
        view.onNoMoreResults(pageIndex <= 1)
    }

    private fun applyCheckResult(result: Boolean) {
        toastReset = result
    }

    private fun applyStoreResult(result: Boolean) {
        toastReset = result
        resetPaging()
    }

    private fun logStoreError(e: Throwable) {
        e.printStackTrace()
    }

    private fun logCheckError(e: Throwable) {
        e.printStackTrace()
    }
}
