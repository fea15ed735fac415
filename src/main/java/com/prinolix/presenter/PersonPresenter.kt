/*
 * Presents a person detail screen. loadPersonDetail and loadWorks show loading and start requests
 * on the model, which reports back through the PersonView methods. Detail results are flattened
 * into a single list of directors followed by actors off the main thread. The view then gets
 * either that list or the no-person state. Works results and errors are applied only when their
 * type matches the view's current works type, and onStop3 disposes both pending requests.
 */
package com.prinolix.presenter

import com.core.layout.RxSchedulers
import com.module.ui.BaseActivity
import com.rentarex.callback.PersonView
import com.rentarex.presenter.PersonPresenter as PersonInfoPresenter
import com.rentarex.result.PersonData
import com.rentarex.result.PersonDetailInfo
import com.rentarex.result.PersonWorksData
import com.rentarex.rx.bindLifecycle
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.d.a.a.PersonDetailContract
import io.reactivex.Observable

/**
 * Presents the person info screen.
 */
class PersonPresenter(
    private var activity: BaseActivity,
    private var view: PersonDetailContract.View2
) : PersonView, PersonDetailContract.Presenter {

    private val TAG = javaClass.simpleName
    /**
     * Created on first use with this presenter as its callback. onStop3 creates it even if no
     * request was ever made.
     */
    private val model: PersonInfoPresenter by lazy { PersonInfoPresenter(this) }

    override fun onStart() {

    }

    fun getView(): PersonDetailContract.View2 = view

    override fun onStop3() {
        model.disposeDetail()
        model.disposeWorks()
    }

    override fun loadPersonDetail(contentId: String, imdb: String, type: String) {
        view.showLoading()
        model.loadPersonDetail(contentId, imdb, type)
    }

    override fun loadWorks(puId: String, type: String, pageIndex: Int, pageSize: Int) {
        view.showLoading()
        model.loadPersonWorks(puId, type, pageIndex, pageSize)
    }

    override fun showPerson(actorData: PersonData?) {
        view.hideLoading()
        // Collection runs on an io thread and the result is handled on the main thread. The
        // lifecycle binding disposes the stream if the activity's lifecycle ends first.
        Observable.fromCallable<ArrayList<PersonDetailInfo>> { collectPersons(actorData) }
            .compose(RxSchedulers.io2main())
            .bindLifecycle(activity.bindToLifecycle())
            .subscribe(
                { handlePersons(it) },
                { logError(it) }
            )
    }

    override fun showError(errCode: String) {
        view.hideLoading()
        view.showError(errCode)
    }

    override fun showPersonWorks(type: String, actorData: PersonWorksData?) {
        // Ignores works results for any type other than the one the view shows. A null payload
        // still hides loading before returning.
        if (type == view.getWorksTypeCode()) {
            view.hideLoading()
            if (actorData == null) return
            getView().showWorks(type, actorData)
        }
    }

    override fun showPersonWorksError(type: String, errCode: String) {
        // Errors for another works type are ignored and leave loading visible.
        if (type == view.getWorksTypeCode()) {
            view.hideLoading()
            view.showWorksError(type, errCode)
        }
    }

    override val lifecycleTransformer: LifecycleTransformer<*> get() = activity.bindToLifecycle<Any>()

    companion object {

        /**
         * Collects directors (type 0) and actors (type 1) into one list.
         */
        private fun collectPersons(actorData: PersonData?): ArrayList<PersonDetailInfo> {
            // A null actorData or null lists add nothing, giving an empty list.
            val personList = ArrayList<PersonDetailInfo>()
            // Directors
            actorData?.directorList?.forEach {
                // personType is written into each item of the given lists, so the source objects
                // change too. Directors come before actors in the result.
                it.personType = 0
                personList.add(it)
            }
            // Actors
            actorData?.actorDisplayList?.forEach {
                it.personType = 1
                personList.add(it)
            }
            return personList
        }

        /**
         * Prints a throwable.
         * @param e Throwable
         */
        private fun logError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the collected persons, or the no-person state when there are none.
     */
    private fun handlePersons(personList: ArrayList<PersonDetailInfo>) {
        // An empty list only shows the no-person state; showPersonList is not called.
        if (personList.size == 0) {
            view.showNoPerson()
            return
        }

        view.showPersonList(personList)
    }
}
