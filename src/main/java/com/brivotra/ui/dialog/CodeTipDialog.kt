/*
 * Shows a tip dialog whose text includes the retry count from AuthSession, and whose single button
 * opens AccountSecurityActivity and then closes the dialog. onCreate sets the style, onCreateView
 * inflates the layout, onViewCreated fills in the text and wires the button, and onResume sizes
 * the window each time the dialog comes back.
 */
package com.brivotra.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.brivotra.R
import com.brivotra.ui.activity.AccountSecurityActivity
import com.module.ui.LifecycleDialogFragment
import com.module.util.ActivityLauncher
import com.rentarex.auth.AuthSession
import com.zhy.autolayout.utils.AutoUtils

class CodeTipDialog : LifecycleDialogFragment() {

    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
        // DialogFragment usually builds its dialog only after onCreate, so this safe call normally
        // does nothing. The no-title style set just above is what actually hides the title.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        // The window only exists once the dialog has been created, so sizing happens here. The
        // values 980 and 620 are scaled by AutoUtils.
        window.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(620))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_code_tip, container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = requireView().findViewById<TextView>(R.id.tx_code_tip)
        // getString puts the retry count into the string's placeholder. If no activity is
        // attached, the text becomes null and the view shows nothing.
        textView.text = activity?.getString(R.string.dialog_code_tip_one, AuthSession.instance.getRetryCount())
        bindButtons()
    }

    fun bindButtons() {
        requireView().findViewById<Button>(R.id.codeTipBtn)
            .setOnClickListener { onCodeTipClick(it) }
    }

    fun onCodeTipClick(view: View) {
        val activity = activity
        if (activity != null) {
            ActivityLauncher.startActivityForTv(
                activity,
                AccountSecurityActivity::class.java
            )
        }
        // Runs whether or not an activity was available, so every click closes the dialog.
        dismiss()
    }
}
