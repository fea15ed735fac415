/*
 * Confirmation dialog for logging out. It inflates a two-button layout, and cancel only dismisses.
 * Confirm dismisses and then posts an AccountLogoutEvent on the default EventBus, so the logout
 * itself is done by whatever subscribes to that event. Besides the inflated root view the dialog
 * holds no state.
 */
package com.brivotra.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.brivotra.R
import com.module.event.AccountLogoutEvent
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils
import org.greenrobot.eventbus.EventBus

/**
 * 确认logout的弹框
 *
 */
class LogoutDialog : LifecycleDialogFragment() {
    private var rootView: View? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the no-title theme
        // to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Sized in onResume once the window exists, using AutoUtils percentage units scaled to the
        // screen.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(865), AutoUtils.getPercentHeightSize(541))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_logout_tip, container, false).also {
            rootView = it
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initButtons()
    }

    private fun initButtons() {
        // Function references are adapted to OnClickListener, so each button calls its own handler
        // with the clicked view.
        requireView().findViewById<Button>(R.id.mBtnConfirm).setOnClickListener(::onConfirmClick)
        requireView().findViewById<Button>(R.id.mBtnCancel).setOnClickListener(::onCancelClick)
    }

    fun onConfirmClick(view: View) {
        // The dialog is dismissed first and the event is still posted after it, since dismiss does
        // not end this method.
        dismiss()
        EventBus.getDefault().post(AccountLogoutEvent())
    }

    fun onCancelClick(view: View) {
        dismiss()
    }
}
