/*
 * Shows a re-login prompt with two buttons. Re-login runs the callback registered through
 * setDismissCallback and closes the dialog. Exit closes the dialog, logs an event and restarts the
 * app. The layout is inflated in onCreateView, the buttons are wired in onViewCreated, and the
 * window is resized on every resume.
 */
package com.login.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.utils.device.AppUtils
import com.core.layout.Logger
import com.login.R
import com.module.app.AppRestarter
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.dialog_relogin_tip.*

class ReLoginTipDialog : LifecycleDialogFragment(), View.OnClickListener {
    private val TAG = ReLoginTipDialog::class.java.simpleName
    private var rootView: View? = null
    private var dismissCallback: (() -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the dialog resumes, after its window exists, so this scaled size replaces
        // the window size the style gives.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(520))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_relogin_tip, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The synthetic button properties look up views in the fragment's view, so binding only
        // works after onCreateView has returned rootView.
        bindButtons()
        super.onViewCreated(view, savedInstanceState)
    }

    fun bindButtons() {
        mBtnReLogin.setOnClickListener(this)
        mBtnExit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnReLogin -> {
                // If no callback was registered, the tap only closes the dialog.
                dismissCallback?.invoke()
                dismiss()
            }

            R.id.mBtnExit -> {
                dismiss()
                Logger.logEvent("rlogin")
                val ctx = context!!
                val packageName = AppUtils.getPackageName(context)
                AppRestarter.restartApp(ctx, packageName)
            }
        }
    }

    /**
     * 设置点击重新登录时的回调
     */
    fun setDismissCallback(dialogCallback: (() -> Unit)) {
        // Only one callback is held, so a later call replaces the earlier one.
        dismissCallback = dialogCallback
    }
}
