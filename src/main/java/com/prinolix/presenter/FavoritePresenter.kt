package com.prinolix.presenter

import com.module.ui.BaseActivity
import com.rentarex.callback.FavoriteView
import com.rentarex.callback.FavoriteView2
import com.rentarex.callback.ShelveCallback
import com.rentarex.presenter.ShelvePresenter
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.FavoriteList
import com.rentarex.result.GetShelveResult
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.d.a.a.FavoriteContract

class FavoritePresenter(private val activity: BaseActivity, private val view: FavoriteContract.View2) : ShelveCallback, FavoriteView, FavoriteView2, FavoriteContract.Presenter {

    private val favoriteApi: ShelvePresenter by lazy { ShelvePresenter(this) }
    private val favoriteListApi: com.rentarex.presenter.FavoritePresenter by lazy { com.rentarex.presenter.FavoritePresenter(this) }
    private val favoriteDeleteApi: com.rentarex.presenter.FavoritePresenter3 by lazy { com.rentarex.presenter.FavoritePresenter3(this) }
    /**
     * One flag guards both addFavorite and checkFavorite, so either blocks the other. It is
     * cleared by showFavIds, showFavIdError, onFavoriteSuccess and showFavoriteListError. If none
     * of these arrives, both actions stay blocked.
     */
    private var requesting = false

    override fun onStart() {
        // do nothing
    }

    override fun onStop3() {
        // do nothing
    }

    override fun showShelve(getShelveDataResult: GetShelveResult, position: Int) {
        view.hideLoading()
        view.showData(getShelveDataResult.data)
    }

    override fun showShelveError(errCode: String, position: Int) {
        view.hideLoading()
        view.showError(errCode)
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun removeFavorite(id: Int) {
        view.showLoading()
        // Not guarded by the requesting flag. The outcome arrives through showShelve or
        // showShelveError.
        favoriteApi.loadShelve(id, "2", 200, 1, null, 0)
    }

    override fun addFavorite(id: Int) {
        if (requesting) {
            return
        }
        view.showLoading()
        // The id is sent as a string list here. checkFavorite sends it as an Int list.
        favoriteListApi.addFavorite("3", mutableListOf(id.toString()))
        requesting = true
    }

    override fun showFavIds(favId: List<FavIdDataItem>) {
        view.hideLoading()
        requesting = false
        view.showFavIds(favId)
    }

    override fun showFavIdError(errCode: String) {
        view.hideLoading()
        requesting = false
        view.showToast(errCode)
    }

    override fun checkFavorite(id: Int) {
        if (requesting) {
            return
        }
        view.showLoading()
        favoriteDeleteApi.removeFavorites(mutableListOf(id), null)
        requesting = true
    }

    override fun onFavoriteSuccess(favoriteList: FavoriteList) {
        requesting = false
        view.hideLoading()
        view.showEmpty()
    }

    override fun showFavoriteListError(errCode: String) {
        requesting = false
        view.hideLoading()
        view.showMessage(errCode)
    }
}
