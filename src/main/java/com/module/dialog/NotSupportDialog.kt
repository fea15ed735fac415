/*
 * Shows a fixed-size notice whose only outcome is an app restart. Pressing the exit button or
 * cancelling the dialog dismisses it, logs an event and calls AppRestarter with this app's package
 * name. The layout is inflated in onCreateView, the button is bound in onViewCreated, and the
 * window size is applied in onResume.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.common.utils.device.AppUtils
import com.core.layout.Logger
import com.module.R
import com.module.app.AppRestarter
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils

class NotSupportDialog : LifecycleDialogFragment(), View.OnClickListener {

    private var contentView: View? = null
    private val tag = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // AutoUtils converts 813 and 493 into pixel width and height for the dialog window.
        dialog?.window?.setLayout(
            AutoUtils.getPercentWidthSize(813),
            AutoUtils.getPercentHeightSize(493)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_not_support_tip, container, false)
        contentView = v
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding before super works because requireView already returns the view inflated in
        // onCreateView.
        bindExitButton()
        super.onViewCreated(view, savedInstanceState)
    }

    fun bindExitButton() {
        requireView().findViewById<Button>(R.id.mBtnExit).setOnClickListener(this)
    }

    /**
     * Cancelling leads to the same restart as the exit button; context!! throws if the fragment is
     * already detached.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
        Logger.logEvent("nsd")
        AppRestarter.restartApp(context!!, AppUtils.getPackageName(context))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnExit -> {
                dismiss()
                Logger.logEvent("nsd")
                AppRestarter.restartApp(context!!, AppUtils.getPackageName(context))
            }

            else -> {}
        }
    }
}
