/*
 * Asks the user to confirm switching a restriction off. The confirm button checks the cached
 * session and, for a restricted user, asks UpdateStatusPresenter to set the status to "0"; the
 * buttons are set up in onViewCreated, once the view exists. While the request runs, showLoading
 * shows the loading view and locks both buttons. The host registers its success and cancel
 * callbacks before the dialog is shown, and the dialog fires them as it closes.
 */
package com.module.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.module.R
import com.module.ui.LifecycleDialogFragment
import com.module.view.LoadingView
import com.rentarex.view.PasswordVerifyCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.UpdateStatusPresenter
import com.zhy.autolayout.utils.AutoUtils

/**
 * Confirms switching the restriction off. The result comes back through onStatusUpdated or
 * onUpdateStatusError.
 */
class CloseLimitDialog : LifecycleDialogFragment(), PasswordVerifyCallback {

    private var rootView: View? = null
    private var successCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    /**
     * Created lazily on the first confirm tap, with this dialog passed in as the receiver of the
     * status callbacks.
     */
    private val presenter by lazy { UpdateStatusPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
        // Back presses cannot close the dialog, so it closes only through the buttons or a
        // successful update.
        setCancelable(false)
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog ?: return
        // The window size is set in onResume, when the dialog's window exists; AutoUtils scales
        // 980 by 580 to the current screen.
        dialog.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(580))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_close_limit, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bindClickListeners calls requireView, so it only works after onCreateView has returned
        // the inflated view, as it has by this point.
        bindClickListeners()
        super.onViewCreated(view, savedInstanceState)
        // Html.fromHtml renders any markup in the string resource, such as styled spans.
        requireView().findViewById<TextView>(R.id.mTvTips1)
            .setText(Html.fromHtml(requireContext().resources.getString(R.string.adult_sure_close_tip_1)))
        requireView().findViewById<TextView>(R.id.mTvTips2)
            .setText(Html.fromHtml(requireContext().resources.getString(R.string.adult_sure_close_tip_2)))

    }

    fun bindClickListeners() {
        requireView().findViewById<Button>(R.id.mBtnConfirm).setOnClickListener {
            onConfirmClick(it)
        }
        requireView().findViewById<Button>(R.id.mBtnCancel).setOnClickListener {
            onCancelClick(it)
        }


    }

    private fun onConfirmClick(view: View) {
        // If there is no user info or the status is not "1", the tap does nothing: no request is
        // sent and the dialog stays open.
        val info = UserSessionManager.getUserInfo()
        // Only a restricted user ("1") can switch the restriction off ("0")
        if (info != null && "1" == info.restrictedStatus) {
            // Both buttons stay disabled until onStatusUpdated or onUpdateStatusError, so a second tap
            // can't send a second request.
            showLoading(true)
            presenter.updateStatus("0")
        }
    }

    private fun onCancelClick(view: View) {
        // The dialog is dismissed first, and only then is the host's cancel callback invoked.
        dismiss()
        cancelCallback?.invoke()
    }

    private fun showLoading(show: Boolean) {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = if (show) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.mBtnConfirm).isEnabled = !show
        requireView().findViewById<Button>(R.id.mBtnCancel).isEnabled = !show
    }

    override fun onStatusUpdated() {
        showLoading(false)
        // Updates the cached session in place, so a later confirm sees "0" and sends no new
        // request.
        UserSessionManager.getUserInfo()?.restrictedStatus = "0"
        successCallback?.invoke()
        dismiss()
    }

    override fun onUpdateStatusError(errCode: String) {
        // On error the dialog stays open with both buttons enabled again, so the user can retry or
        // cancel; errCode is not read.
        showLoading(false)
    }

    fun setSuccessCallback(dialogCallback: () -> Unit) {
        successCallback = dialogCallback
    }

    fun setCancelCallback(dialogCallback: () -> Unit) {
        cancelCallback = dialogCallback
    }
}
