/*
 * Forwards unbind-email and lock-status requests from the login view to two lazily built models
 * and maps each outcome to a view method. Neither model exists until its request is first made.
 * Each model reports back to this presenter through the callback interfaces it implements.
 */
package com.brivotra.account.presenter

import com.brivotra.account.contract.LoginContract
import com.module.ui.BaseActivity
import com.rentarex.view.PasswordVerifyCallback
import com.rentarex.view.UnbindEmailCallback
import com.rentarex.presenter.UpdateStatusPresenter
import com.rentarex.result.UnBindEmailResult
import com.trello.rxlifecycle3.LifecycleTransformer

class UnbindEmailPresenter (private var activity: BaseActivity, private var view: LoginContract.LoginView) : LoginContract.LoginPresenter,
    UnbindEmailCallback, PasswordVerifyCallback {

    override fun onStart() {
    }

    override fun unbindEmail() {
        emailModel.requestUnbindEmail()
    }

    override fun sendLockStatus(status: String) {
        statusModel.updateStatus(status)
    }

    /**
     * The fully qualified name tells this model apart from the presenter class of the same name
     * declared here.
     */
    private val emailModel by lazy { com.rentarex.presenter.UnbindEmailPresenter(this) }
    private val statusModel by lazy { UpdateStatusPresenter(this) }
    override fun onStop3() {
    }

    /**
     * Requests are tied to the activity through bindToLifecycle, so they end at the matching
     * lifecycle event.
     */
    override fun <T> lifecycleProvider(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun onUnbindEmailResult(bean: UnBindEmailResult) {
        view.onEmailUnbound()
    }

    override fun onUnbindEmailError(errCode: String) {
        view.onUnbindEmailFailed(errCode)
    }

    override fun onStatusUpdated() {
        view.onLockStatusUpdated()
    }

    override fun onUpdateStatusError(errCode: String) {
        view.onLockStatusFailed(errCode)
    }
}
