/*
 * Loads item data for a content id and type, optionally with a bookmark, and shows it on a
 * ProgramDetailCallback. Before the subscriber sees the result, processAssetData strips line feeds
 * from several asset text fields in place. The subscriber then shows the item only if assetData
 * exists, and otherwise reports portal100022.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.ProgramDetailCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetItemDataResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.core.layout.SchedulerHelper

class GetItemDataPresenter(view: ProgramDetailCallback) : ValueHolder<ProgramDetailCallback>(view) {

    private val tag = GetItemDataPresenter::class.java.simpleName

    fun loadItemData(contentId: String, type: String, bookmark: String?) {
        val observable = PortalHelper.get().getItemData(contentId, type, bookmark)
        // bindLifecycle is applied first, then doOnNext cleans the text before io2main is
        // composed. The cleaning therefore runs upstream of that scheduler step, and the
        // subscriber receives the already edited object.
        bindLifecycle(observable, value.lifecycleTransformer())
            .doOnNext { getItemDataResult -> processAssetData(this, getItemDataResult) }
            .compose(SchedulerHelper.io2main())
            .subscribe(GetItemDataSubscriber(this))
    }

    /**
     * Mutates the result object in place: tags, director and actorDisplay are overwritten with
     * their cleaned values. description itself is left as is, and its cleaned copy goes to
     * descriptionCompt.
     */
    private fun processAssetData(presenter: GetItemDataPresenter, getItemDataResult: GetItemDataResult) {
        if (getItemDataResult.data.assetData != null) {
            getItemDataResult.data.assetData?.tags = presenter.stripNewlines(getItemDataResult.data.assetData?.tags)
            getItemDataResult.data.assetData?.director = presenter.stripNewlines(getItemDataResult.data.assetData?.director)
            getItemDataResult.data.assetData?.actorDisplay = presenter.stripNewlines(getItemDataResult.data.assetData?.actorDisplay)
            getItemDataResult.data.assetData?.descriptionCompt = presenter.stripNewlines(getItemDataResult.data.assetData?.description)
        }
    }

    private fun stripNewlines(text: String?): String? {
        // Only line feeds are removed: A\nB becomes AB, A\r\nB becomes A\rB, and null stays null.
        return text?.replace("\n", "")
    }

    class GetItemDataSubscriber(private val presenter: GetItemDataPresenter) : BaseObserver<GetItemDataResult>() {

        override fun onNext(getItemDataResult: GetItemDataResult) {
            super.onNext(getItemDataResult)
            // A result without assetData counts as no content and is shown as error portal100022,
            // the same code the column presenter uses for an empty list.
            if (getItemDataResult.data.assetData != null) {
                presenter.value.showItemData(getItemDataResult)
            } else {
                presenter.value.showError("portal100022")
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showError(resolveErrorCode(e, "eb2", "500", "500"))
        }

    }
}
