package com.rentarex.contract

import com.rentarex.view.TerminalAuthCallback
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * Activation's view of the terminal-auth step. It is handed to TerminalAuthPresenter, so it is a
 * TerminalAuthCallback too: the success (auth code plus the server's data as session id) goes to
 * onAuthResult.
 */
interface AuthListener : TerminalAuthCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onAuthResult(authVersion: String, authCode: String, sessionId: String?)
    override fun onAuthError(code: String)

    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = bindLifecycle()
    override fun onAuthSuccess(authVersion: String, code: String, data: String) = onAuthResult(authVersion, code, data)
}
