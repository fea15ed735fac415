/*
 * A confirmation dialog shown after a phone is bound, which fills two HTML-formatted strings with
 * the bound mobile number and the current user id. The caller sets the number through setMobile
 * before the view is created, and it is saved and restored across recreation. The dismiss listener
 * fires from onDestroyView, not from the close button.
 */
package com.login.dialog2

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.login.R
import com.module.ui.LifecycleDialogFragment
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.utils.AutoUtils

class PhoneBindSuccessDialog : LifecycleDialogFragment() {

    private val TAG = PhoneBindSuccessDialog::class.java.simpleName
    private var rootView: View? = null
    private var mobile: String = ""
    private var dismissCallback: (() -> Unit)? = null

    //////////////////////////////////////////////////////////////////////
    //                                                                  //
    //                              LIFECYCLE                          //
    //                                                                  //
    //////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation this restores the number written by onSaveInstanceState; on a fresh
        // start the value from setMobile stays.
        savedInstanceState?.getString("mobile")?.let { mobile = it }
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        val width = AutoUtils.getPercentWidthSize(980)
        // Unlike the password dialog, both sides are fixed design sizes converted by AutoUtils, so
        // the content does not set the height.
        val height = AutoUtils.getPercentHeightSize(640)
        dialog?.window?.setLayout(width, height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bind_phone_success, container, false).also { rootView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindCloseButton()
        bindTexts()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    //////////////////////////////////////////////////////////////////////
    //                                                                  //
    //                           PRIVATE METHODS                       //
    //                                                                  //
    //////////////////////////////////////////////////////////////////////

    private fun bindCloseButton() {
        requireView().findViewById<Button>(R.id.mBtnClose).setOnClickListener { dismiss() }
    }

    private fun bindTexts() {
        // The mobile number is read once, here, when the view is built; the formatted resource
        // text is parsed as HTML so its markup renders.
        val successText = String.format(getString(R.string.phone_binding_success), mobile)
        requireView().findViewById<TextView>(R.id.mTextSuccess).setText(Html.fromHtml(successText))

        // The user id comes from the current session when the view is built.
        val accountText = String.format(getString(R.string.phone_binding_account), UserSessionManager.getUserInfo()?.userId)
        requireView().findViewById<TextView>(R.id.mTextAccount).setText(Html.fromHtml(accountText))
    }

    /**
     * Must be called before the view is created, because bindTexts reads the number only in
     * onViewCreated.
     */
    fun setMobile(mobile: String) {
        this.mobile = mobile
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same "mobile" key that onCreate reads back.
        outState.putString("mobile", mobile)
    }

    fun setOnDismissListener(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fires each time the view is destroyed. The callback is not saved in the state bundle, so
        // a recreated instance has none unless it is set again.
        dismissCallback?.let { it() }
    }
}
