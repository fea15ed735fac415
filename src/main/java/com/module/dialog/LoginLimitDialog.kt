/*
 * Shows a fixed-size, title-less dialog from the dialog_login_number_limit layout, with one
 * re-login button that takes focus and closes the dialog when pressed. The window is sized in
 * onResume, once the dialog exists, and the button is wired in onViewCreated, once the view is
 * inflated.
 */
package com.module.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.module.R
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils

class LoginLimitDialog : LifecycleDialogFragment(), View.OnClickListener {

    private var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // AutoUtils converts 980 and 540 into pixel width and height, and they are applied here
        // because the dialog window exists by now.
        dialog?.window?.setLayout(
            AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(540)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_login_number_limit, container, false)
        contentView = v
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindReLoginButton()
    }

    fun bindReLoginButton() {
        // requireView throws before the view exists, so this must run from onViewCreated or later;
        // focus is requested so key navigation starts on this button.
        requireView().findViewById<Button>(R.id.mBtnReLogin).requestFocus()
        requireView().findViewById<Button>(R.id.mBtnReLogin).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnReLogin -> {
                // dismissAllowingStateLoss lets the close go through even after the host's state
                // has been saved.
                dismissAllowingStateLoss()
            }

            else -> {}
        }
    }
}
