/*
 * Shows a modal exit notice whose message is built from a string resource and which the user
 * closes through its continue button. The layout is set in init; onCreate then wires the button,
 * and a click dismisses the dialog and notifies the ExitListener.
 */
package com.module.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import com.module.R
import kotlinx.android.synthetic.main.dialog_auto_exit.*

/**
 * 系统退出提示框
 */
class ExitDialog(context: Context) : Dialog(context, R.style.InputPasswordDialog), View.OnClickListener {
    init {
        setContentView(R.layout.dialog_auto_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Neither back nor touches outside close it, so the button is the dialog's own way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        mContinueUseBtn.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.mContinueUseBtn) {
            // The dialog is dismissed before onContinue runs, so the callback finds it already
            // closed.
            dismiss()
            exitListener?.onContinue()
        }
    }

    // msg fills the format placeholder of exit_app_content, and the result is parsed as HTML, so
    // markup in the resource or in msg is rendered.
    fun showContent(msg:String){
        val content = context.resources.getString(R.string.exit_app_content)
        val contentHtml = String.format(content,msg)
        mContentText.text = Html.fromHtml(contentHtml)
    }

    interface ExitListener {
        fun onContinue()
    }

    private var exitListener: ExitListener? = null

    fun setExitListener(listener: ExitListener?) {
        this.exitListener = listener
    }

}
