/*
 * Links a subscription screen to two lower presenters, one that loads and one that deletes
 * subscriptions. Each request shows progress first, and each callback hides progress before
 * passing the data or error code to the view. This object is itself the callback view for both
 * lower presenters. It also supplies the fragment's lifecycle transformer for binding their work.
 */
package com.brivotra.presenter

import com.brivotra.contract.content.SubscribeContract
import com.module.ui.LazyFragment
import com.rentarex.view.SubscribeView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.DelSubscribePresenter
import com.rentarex.result.SubscribeData
import com.rentarex.result.SubscribeListData
import com.trello.rxlifecycle3.LifecycleTransformer

class SubscribePresenter(private var fragment: LazyFragment, private var view: SubscribeContract.SubscribeView) :
        SubscribeContract.SubscribePresenter, SubscribeView {

    /**
     * Created on first use, with this object as its callback target.
     */
    private val loadPresenter by lazy { com.rentarex.presenter.SubscribePresenter(this) }
    private val deletePresenter by lazy { DelSubscribePresenter(this) }
    override fun onStop3() {
    }

    override fun onDeleteSuccess(subscribeData: SubscribeData?) {
        view.hideProgress()
        view.onSubscribeDeleted(subscribeData)
    }

    override fun onDeleteFailed(errCode: String) {
        view.hideProgress()
        view.showToast(errCode)
    }


    override fun onSubscribeSuccess(bean: SubscribeListData) {
        view.hideProgress()
        view.showSubscribeList(bean)
    }

    override fun onSubscribeError(errCode: String) {
        view.hideProgress()
        view.showError(errCode)
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return fragment.bindToLifecycle()
    }

    override fun onStart() {
        // A personal-identity session skips the automatic load, but loadSubscribes can still be
        // called directly.
        if (UserSessionManager.isPersonalIdentity()) {
            return
        }
        loadSubscribes()
    }

    override fun loadSubscribes() {
        view.showProgress()
        loadPresenter.loadSubscribe(null)
    }

    override fun deleteSubscribes(ids: List<Int>, subscribeData: SubscribeData?) {
        view.showProgress()
        // The same subscribeData object goes to the delete presenter and comes back in
        // onDeleteSuccess for the view.
        deletePresenter.deleteSubscriptions(ids, subscribeData)
    }
}
