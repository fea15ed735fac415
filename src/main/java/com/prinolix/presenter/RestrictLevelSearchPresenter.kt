/*
 * Runs a paged name search and loads a scaled image, passing results, empty states and errors to
 * an ImageContract view. search starts a new query at page 1, loadNextPage moves to the next page,
 * and the callbacks showSearchResults, showEmpty and showError use pageIndex to tell whether the
 * first page or a later page is being answered. keyword and pageIndex are shared by all these
 * calls, so a failed request rolls pageIndex back and, on the first page, also clears keyword.
 */
package com.prinolix.presenter

import android.graphics.Bitmap
import android.text.TextUtils
import com.common.utils.device.BitmapUtils
import com.core.layout.RxSchedulers
import com.module.ui.BaseActivity
import com.module.util.EventTracker
import com.rentarex.presenter.BlSearchByNamePresenter
import com.rentarex.result.AssetList
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.view.SearchByNameView
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.d.a.a.ImageContract
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable

class RestrictLevelSearchPresenter(
    private val activity: BaseActivity,
    private val view: ImageContract.View2
) : SearchByNameView, ImageContract.Presenter {

    private val TAG = "RestrictLevelSearchPresenter"

    private val searchApi: BlSearchByNamePresenter by lazy { BlSearchByNamePresenter(this) }
    private var keyword: String = ""
    /**
     * Copy of the last submitted keyword, which loadNextPage uses to restore keyword after
     * showError has cleared it.
     */
    private var retryKeyword: String = ""
    /**
     * Page currently requested: 0 until search runs, then 1 for a new query and higher for later
     * pages.
     */
    private var pageIndex: Int = 0

    private val pageSize = 20

    override fun onStart() {
        // do nothing
    }

    override fun onStop3() {
        // do nothing
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun loadImage(url: String) {
        Observable.just(url)
            .map {
                // The bitmap is built as a square whose side is 320 scaled to the screen width by
                // AutoUtils.getPercentWidthSize.
                BitmapUtils.createBitmap(it, AutoUtils.getPercentWidthSize(320), AutoUtils.getPercentWidthSize(320))
            }
            .compose(activity.bindToLifecycle())
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ bitmap -> showBitmap(bitmap) }, { e -> showImageError(e) })
    }

    private fun showBitmap(bitmap: Bitmap) {
        view.showImage(bitmap)
    }

    private fun showImageError(e: Throwable) {
        e.printStackTrace()
        // A failed image load is shown as no image by passing null.
        view.showImage(null)
    }

    override fun search(searchStr: String?) {
        // Blank input, or the same text as the active keyword, sends no request.
        if (searchStr.isStringEmpty() || TextUtils.equals(searchStr, keyword)) {
            return
        }
        pageIndex = 1
        // The non-null assertion relies on isStringEmpty having already returned for null.
        keyword = searchStr!!
        retryKeyword = keyword
        view.showLoading()
        searchApi.searchByName(null, keyword, "1", pageSize, pageIndex, null)
        EventTracker.logSearchEvent("EVENT_SEARCH_BL", keyword, 1)
    }

    override fun loadNextPage() {
        // 加载下一页
        if (keyword.isEmpty()) {
            // After a first-page failure keyword is empty, so the next page reuses the last
            // submitted text.
            keyword = retryKeyword
        }
        // For example, after search the index is 1 and the first call here asks for page 2; if
        // that fails, showError brings it back to 1.
        pageIndex++
        view.showLoading()
        searchApi.searchByName(null, keyword, "1", pageSize, pageIndex, null)
    }

    /**
     * The ArrayList callback is passed straight on to the List version.
     */
    override fun showSearchResult(list: ArrayList<AssetList?>, total: Int, keyword: String) = showSearchResults(list, total, keyword)

    override fun showSearchResults(assetLists: List<AssetList?>, total: Int, searchStr: String) {
        view.hideLoading()
        // A page index of 1 or less (0 after a failed page is rolled back) replaces the whole page.
        // Higher pages go to showAssets.
        if (pageIndex <= 1) {
            if (total > 0 && !assetLists.isListEmpty()) {
                view.showAssetsPage(assetLists, total)
            } else {
                view.showEmpty()
            }
        } else {
            view.showAssets(assetLists)
        }
    }

    override fun showError(errCode: String, searchStr: String) {
        // Clearing the keyword after a first-page failure lets the same text be searched again.
        // Otherwise the equality check in search would skip it.
        if (pageIndex <= 1) {
            keyword = ""
        }
        // 请求失败，则重置为上一次的页序号
        pageIndex--
        view.hideLoading()
        view.showError(errCode)
    }

    override fun showEmpty() {
        view.hideLoading()
        // An empty answer for a later page only hides the loading state, so assets already shown
        // stay in place.
        if (pageIndex <= 1) {
            view.showEmpty()
        }
    }
}
