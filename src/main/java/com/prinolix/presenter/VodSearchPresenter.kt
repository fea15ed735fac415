/*
 * Fetches the asset shelf for the currently cached recommend column in two network steps and then
 * pages through it locally. The column contents request yields a child column id, that id drives
 * the shelf request, and the returned asset list is cached in shelfAssets. Later loadHotAssets
 * calls slice that cache into pages of pageSize without touching the network, wrapping back to the
 * start. Thumbnails are decoded separately through an Rx chain bound to the activity.
 */
package com.prinolix.presenter

import android.graphics.Bitmap
import com.common.utils.config.ProductRegistry
import com.common.utils.device.BitmapUtils
import com.core.layout.RxSchedulers
import com.module.codeprop.AppConfig
import com.module.recommend.cache.RecommendCache
import com.module.ui.BaseActivity
import com.rentarex.callback.DataCallback
import com.rentarex.callback.ShelfCallback
import com.rentarex.presenter.GetColumnContentsPresenter
import com.rentarex.presenter.ShelvePresenter
import com.rentarex.result.AssetList
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetColumnContentsResult
import com.rentarex.result.GetShelveResult
import com.rentarex.rx.isListEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent
import com.prinolix.d.a.a.BitmapContract
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable

class VodSearchPresenter(private var activity: BaseActivity, private var view: BitmapContract.View2) :
        ShelfCallback, DataCallback,
        BitmapContract.Presenter {

    private val tag = "VodSearchPresenter"
    /**
     * columnPageSize is the size requested for the shelf, while pageSize is both the column
     * contents request size and the slice shown per page.
     */
    private val columnPageSize = 30
    private val pageSize = 10
    private val shelfRequest by lazy { GetColumnContentsPresenter(this) }
    private var pageIndex = 0
    private var shelfAssets: MutableList<AssetList>? = null
    /**
     * Read once on first use, so later changes in ProductRegistry do not alter the flag that is
     * sent.
     */
    private val modeFlag by lazy {
        if (ProductRegistry.instance.isEnabled()) "1" else "0"
    }
    private val columnRequest by lazy { ShelvePresenter(this) }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        // Network requests stay bound until DESTROY, while loadImage uses bindToLifecycle instead.
        return activity.bindUntilEvent(ActivityEvent.DESTROY)
    }

    override fun onStart() {
        loadHotAssets()
    }

    override fun onStop3() {

    }

    override fun loadHotAssets() {
        val column = RecommendCache.get(AppConfig.currentColumnKey())
        val childColumn = column as? ChildColumn
        // This reads as (id ?: 0) > 0, so a missing or non-ChildColumn cache entry does nothing
        // and shows no loading.
        if (childColumn?.id ?: 0 > 0) {
            if (shelfAssets.isListEmpty()) {
                view.showLoading2()
                shelfRequest.loadColumnContents(childColumn?.id, "0", 1, pageSize, null, 0, modeFlag)
            } else {
                loadNextPage()
            }
        }
    }

    override fun onColumnContentsResult(result: GetColumnContentsResult, index: Int) {
        // Only the first child column is used, and loading stays visible only when its id is
        // positive and the shelf request goes out; otherwise it is hidden here.
        val sent = result.data?.childColumnList?.getOrNull(0)?.id?.run {
            if (this > 0) {
                columnRequest.loadShelve(this, "2", columnPageSize, 1, null, 0)
                true
            } else false
        } ?: false
        if (!sent) view.hideLoading2()
    }

    override fun onColumnContentsError(errCode: String, index: Int, isEmpty: Boolean) {
        view.hideLoading2()
    }

    override fun onShelveSuccess(getShelveDataResult: GetShelveResult, index: Int) {
        val data = getShelveDataResult.data
        // If assetList is not a MutableList, the cast yields null and loadNextPage shows nothing.
        shelfAssets = data.assetList as? MutableList<AssetList>
        view.hideLoading2()
        loadNextPage()
    }

    // Shows the next page of cached assets, starting over once the end is reached.
    private fun loadNextPage() {
        if (shelfAssets.isListEmpty()) return
        // With 25 cached assets, pages 0, 1 and 2 show items 0–9, 10–19 and 20–24; on page 3
        // fromIndex is 30, which is at least 25, so it wraps to 0–9 and pageIndex becomes 1.
        var fromIndex = pageIndex * pageSize
        if (fromIndex >= shelfAssets?.size ?: 0) {
            pageIndex = 0
            fromIndex = 0
        }
        var toIndex = pageSize + fromIndex
        if (toIndex > shelfAssets?.size ?: 0) toIndex = shelfAssets?.size ?: 0
        val list = mutableListOf<AssetList>()
        for (pos in fromIndex until toIndex) {
            list.add(shelfAssets!![pos])
        }
        view.showAssets(list)
        pageIndex++
    }

    override fun onShelveError(errCode: String, index: Int) {
        view.hideLoading2()
        view.showShelveError(errCode, index)
    }

    override fun loadImage(url: String) {
        // Decoding happens in map, ahead of the RxSchedulers transformer, and any decode exception
        // is delivered to showThumbnailError.
        Observable.just(url).map { decodeThumbnail(it) }.compose(activity.bindToLifecycle()).compose(RxSchedulers.ioToMain()).subscribe({ showThumbnail(it) }, { showThumbnailError(it) })
    }

    /**
     * The 320 target size for both width and height goes through AutoUtils.getPercentWidthSize before decoding.
     */
    private fun decodeThumbnail(it: String) = BitmapUtils.decodeSampled(it, AutoUtils.getPercentWidthSize(320), AutoUtils.getPercentWidthSize(320))

    private fun showThumbnail(bitmap: Bitmap?) {
        view.showImage(bitmap)
    }

    private fun showThumbnailError(throwable: Throwable) {
        throwable.printStackTrace()
        // The error is printed and the view receives null instead of a bitmap.
        view.showImage(null)
    }
}
