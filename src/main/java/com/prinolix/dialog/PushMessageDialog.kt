/*
 * Shows a push message in a dialog, with a title picked from its messageType, its text below, and
 * one OK button that closes it. showWithMessage has to be used instead of plain show so that the
 * message is stored. show only schedules the fragment transaction, so the message is assigned
 * before onViewCreated calls bindContent. onStart sets the window size once the window exists.
 */
package com.prinolix.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.prinolix.R
import com.module.childlock.view.MarqueTextView
import com.module.db.UmengPush
import com.module.ui.LifecycleDialogFragment
import com.zhy.autolayout.utils.AutoUtils

class PushMessageDialog : LifecycleDialogFragment() {

    private val TAG = PushMessageDialog::class.java.simpleName

    private var inflatedView: View? = null
    private var message: UmengPush? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.live.R.style.InputPasswordDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_msg_push, container, false)
        this.inflatedView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
        initOkButton()
        bindContent()
    }



    override fun onStart() {
        super.onStart()
        // The dialog window only exists from onStart on, so the size is set here; with no dialog,
        // the default size stays.
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.width = AutoUtils.getPercentWidthSize(860)
        lp.height = AutoUtils.getPercentHeightSize(540)
        window.setLayout(lp.width, lp.height)
    }

    fun showWithMessage(manager: FragmentManager, tag: String, message: UmengPush) {
        super.show(manager, tag)
        this.message = message
    }

    fun initOkButton() {
        // view is non-null because this runs from onViewCreated; dismissAllowingStateLoss still
        // closes after the host has saved its state, where a plain dismiss would throw.
        view!!.findViewById<Button>(R.id.mBtnOk).setOnClickListener { _ -> dismissAllowingStateLoss() }
    }

    fun bindContent() {
        // With no message, for example after a plain show, the layout's own title and text stay.
        val m = message ?: return
        val tvTitle: TextView  = view!!.findViewById(R.id.mTvTitle)
        // Type "4" gives the event notification title; "2" and any unknown type, such as "9",
        // share account_tips.
        val title = when (m.messageType) {
            "1" -> getString(com.live.R.string.push_program_title)
            "2" -> getString(R.string.account_tips)
            "3" -> getString(R.string.version_upgrade_str)
            "4" -> getString(R.string.event_notification)
            else -> getString(R.string.account_tips)
        }
        tvTitle.text = title

        val tvContent: MarqueTextView = view?.findViewById(R.id.mTvContent) ?: return
        tvContent.text = m.text ?: ""
    }
}
