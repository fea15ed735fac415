/*
 * Prompts the user to bind a phone or email, or else loads the invite code for the order view.
 * onStart decides which path runs. Dismissing the dialog finishes the activity. The invite-code
 * request reports through the two callback methods, and each hides the progress indicator first.
 */
package com.brivotra.account.presenter

import android.content.DialogInterface
import com.brivotra.account.contract.OrderContract
import com.brivotra.ui.dialog.PromptBindDialog
import com.module.ui.BaseActivity
import com.rentarex.callback.InviteCodeCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.GetInviteCodePresenter
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent

class PromptBindPresenter (private var activity: BaseActivity, private var view: OrderContract.OrderView)
    : OrderContract.OrderPresenter, InviteCodeCallback {
    private val promptDialog: PromptBindDialog by lazy { PromptBindDialog() }
    private val bindModel: GetInviteCodePresenter by lazy {
        GetInviteCodePresenter(this)
    }

    override fun onStart() {
        // Null user info also passes this check, because null differs from "1". For example,
        // bindMobile "0" with bindMail "1" skips the dialog and loads the code.
        if (UserSessionManager.userInfoG()?.bindMobile != "1" && UserSessionManager.userInfoG()?.bindMail != "1") {
            // Keeps the same dialog fragment from being shown twice when onStart runs again.
            if (promptDialog.dialog?.isShowing != true && !promptDialog.isVisible) {
                promptDialog.setDismissListener {
                    onDialogDismissed(it)
                }
                promptDialog.show(activity.supportFragmentManager, "PromptBindDialog")
            }
            return
        }
        view.showProgress()
        bindModel.loadInviteCode()
    }

    override fun onStop3() {
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindUntilEvent(ActivityEvent.DESTROY)
    }

    private fun onDialogDismissed(dlg: DialogInterface) {
        activity.finish()
    }

    override fun showInviteCode(inviteCode: String) {
        view.hideProgress()
        view.showError(inviteCode)
    }
    override fun showInviteCodeError(errCode: String) {
        view.hideProgress()
        view.showToast(errCode)
    }
}
