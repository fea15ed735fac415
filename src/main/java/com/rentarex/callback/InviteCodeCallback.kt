package com.rentarex.callback

import com.trello.rxlifecycle3.LifecycleTransformer

interface InviteCodeCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showInviteCode(inviteCode: String)
    fun showInviteCodeError(code: String)
}
