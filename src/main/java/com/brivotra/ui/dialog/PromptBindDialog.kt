/*
 * Shows a prompt with a confirm view that dismisses it. A caller can watch for that dismissal
 * through a listener passed to setDismissListener. The listener is kept only in this instance's
 * field and is called from onDismiss after the base class finishes. For the caller to be told, the
 * listener must be set before the dialog closes.
 */
package com.brivotra.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brivotra.R
import com.zhy.autolayout.utils.AutoUtils

class PromptBindDialog : DialogFragment() {

    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        // Runs on every resume, once the dialog window exists, so the 980 by 540 size goes through
        // AutoUtils.getPercentWidthSize and AutoUtils.getPercentHeightSize each time the dialog returns.
        window.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(540))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_prompt_bind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindListeners()
        super.onViewCreated(view, savedInstanceState)
        // Focus starts on the confirm view, so key or D-pad input can press it right away without
        // moving focus first.
        requireView().findViewById<TextView>(R.id.mTvConfirm).requestFocus()
    }

    fun bindListeners() {
        requireView().findViewById<TextView>(R.id.mTvConfirm)
            .setOnClickListener { confirmDismiss(it) }
    }

    private fun confirmDismiss(view: View) {
        // dismissAllowingStateLoss closes the dialog even after the host's state has been saved. A
        // plain dismiss would throw in that case.
        dismissAllowingStateLoss()
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the base class has handled the dismissal. If no listener was set,
        // nothing else is notified.
        dismissListener?.onDismiss(dialog)
    }
}
