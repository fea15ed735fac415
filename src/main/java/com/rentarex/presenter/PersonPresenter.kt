/*
 * Loads a person's details and, separately, pages of that person's works, sending each to the view
 * through its own observer. Each request has its own Disposable field, set in doOnSubscribe and
 * cleared in doFinally only if the field still holds that same subscription. This stops a finished
 * older request from wiping out the record of a newer one. disposeDetail and disposeWorks let the
 * view stop either request, and loadPersonWorks calls disposeWorks itself before starting.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.PersonResult
import com.rentarex.result.PersonWorksResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.PersonView
import io.reactivex.disposables.Disposable

class PersonPresenter(view: PersonView) : ValueHolder<PersonView>(view) {
    /**
     * 获取人物详情的Disposable
     */
    private var disposablePersonDetail: Disposable? = null
    /**
     * 获取人物作品的Disposable
     */
    private var disposablePersonWorks: Disposable? = null

    /**
     * 获取人物详情数据
     */
    fun loadPersonDetail(contentId: String, imdb: String, type: String) {
        val api = PortalHelper.api
        // handle remembers which subscription this call made, so doFinally can compare it by
        // identity against the shared field.
        var handle: Disposable? = null
        api
                .getPerson(contentId, imdb, type)
                .bindLifecycle(value.lifecycleTransformer)
                .doOnSubscribe { d -> handle = d; disposablePersonDetail = d }
                .doFinally { if (disposablePersonDetail === handle) disposablePersonDetail = null }
                .subscribe(PersonObserver(this))
    }

    /**
     * Stops a pending detail request, if any, and forgets it; with none pending it only resets the
     * field to null.
     */
    fun disposeDetail() {
        disposablePersonDetail?.disposeQuietly()
        disposablePersonDetail = null
    }

    /**
     * 获取人物作品
     */
    fun loadPersonWorks(puId: String, type: String, pageNum: Int, pageSize: Int) {
        // A works request still pending is for a person or type the view has left, so its reply
        // must not reach the cleared list.
        disposeWorks()
        val api = PortalHelper.api
        var handle: Disposable? = null
        api
                .getPersonWorks(puId, type, pageNum, pageSize)
                .bindLifecycle(value.lifecycleTransformer)
                .doOnSubscribe { d -> handle = d; disposablePersonWorks = d }
                .doFinally { if (disposablePersonWorks === handle) disposablePersonWorks = null }
                .subscribe(PersonWorksObserver(this, type))
    }

    fun disposeWorks() {
        disposablePersonWorks?.disposeQuietly()
        disposablePersonWorks = null
    }

    /**
     * Forwards the person data, or a resolved error code, to the view reached through the
     * presenter.
     */
    private class PersonObserver constructor(private val presenter: PersonPresenter) : BaseObserver<PersonResult>() {
        override fun onNext(bean: PersonResult) {
            super.onNext(bean)
            presenter.value.showPerson(bean.data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            val error = e.resolveErrorCode("eb2", "500", "500")
            presenter.value.showError(error)
        }
    }

    /**
     * type is captured at subscribe time and echoed back on both success and error. The view can
     * then tell which type's page answered.
     */
    private class PersonWorksObserver constructor(private val personPresenter: PersonPresenter, private val type: String) : BaseObserver<PersonWorksResult>() {
        override fun onNext(bean: PersonWorksResult) {
            super.onNext(bean)
            personPresenter.value.showPersonWorks(type, bean.data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            val error = e.resolveErrorCode("eb2", "500", "500")
            personPresenter.value.showPersonWorksError(type, error)
        }
    }
}
