/*
 * A general two-button message dialog, configured entirely through setters called before it is
 * shown. The setters only store values in fields, and bindViews copies those fields into the views
 * during onViewCreated, so a setter called after that point does not change what is already on
 * screen. A tap on the first button or the bind layout reports onFirstClick. A tap on the second
 * button or the login layout reports onSecondClick. Each tap then dismisses the dialog. When the
 * two button texts match the bind and login strings, an alternative layout replaces the plain
 * buttons.
 */
package com.module.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.module.R
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout
import com.zhy.autolayout.utils.AutoUtils

class CommonTipDialog : LifecycleDialogFragment(), View.OnClickListener {

    private val tag = CommonTipDialog::class.java.simpleName
    private var rootView: View? = null
    private var listener: Callback2? = null
    /**
     * When true, the first button is gone and initial focus moves to the second button.
     */
    private var hideFirstButton: Boolean = false

    private var message = ""
    private var firstText = ""
    private var secondText = ""
    private var title = ""
    /**
     * Applied through isCancelable in bindViews; with the default true, back presses can cancel
     * the dialog.
     */
    private var cancelable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog ?: return
        dialog.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(580))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_common_tip, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews()
        // Keeps the soft keyboard hidden when the dialog appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)

        // Initial focus goes to whichever button is visible, so key navigation starts on a usable
        // button.
        if (hideFirstButton) {
            requireView().findViewById<Button>(R.id.mBtnSecond).requestFocus()
        } else {
            requireView().findViewById<Button>(R.id.mBtnFirst).requestFocus()
        }

        // The "bind / login" pair gets its own layout instead of the plain buttons
        if (firstText == getString(R.string.account_binding) && secondText == getString(R.string.account_login)) {
            // The match compares against localized resources, so callers must pass exactly those
            // strings for this layout to appear.
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutCommon).visibility = View.GONE
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutBindOrLogin).visibility = View.VISIBLE
        }
    }

    fun bindViews() {
        // With an empty title, the title view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.mDialogTitle).text = title
        }
        requireView().findViewById<Button>(R.id.mBtnFirst).visibility = if (hideFirstButton) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.mDialogContent).text = message
        requireView().findViewById<Button>(R.id.mBtnFirst).text = firstText
        requireView().findViewById<Button>(R.id.mBtnSecond).text = secondText
        requireView().findViewById<Button>(R.id.mBtnFirst).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mBtnSecond).setOnClickListener(this)

        // The bind and login layouts share onClick with the buttons and are routed to the same two
        // callbacks.
        requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutBind).setOnClickListener(this)
        requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutLogin).setOnClickListener(this)

        isCancelable = cancelable
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The listener runs before dismiss and receives the dialog itself. With no listener
            // set, the tap still dismisses.
            R.id.mBtnFirst,R.id.mLayoutBind -> {
                listener?.onFirstClick(this)
                dismiss()
            }

            R.id.mBtnSecond,R.id.mLayoutLogin -> {
                listener?.onSecondClick(this)
                dismiss()
            }
        }
    }

    fun setHideFirstButton(hide: Boolean) {
        hideFirstButton = hide
    }

    /**
     * All four texts are stored together and only shown when the view is next created. Example:
     * passing msg, bind text, login text and an empty title shows the bind and login layout under
     * the layout's default title.
     */
    fun setDialogTexts(msg: String, firstStr: String, secondStr: String, titleStr: String) {
        message = msg
        firstText = firstStr
        secondText = secondStr
        title = titleStr
    }

    fun setCancelableOnBack(cancelableOnBack: Boolean) {
        cancelable = cancelableOnBack
    }

    fun setCallback(dialogCallback: Callback2) {
        listener = dialogCallback
    }

    /**
     * Each method receives the dialog that was clicked, so one callback object can serve several
     * dialogs.
     */
    interface Callback2 {
        fun onFirstClick(dialog: CommonTipDialog)
        fun onSecondClick(dialog: CommonTipDialog)
    }
}
