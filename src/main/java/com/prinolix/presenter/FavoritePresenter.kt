package com.prinolix.presenter

import com.module.ui.BaseActivity
import com.rentarex.callback.FavoriteView
import com.rentarex.callback.RemoveFavoritesView
import com.rentarex.callback.ShelveCallback
import com.rentarex.presenter.RemoveFavoritesPresenter
import com.rentarex.presenter.ShelvePresenter
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.FavoriteList
import com.rentarex.result.GetShelveResult
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.d.a.a.FavoriteContract

class FavoritePresenter(private val activity: BaseActivity, private val view: FavoriteContract.View2) : ShelveCallback, FavoriteView, RemoveFavoritesView, FavoriteContract.Presenter {

    private val topicApi: ShelvePresenter by lazy { ShelvePresenter(this) }
    private val favoriteListApi: com.rentarex.presenter.FavoritePresenter by lazy { com.rentarex.presenter.FavoritePresenter(this) }
    private val favoriteDeleteApi: RemoveFavoritesPresenter by lazy { RemoveFavoritesPresenter(this) }
    /**
     * One flag guards both addFavorite and removeFavorite, so either blocks the other. It is
     * cleared by showFavorites, showError, onDeleteSuccess and onDeleteFailed. If none
     * of these arrives, both actions stay blocked.
     */
    private var requesting = false

    override fun onStart() {
        // do nothing
    }

    override fun onStop3() {
        // do nothing
    }

    override fun onShelveSuccess(getShelveDataResult: GetShelveResult, position: Int) {
        view.hideLoading()
        view.showData(getShelveDataResult.data)
    }

    override fun onShelveError(errCode: String, position: Int) {
        view.hideLoading()
        view.showError(errCode)
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override val lifecycleTransformer: LifecycleTransformer<*> get() = lifecycleTransformer<Any>()

    override fun loadTopic(id: Int) {
        view.showLoading()
        // Not guarded by the requesting flag. The outcome arrives through onShelveSuccess or
        // onShelveError.
        topicApi.loadShelve(id, "2", 200, 1, null, 0)
    }

    override fun addFavorite(id: Int) {
        if (requesting) {
            return
        }
        view.showLoading()
        // The id is sent as a string list here. removeFavorite sends it as an Int list.
        favoriteListApi.addFavorite("3", mutableListOf(id.toString()))
        requesting = true
    }

    override fun showFavorites(favId: List<FavIdDataItem>) {
        view.hideLoading()
        requesting = false
        view.showFavIds(favId)
    }

    override fun showError(errCode: String) {
        view.hideLoading()
        requesting = false
        view.onAddFailed(errCode)
    }

    override fun removeFavorite(id: Int) {
        if (requesting) {
            return
        }
        view.showLoading()
        favoriteDeleteApi.removeFavorites(mutableListOf(id), null)
        requesting = true
    }

    override fun onDeleteSuccess(favoriteList: FavoriteList?) {
        requesting = false
        view.hideLoading()
        view.onFavoriteRemoved()
    }

    override fun onDeleteFailed(errCode: String) {
        requesting = false
        view.hideLoading()
        view.onRemoveFailed(errCode)
    }
}
