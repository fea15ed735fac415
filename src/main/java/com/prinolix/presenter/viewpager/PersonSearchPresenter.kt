package com.prinolix.presenter.viewpager

import android.text.TextUtils
import com.module.basemvp.BasePresenterFragment
import com.module.util.EventTracker
import com.rentarex.callback.SearchCallback
import com.rentarex.presenter.SearchPresenter
import com.rentarex.result.AssetList
import com.rentarex.result.PersonDetailInfo
import com.rentarex.result.PersonSearchResult
import com.rentarex.result.ResourceSearchResult
import com.rentarex.result.SearchROrPData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.FragmentEvent
import com.prinolix.d.a.b.PersonContract

class PersonSearchPresenter(private val frag: BasePresenterFragment<PersonContract.Presenter>, private val view: PersonContract.View2)
    : SearchCallback, PersonContract.Presenter {
    private val request by lazy { SearchPresenter(this) }
    private val pageSize = 25
    private var page = 0
    private var keyword = ""

    override fun getKeyword() = keyword

    override fun search(searchWord: String?) {
        // Blank input, or the keyword already loaded, is ignored so repeated calls don't restart
        // paging.
        if (searchWord.isStringEmpty() || TextUtils.equals(searchWord, keyword)) {
            return
        }
        // Pages are 1-based; each loadNextPage advances by one, e.g. 1 to 2 to 3.
        page = 1
        keyword = searchWord!!
        view.showLoading()
        view.clearResults()
        request.search(keyword, "3", page, pageSize)
        EventTracker.logSearchEvent("EVENT_SEARCH_GLOBAL", keyword, 2)
    }

    override fun loadNextPage() {
        page++
        view.showLoading()
        request.search(keyword, "3", page, pageSize)
    }

    override fun onPersonSearchResult(result: PersonSearchResult?, searchWord: String, type: String) {
        view.hideLoading()
        // Page 1 replaces the whole list. A zero total or an empty list shows the no-result view,
        // and page becomes 0 so the next loadNextPage asks for page 1.
        if (page <= 1) {
            val totalSize = result?.totalSize ?: 0
            val personList = result?.personList as? MutableList<PersonDetailInfo>
            if (totalSize != 0 && !isListEmpty(personList)) {
                view.showPersonsPage(personList!!, totalSize)
                return
            }
            page = 0
            view.showNoResult()
            return
        }
        // Later pages are appended; a missing list is dropped silently.
        val personList = result?.personList as? MutableList<PersonDetailInfo>
        personList ?: return
        getView().showPersons(personList)
    }

    fun getView(): PersonContract.View2 = view

    override fun onSearchDataResult(result: SearchROrPData, searchWord: String, type: String?) {
    }

    override fun onSearchError(errCode: String, searchWord: String, type: String?) {
        // Clearing the keyword after a first-page failure lets search accept the same word
        // again.
        if (page <= 1) {
            keyword = ""
        }
        // Undoes the loadNextPage increment, e.g. 3 back to 2. After a first-page failure page
        // becomes 0, so the next loadNextPage asks for page 1.
        page--
        view.hideLoading()
        view.showError(errCode)
    }

    override fun onAssetListResult(data: List<AssetList>, page: Int, searchWord: String, type: String) {
    }

    override fun onAssetListMoreResult(data: List<AssetList>, page: Int, searchWord: String, type: String) {
    }

    override fun onResourceSearchResult(result: ResourceSearchResult?, searchWord: String, type: String) {
    }

    override fun onStart() {
    }

    override fun onStop3() {
    }

    /**
     * Results keep arriving until the fragment detaches.
     */
    override fun <T> bindLifecycle(): LifecycleTransformer<T> = frag.bindUntilEvent(FragmentEvent.DETACH)
}
