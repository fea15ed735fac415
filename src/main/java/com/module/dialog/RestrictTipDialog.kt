/*
 * Shows a fixed tip as a titled-less dialog fragment inflated from one layout and sized in
 * onResume through AutoUtils scaling. Its only behaviour beyond display is reporting a cancel to
 * the optional cancelListener before the base class handles the cancel.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.module.R
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils

class RestrictTipDialog : LifecycleDialogFragment() {

    interface CancelListener {
        fun onCancelled()
    }

    /**
     * Set by the caller before the dialog is cancelled; while null, a cancel is not reported to
     * anyone.
     */
    var cancelListener: CancelListener? = null

    private var rootView:View? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        val dw = dialog?.window
        // The window exists only once the fragment's dialog has been built, so sizing happens here
        // rather than in onCreate; AutoUtils scales 813 and 493 to the current screen.
        dw?.setLayout(
            AutoUtils.getPercentWidthSize(813),
            AutoUtils.getPercentHeightSize(493)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_restrict_tip, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        // Keeps the soft keyboard hidden when the dialog appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    fun initViews() {
    }

    override fun onCancel(dialog: DialogInterface) {
        // The listener runs first, so it sees the cancel before the base class processes it.
        cancelListener?.onCancelled()
        super.onCancel(dialog)
    }
}
