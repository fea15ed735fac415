package com.rentarex.api

import com.rentarex.callback.AuthInfoCallback
import com.rentarex.presenter.AuthInfoPresenter
import com.rentarex.result.GetAuthInfoResult
import com.rentarex.view.ResultCallback
import com.trello.rxlifecycle3.LifecycleTransformer

/** The account's authorisation (AuthInfoPresenter) for a view that takes AuthInfoCallback's names. */
class AuthInfoRequest(callback: AuthInfoCallback) {
    private val presenter = AuthInfoPresenter(object : ResultCallback {
        override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = callback.bindLifecycle()
        override fun showAuthInfo(result: GetAuthInfoResult) = callback.onAuthInfoSuccess(result)
        override fun showErrorCode(code: String) = callback.onAuthInfoFail(code)
    })

    fun request(type: String) = presenter.loadAuthInfo(type)
}
