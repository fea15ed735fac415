/*
 * Resets a password using an email verification code and tells the PasswordResetView the outcome.
 * Unlike the other presenters here, it holds the view directly instead of through ValueHolder, and
 * it binds the request to that view's lifecycle.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.cdn.UserSessionManager
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BaseResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.PasswordResetView

class PasswordResetPresenter(val view: PasswordResetView) {
    private val logTag = "EmailResetPwdMode"

    fun resetPassword(email: String,password:String,verifyCode:String){
        // The password goes to both the request and the observer, so it can be saved locally once
        // the reset succeeds.
        PortalHelper.get().resetPasswordByEmail(email,password,verifyCode).bindLifecycle(view.lifecycleTransformer()).subscribe(ResetPasswordObserver(password,this))

    }
    private class ResetPasswordObserver(private val password:String,private val presenter:PasswordResetPresenter):BaseObserver<BaseResult>(){
        override fun onNext(t: BaseResult) {
            super.onNext(t)
            // The new password is stored before the view is told, so a view that reacts to success
            // already sees it stored. A failed reset leaves the stored password unchanged.
            UserSessionManager.setStoredUserPassword(password)
            presenter.view.onResetSuccess()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Errors are mapped with "EA7", "500", "500".
            presenter.view.onResetFailed(e.resolveErrorCode("EA7",  "500",  "500"))
        }

    }
}
