/*
 * Tells the user their account is blacklisted, adding the stored user name as an ID when both a
 * user name and a device serial are present. The login button calls the optional callback and
 * closes the dialog. The exit button and any cancel both close the dialog, log "bd" and restart
 * the app through AppRestarter with its own package name. The window is resized from AutoUtils
 * values of 892 by 520 on every resume. Buttons are bound in onViewCreated, after the view exists,
 * because requireView is used.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.core.layout.Logger
import com.module.R
import com.module.app.AppRestarter
import com.module.ui.LifecycleDialogFragment
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.utils.AutoUtils

class BlacklistTipDialog : LifecycleDialogFragment(), View.OnClickListener {
    /**
     * Set in onCreateView to the inflated root view.
     */
    private var contentView: View? = null
    private val TAG: String = BlacklistTipDialog::class.java.getSimpleName()
    /**
     * Optional; without it the login button just closes the dialog.
     */
    private var callback: DialogCallback? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // The window is null when there is no dialog, in which case the size stays as it is.
        val window = getDialog()?.getWindow()
        if (window != null) {
            window.setLayout(AutoUtils.getPercentWidthSize(892), AutoUtils.getPercentHeightSize(520))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_blacklist_tip, container, false)
        contentView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe to call here because requireView needs the view returned by onCreateView.
        bindButtons()
        getDialog()?.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
        // Both values must be non-empty; otherwise the layout's own text stays. With user name
        // "abc" the text becomes the blacklist message, a line break and "(ID: abc)".
        if (!TextUtils.isEmpty(UserSessionManager.getStoredUserName()) && !TextUtils.isEmpty(DeviceSerial.getSerial())) {
            val contentText = requireView().findViewById<TextView>(R.id.mContentText)
            contentText.text = getString(R.string.account_blacklist) + "\n(ID: " + UserSessionManager.getStoredUserName() + ")"
        }
        val confirmButton = requireView().findViewById<Button>(R.id.mBtnLogin)
        // Focus starts on the login button so key navigation begins there.
        confirmButton.requestFocus()
    }

    /**
     * Cancelling takes the same path as the exit button: close, log and restart.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
        Logger.log("bd")
        // Throws if the fragment is no longer attached when the cancel arrives.
        val context = this.context!!
        val pkg: String = AppUtils.getPackageName(context)
        AppRestarter.restart(context, pkg)
    }

    fun bindButtons() {
        requireView().findViewById<Button>(R.id.mBtnLogin).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mBtnExit).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val id = view.getId()
        if (id == R.id.mBtnLogin) {
            // The callback runs before the dialog closes.
            val cb = this.callback
            if (cb != null) {
                cb.onConfirm()
            }
            dismiss()
        } else if (id == R.id.mBtnExit) {
            dismiss()
            Logger.log("bd")
            val context = this.context!!
            val pkg: String = AppUtils.getPackageName(context)
            AppRestarter.restart(context, pkg)
        }
    }

    fun setCallback(callback: DialogCallback) {
        this.callback = callback
    }

    interface DialogCallback {
        fun onConfirm()
    }
}
