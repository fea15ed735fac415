/*
 * Shows a blocking notice whose title and body are supplied by the caller, sized to a fixed share
 * of the screen. Both ways out of it, tapping the exit button or cancelling the dialog, take the
 * same path: dismiss, write a log entry, then restart the app through AppRestarter using this
 * context's package name. setDialogContent must run before the view is built, because
 * onViewCreated copies the stored strings into the layout only once.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.core.layout.Logger
import com.module.R
import com.module.app.AppRestarter
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils

class AccountDisableDialog : LifecycleDialogFragment(), View.OnClickListener {

    /**
     * Set from the inflated layout in onCreateView; the lookups below go through requireView
     * instead.
     */
    private var rootView: View? = null

    private val tag = AccountDisableDialog::class.java.simpleName


    /**
     * Both default to empty, so if setDialogContent is never called the two text views show
     * nothing.
     */
    private var title = ""
    private var content = ""

    fun setDialogContent(title: String, content: String) {
        this.title = title
        this.content = content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        // Sized here rather than in onCreateView because the dialog window is only ready once the
        // fragment is resumed; 860 and 515 are scaled by AutoUtils to the current screen.
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(860), AutoUtils.getPercentHeightSize(515))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_account_disenable, container, false).also {
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView already works here because the framework attaches the view returned by
        // onCreateView before calling onViewCreated.
        bindExitButton()
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.mDialogTitle).text = title
        requireView().findViewById<TextView>(R.id.tvContent).text = content
    }

    private fun bindExitButton() {
        requireView().findViewById<Button>(R.id.mBtnExit).setOnClickListener(this)
    }

    /**
     * Back press or touching outside leads here, so cancelling restarts the app exactly like the
     * exit button does.
     */
    override fun onCancel(dialogInterface: DialogInterface) {
        super.onCancel(dialogInterface)
        dismiss()
        Logger.log("ad")


        // The non-null assertion throws if the fragment is no longer attached when the cancel
        // arrives.
        AppRestarter.restart(
            context!!, com.common.utils.device.AppUtils.getPackageName2(context)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnExit -> {
                dismiss()
                Logger.log("ad")

                AppRestarter.restart(
                    context!!,
                    com.common.utils.device.AppUtils.getPackageName2(context)
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
