/*
 * Searches assets by keyword and flattens the grouped reply into one list for the view. The reply
 * arrives in SearchByNameObserver, which starts a second stream that merges every non-empty
 * itemList. That stream is composed with RxSchedulers.ioToMain and delivers the merged list with
 * the total size and keyword. A single Disposable field tracks whichever stage is current: each
 * new search disposes it on subscribe, and onNext replaces it with the inner stream.
 */
package com.rentarex.presenter

import com.core.layout.RxSchedulers
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.AssetList
import com.rentarex.result.SearchByNameResult
import com.rentarex.result.SearchItem
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.SearchByNameView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/**
 * 描述：搜索界面Presenter
 */
class SearchByNamePresenter(view: SearchByNameView) : ValueHolder<SearchByNameView>(view) {
    private val tag = "SearchByNamePresenter"

    /**
     * Holds either the outer search subscription or, after a reply, the inner flattening one;
     * dispose clears it.
     */
    private var disposable: Disposable? = null
    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    fun searchByName(offset: Int, keyword: String, type: String, count: Int, assetTypeS: Int, albumCode: String?) {
        PortalHelper.api
                .searchByName(offset, keyword, type, count, assetTypeS, albumCode)
                .bindLifecycle(value.lifecycleTransformer)
                .subscribe(SearchByNameObserver(this, keyword))
    }

    private class SearchByNameObserver constructor(private val presenter: SearchByNamePresenter, private val keyword: String) : BaseObserver<SearchByNameResult>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // The previous search, or its inner stream, is disposed before the new subscription is
            // stored, so only the latest keyword's stream remains tracked.
            presenter.dispose()
            presenter.setDisposable(d)
        }

        override fun onNext(result: SearchByNameResult) {
            super.onNext(result)
            // Missing data or an empty group list shows an error with an empty code plus the
            // keyword.
            if (result.data == null || isListEmpty(result.data!!.searchItemList)) {
                presenter.value.showError("", keyword)
                return
            }

            //切换线程获取数据, 分项类转化为总项列表
            val inner = Observable.just(result.data!!.searchItemList!!)
                    .map(Function<List<SearchItem>, ArrayList<AssetList?>> { searchItemList ->
                        val assetArrayList = ArrayList<AssetList?>()
                        // Example: groups holding 3, 0 and 2 items give one list of 5, and groups
                        // whose itemList is null or empty are skipped.
                        for (searchItem in searchItemList) {
                            if (!isListEmpty(searchItem.itemList)) {
                                assetArrayList.addAll(searchItem.itemList!!)
                            }
                        }
                        assetArrayList
                    })
                    .compose(RxSchedulers.ioToMain())
                    .bindLifecycle(presenter.value.lifecycleTransformer)
                    .subscribe { assetArrayList ->
                        presenter.value.showSearchResult(assetArrayList, result.data!!.totalSize!!, keyword)
                    }
            presenter.setDisposable(inner)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            val errorCode = e.resolveErrorCode("eb2", "500", "500")
            presenter.value.showError(errorCode, keyword)
        }


    }

    /**
     * 停止接口调用和销毁
     */
    private fun dispose() {
        if (disposable != null) {
            disposable!!.disposeQuietly()
        }
        disposable = null
    }
}
