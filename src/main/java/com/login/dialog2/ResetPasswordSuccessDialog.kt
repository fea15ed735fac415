/*
 * Shows a password-reset confirmation whose only control is a close button. The dialog uses the
 * shared no-title style and is resized each time it resumes. It keeps the soft keyboard hidden and
 * wires the button once the view exists.
 */
package com.login.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.login.R
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils
import kotlinx.android.synthetic.main.dialog_reset_password_success.*

class ResetPasswordSuccessDialog : LifecycleDialogFragment() {
    private val TAG = ResetPasswordSuccessDialog::class.java.simpleName
    private var rootView: View? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Applied on resume, after the window exists, so this scaled size replaces the size from
        // the style.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(580))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_reset_password_success, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindButtons()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun bindButtons() {
        mBtnClose.setOnClickListener(View.OnClickListener {
            // Unlike a plain dismiss, this still closes the dialog when the tap comes after the
            // host's state was saved, instead of throwing.
            dismissAllowingStateLoss()
        })
    }
}
