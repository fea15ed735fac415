/*
 * Shows a dialog with a single cancel button, where the fragment itself is the click listener.
 * Both paths out, tapping that button or cancelling the dialog, dismiss it and post one
 * EnterHomeAct event on the default EventBus, so subscribers of that event react however the
 * dialog is closed. The listener is attached in onViewCreated, after the inflated view exists.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.module.R
import com.module.event.EnterHomeAct
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils
import org.greenrobot.eventbus.EventBus

class ReverseToolDialog : LifecycleDialogFragment() ,View.OnClickListener {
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
        val dw = dialog?.window
        dw?.setLayout(
            AutoUtils.getPercentWidthSize(980),
            AutoUtils.getPercentHeightSize(580)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_reverse_tool, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupCancelButton()
        super.onViewCreated(view, savedInstanceState)
    }

    fun setupCancelButton() {
        // requireView succeeds here only because onViewCreated runs after onCreateView returned
        // the inflated layout; calling this before that throws IllegalStateException.
        val view = requireView()
        val button = view.findViewById<Button>(R.id.mBtnReverseCancel)
        button.setOnClickListener(this)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // After the base cancel handling, the dialog is dismissed and the same event as the button
        // path is posted.
        this.dismiss()
        EventBus.getDefault().post(EnterHomeAct())
    }

    override fun onClick(v: View) {
        // Only the cancel button is registered with this listener, so other ids fall through
        // without effect.
        if (v.id == R.id.mBtnReverseCancel) {
            this.dismiss()
            EventBus.getDefault().post(EnterHomeAct())
        }
    }
}
