/*
 * Runs paged keyword searches of type "4", 25 results per request, for a category view. search
 * resets to page 1 and clears the view, and loadNextPage moves to the next page. Both send their
 * request through a lazily created SearchPresenter, which reports back here.
 * onResourceSearchResult replaces or extends the shown list, and onSearchError rolls the page
 * back. page and keyword are the state these methods share. The other SearchCallback methods do
 * nothing.
 */
package com.prinolix.presenter.viewpager

import android.text.TextUtils
import com.module.basemvp.BasePresenterFragment
import com.module.util.EventTracker
import com.rentarex.callback.SearchCallback
import com.rentarex.presenter.SearchPresenter
import com.rentarex.result.AssetList
import com.rentarex.result.PersonSearchResult
import com.rentarex.result.ResourceSearchResult
import com.rentarex.result.SearchROrPData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.FragmentEvent
import com.prinolix.d.a.b.CategoryContract

class ResourceSearchPresenter(private val frag: BasePresenterFragment<CategoryContract.Presenter>, private val view: CategoryContract.View2)
    : SearchCallback, CategoryContract.Presenter {
    private val request by lazy { SearchPresenter(this) }
    private val pageSize = 25
    /**
     * 0 before any search. Set to 1 by search, and it can fall back to 0 after an empty or failed
     * first page.
     */
    private var page = 0
    private var keyword = ""

    override fun getKeyword() = keyword

    override fun search(searchWord: String?) {
        // Returns without a request for an empty word or for the current keyword, e.g. repeating
        // "cat" after it loaded does nothing.
        if (searchWord.isStringEmpty() || TextUtils.equals(searchWord, keyword)) {
            return
        }
        page = 1
        keyword = searchWord!!
        view.showLoading()
        view.clearResults()
        request.search(keyword, "4", page, pageSize)
        // Logged only for a new keyword, never for later pages.
        EventTracker.logSearchEvent("EVENT_SEARCH_GLOBAL", keyword, 1)
    }

    /**
     * Checks neither keyword nor total: before any search it requests page 1 with an empty
     * keyword.
     */
    override fun loadNextPage() {
        page++
        view.showLoading()
        request.search(keyword, "4", page, pageSize)
    }

    override fun onResourceSearchResult(result: ResourceSearchResult?, searchWord: String, type: String) {
        view.hideLoading()
        // Page 1 replaces the whole list. A zero total or an empty list shows the no-result view.
        if (page <= 1) {
            val totalSize = result?.totalSize ?: 0
            val resourceList = result?.resourceList
            if (totalSize != 0 && !isListEmpty(resourceList)) {
                view.showAssetsPage(resourceList!!, totalSize)
                return
            }
            // Unlike person search, an empty first page drops page to 0, so the next loadNextPage
            // requests page 1 again.
            page--
            view.showNoResult()
            return
        }
        val resourceList = result?.resourceList
        // A later page with no items leaves the shown list as it is, while page stays advanced.
        if (isListEmpty(resourceList)) {
            return
        }
        view.showAssets(resourceList!!)
    }

    override fun onSearchDataResult(result: SearchROrPData, searchWord: String, type: String?) {
    }

    override fun onSearchError(errCode: String, searchWord: String, type: String?) {
        // Clearing the keyword lets search accept the same word again after a first-page
        // failure.
        if (page <= 1) {
            keyword = ""
        }
        // Undoes the loadNextPage increment, e.g. 3 back to 2.
        page--
        view.hideLoading()
        view.showError(errCode)
    }

    override fun onPersonSearchResult(result: PersonSearchResult?, searchWord: String, type: String) {
    }

    override fun onAssetListResult(data: List<AssetList>, page: Int, searchWord: String, type: String) {
    }

    override fun onAssetListMoreResult(data: List<AssetList>, page: Int, searchWord: String, type: String) {
    }

    override fun onStart() {
    }

    override fun onStop3() {
    }

    /**
     * Streams bound with this end when the fragment detaches.
     */
    override fun <T> bindLifecycle(): LifecycleTransformer<T> = frag.bindUntilEvent(FragmentEvent.DETACH)
}
