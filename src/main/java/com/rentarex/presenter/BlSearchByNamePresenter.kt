/*
 * Searches by name through PortalHelper and shows the results on SearchByNameView. When the reply
 * has items, a second Observable flattens every SearchItem's itemList into one list and posts it
 * with the total size and the search key; otherwise the view shows an empty state. One Disposable
 * is tracked: on subscribe, each new search disposes the previous one, and the inner flattening
 * subscription then takes its place.
 */
package com.rentarex.presenter

import com.core.layout.RxSchedulers
import com.rentarex.view.SearchByNameView
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.AssetList
import com.rentarex.result.SearchByNameResult
import com.rentarex.result.SearchItem
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.resolveErrorCode
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * 根据名称搜索
 */
class BlSearchByNamePresenter(view: SearchByNameView) :
    ValueHolder<SearchByNameView>(view) {

    /**
     * Holds the latest search subscription, which is replaced by the inner flattening subscription
     * once results arrive.
     */
    private var disposable: Disposable? = null

    private val mode: String = "BlSearchByNameModel"

    fun updateDisposable(d: Disposable?) {
        disposable = d
    }

    /**
     * The parameter named value shadows the ValueHolder property, so inside this method the view
     * is reached as this.value and value is the search key.
     */
    fun searchByName(
        serviceName: String?,
        value: String,
        type: String,
        pageIndex: Int,
        pageSize: Int,
        sortType: String?
    ) {
        bindLifecycle(
            PortalHelper.get().searchByNameAsync(
                serviceName,
                value,
                type,
                pageIndex,
                pageSize,
                sortType
            ),
            this.value.lifecycleTransformer()
        )
            .subscribe(SearchByNameObserver(this, value))
    }

    private fun clearDisposable() {
        disposable?.also {
            disposeQuietly(it)
        }
        disposable = null
    }

    class SearchByNameObserver(
        private val presenter: BlSearchByNamePresenter,
        private val searchKey: String
    ) : BaseObserver<SearchByNameResult>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Disposing the previous search first means a slow earlier reply cannot overwrite the
            // results for the new key.
            presenter.clearDisposable()
            presenter.updateDisposable(d)
        }

        override fun onNext(t: SearchByNameResult) {
            super.onNext(t)
            val searchData = t.data
            if (searchData != null) {
                if (!isListEmpty(searchData.searchItemList)) {
                    // Example: two SearchItems with itemLists of 3 and 0 entries produce a list of
                    // 3 assets, which is shown with the server's totalSize rather than that count.
                    val inner = bindLifecycle(
                        Observable.just(searchData.searchItemList!!)
                            .map(::filterItems)
                            .compose(RxSchedulers.ioMain<List<AssetList?>>()),
                        presenter.value.lifecycleTransformer()
                    )
                        .subscribe { assetList ->
                            presenter.value.showSearchResults(
                                assetList, searchData.totalSize!!, searchKey
                            )
                        }
                    presenter.updateDisposable(inner)

                    return
                }
            }

            presenter.value.showEmpty()
        }

        /**
         * Items whose itemList is null or empty are skipped, and the output keeps the order of
         * sourceList.
         */
        private fun filterItems(sourceList: List<SearchItem>): List<AssetList> {
            var result = ArrayList<AssetList>()
            for (searchItem in sourceList) {
                if (!isListEmpty(searchItem.itemList)) {
                    result.addAll(searchItem.itemList!!)
                }
            }

            return result
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            val code = resolveErrorCode(e, "eb2", "500", "500")
            presenter.value.showError(code, searchKey)
        }
    }

}
