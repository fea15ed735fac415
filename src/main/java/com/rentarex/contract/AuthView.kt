package com.rentarex.contract

import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * DCS's view of the terminal-auth step. It is handed to presenter.AuthPresenter, so it is a
 * view.AuthView too: the challenge answer (ctk) and the server's random go to onAuthResult.
 */
interface AuthView : com.rentarex.view.AuthView {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onAuthResult(authVersion: String, authCode: String, sessionId: String?, type: Int)
    fun onAuthError(errCode: String)

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle()
    override fun onAuthSuccess(authVersion: String, ctk: String, authToken: String, authMode: Int) =
        onAuthResult(authVersion, ctk, authToken, authMode)
    override fun onAuthFailed(code: String) = onAuthError(code)
}
