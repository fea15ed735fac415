/*
 * Shows a small choice dialog with a phone row and an email row, and reports the pick through
 * callback: true for the phone row, false for the email row. The caller sets callback before the
 * user clicks. Once either row fires, the dialog closes itself. The window size is applied in
 * onResume, and initial focus goes to the phone row.
 */
package com.login.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.login.R
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

class BindTypeDialog: LifecycleDialogFragment() {
    private var rootView: View? = null
    /**
     * Optional; if it is left null, a click still dismisses the dialog but reports nothing.
     */
    var callback: ((Boolean) -> Unit) ? =null
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(580))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.dialog_select_bind_type, container, false).apply {
            this@BindTypeDialog.rootView = this
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AutoLinearLayout>(R.id.mLlBindPhone).setOnClickListener {
            callback?.invoke(true)
            dismiss()
        }

        requireView().findViewById<AutoLinearLayout>(R.id.mLlBindEmail).setOnClickListener {
            callback?.invoke(false)
            dismiss()
        }

        // Focuses the phone row on open so key navigation starts there.
        requireView().findViewById<AutoLinearLayout>(R.id.mLlBindPhone).requestFocus()

    }

}
