/*
 * Drives a content detail screen by turning view requests into network calls and their results
 * back into view updates. onStart only asks the view to request detail, and the item request
 * itself is sent from loadDetail. Favorite and subscription changes each go through a busy flag
 * that is set when a request is sent and cleared by that request's success or error callback. Most
 * request helpers are created lazily and report to this class, either directly or through small
 * anonymous adapters that forward to its public methods.
 */
package com.prinolix.presenter

import com.module.ui.BaseActivity
import com.rentarex.callback.AddSubscribeView
import com.rentarex.callback.FavoriteView
import com.rentarex.callback.RemoveFavoritesView
import com.rentarex.callback.ProgramDetailCallback
import com.rentarex.callback.SearchByContentView
import com.rentarex.callback.SourceCallback
import com.rentarex.callback.SubscribeView
import com.rentarex.bean.SubTitleResult
import com.rentarex.presenter.AddSubscribePresenter
import com.rentarex.presenter.FavoritePresenter
import com.rentarex.presenter.RemoveFavoritesPresenter
import com.rentarex.presenter.GetItemDataPresenter
import com.rentarex.presenter.SearchByContentPresenter
import com.rentarex.presenter.SubTitlePresenter
import com.rentarex.presenter.DelSubscribePresenter
import com.rentarex.result.AddSubscribeResult
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.FavoriteList
import com.rentarex.result.GetItemDataResult
import com.rentarex.result.SearchByContentResultData
import com.rentarex.result.SubscribeData
import com.rentarex.result.SubscribeListData
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.d.a.a.SearchContract

/**
 * Every network callback below updates the view, so requests are tied to the activity lifecycle
 * through lifecycleTransformer.
 */
class DetailPresenter(private var activity: BaseActivity, private var view: SearchContract.View2) :
        ProgramDetailCallback, SourceCallback, AddSubscribeView, SubscribeView, SearchContract.Presenter {

    private val className = this.javaClass.simpleName
    /**
     * Created on the first add request; its anonymous FavoriteView forwards both outcomes to
     * onFavIdsLoaded or onFavoriteError, so favoriteInProgress is cleared either way.
     */
    private val favoriteListRequest by lazy {
        FavoritePresenter(object : FavoriteView {
            override val lifecycleTransformer: LifecycleTransformer<*> get() = this@DetailPresenter.lifecycleTransformer<Any>()
            override fun showFavorites(favoriteList: List<FavIdDataItem>) = onFavIdsLoaded(favoriteList)
            override fun showError(code: String) = onFavoriteError(code)
        })
    }
    private val removeFavoritesRequest by lazy {
        RemoveFavoritesPresenter(object : RemoveFavoritesView {
            // RemoveFavoritesView declares the transformer as a generic method rather than a
            // property, but it still resolves to the same activity binding.
            override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = this@DetailPresenter.lifecycleTransformer()
            override fun onDeleteSuccess(favorite: FavoriteList?) = onFavoriteListLoaded(favorite)
            override fun onDeleteFailed(code: String) = onFavoriteListError(code)
        })
    }
    /**
     * These helpers take this presenter as their callback and report back through the overridden
     * methods further down.
     */
    private val addSubscribeRequest by lazy { AddSubscribePresenter(this) }
    private val unsubscribeRequest by lazy { DelSubscribePresenter(this) }
    private val subtitleRequest by lazy { SubTitlePresenter(this) }
    /**
     * Unlike the lazy helpers, these are replaced by a fresh instance on every loadDetail or
     * searchRelated call.
     */
    private var itemRequest: GetItemDataPresenter? = null
    private var searchRequest: SearchByContentPresenter? = null
    /**
     * Each flag is set when its request is sent and cleared in both its success and error
     * callbacks; a call made while it is set returns silently.
     */
    private var favoriteInProgress = false
    private var subscribeInProgress = false

    /**
     * Both lifecycleTransformer and lifecycleProvider return this binding, and every request
     * helper here receives it through one of them.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = lifecycleTransformer()

    override fun onStart() {
        view.requestDetail()
    }

    override fun onStop3() {

    }

    override fun loadDetail(contentId: String, type: String, key: String?) {
        itemRequest = GetItemDataPresenter(this)
        // The result arrives at showItemData or showError, and both of them hide the loading state
        // shown on the next line.
        itemRequest?.loadItemData(contentId, type, key)
        view.showLoading()
    }

    override fun searchRelated(type: String, contentId: String, pageIndex: Int, offset: Int) {
        searchRequest = SearchByContentPresenter(object : SearchByContentView {
            override val lifecycleTransformer: LifecycleTransformer<*> get() = this@DetailPresenter.lifecycleTransformer<Any>()
            override fun showSearchByContent(data: SearchByContentResultData) = onSearchResult(data)
            override fun showError(code: String) = onSearchError(code)
        })
        // pageIndex and offset come from the caller while the fourth argument is fixed at 50;
        // results go to onSearchResult or onSearchError, which leave the loading state alone.
        searchRequest?.searchByContent(type, contentId, pageIndex, 50, offset)
    }

    override fun showItemData(itemDataResult: GetItemDataResult) {
        view.hideLoading()
        val data = itemDataResult.data
        view.showAsset(data.assetData!!)
    }

    override fun showError(errCode: String) {
        view.hideLoading()
        view.showError(errCode)
    }

    fun onSearchResult(result: SearchByContentResultData) {
        view.showSearchResult(result)
    }

    fun onSearchError(errCode: String) {
        view.showRelatedError(errCode)
    }

    /**
     * addFavorite and removeFavorite share favoriteInProgress, so while either request is pending,
     * calls to both are ignored.
     */
    override fun addFavorite(type: String, name: String, contentId: String, isFavorite: Boolean) {
        if (favoriteInProgress) return
        favoriteInProgress = true

        view.showLoading()
        // The single contentId is wrapped in a one-element list, and isFavorite is passed through
        // unchanged.
        favoriteListRequest.addFavorite(type, mutableListOf(contentId), isFavorite)
    }

    fun onFavIdsLoaded(favId: List<FavIdDataItem>) {
        // The flag is cleared before the view is notified, so the view can start another favorite
        // request from inside onFavoriteAdded.
        favoriteInProgress = false

        view.hideLoading()
        view.onFavoriteAdded(favId)
    }

    fun onFavoriteError(errCode: String) {
        favoriteInProgress = false

        view.hideLoading()
        view.showAddFavoriteError(errCode)
    }

    override fun removeFavorite(id: Int) {
        if (favoriteInProgress) return
        favoriteInProgress = true

        view.showLoading()
        // Removal also sends a one-element list; its outcome comes back through the anonymous
        // RemoveFavoritesView to onFavoriteListLoaded or onFavoriteListError.
        removeFavoritesRequest.removeFavorites(mutableListOf(id), null)
    }

    fun onFavoriteListLoaded(favoriteList: FavoriteList?) {
        favoriteInProgress = false

        view.hideLoading()
        view.onFavoriteRemoved(favoriteList)
    }

    fun onFavoriteListError(errCode: String) {
        favoriteInProgress = false

        view.hideLoading()
        view.showRemoveFavoriteError(errCode)
    }

    /**
     * subscribe and unsubscribe share subscribeInProgress; only one subscribe or unsubscribe
     * request runs at a time.
     */
    override fun subscribe(mType: String, contentId: String) {
        if (subscribeInProgress) return
        subscribeInProgress = true

        view.showLoading()
        addSubscribeRequest.addSubscribe(mType, contentId)
    }

    override fun onSubscribeAdded(bean: AddSubscribeResult) {
        // As in the favorite callbacks, clearing the flag first lets the view start a new
        // subscribe or unsubscribe call while it handles this result.
        subscribeInProgress = false

        view.hideLoading()
        view.showSubscribeResult(bean.data)
    }

    override fun onSubscribeError(errCode: String) {
        subscribeInProgress = false

        view.hideLoading()
        view.showSubscribeError(errCode)
    }

    override fun unsubscribe(id: Int) {
        if (subscribeInProgress) return
        subscribeInProgress = true

        view.showLoading()
        // The result arrives at onDeleteSuccess or onDeleteFailed, and both of them clear
        // subscribeInProgress.
        unsubscribeRequest.deleteSubscriptions(mutableListOf(id), null)
    }

    override fun onDeleteSuccess(data: SubscribeData?) {
        subscribeInProgress = false

        view.hideLoading()
        // The returned SubscribeData is not passed on; the view is only told that the unsubscribe
        // finished.
        view.onUnsubscribed()
    }

    override fun onDeleteFailed(errCode: String) {
        subscribeInProgress = false

        view.hideLoading()
        view.showUnsubscribeError(errCode)
    }

    override fun onSubscribeSuccess(data: SubscribeListData) {
    }

    override fun loadSubtitle(programId: String) {
        // No flag or loading state guards subtitles, so repeated calls each send their own
        // request.
        subtitleRequest.loadSubTitles(programId)
    }

    override fun onSubTitleSuccess(result: SubTitleResult, programId: String) {
        view.showSubtitle(result, programId)
    }

    override fun onSubTitleError(errCode: String) {
        view.showSubtitleError(errCode)
    }
}
