package com.rentarex.view

import com.rentarex.callback.EmailCallback

/** EmailCallback under the email login's names. */
interface SendEmailCodeView : EmailCallback {
    fun onSendCodeSuccess()
    fun onSendCodeFailed(errCode: String)
    override fun onSendSuccess() = onSendCodeSuccess()
    override fun onSendFailed(errCode: String) = onSendCodeFailed(errCode)
}
