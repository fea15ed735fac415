/*
 * Lets the user choose email or phone as the way to recover a password, then opens the matching
 * follow-up dialog and closes itself. Clicks and focus changes on both rows come back to this
 * class, which checks the signed-in user's binding flags before moving on. requireBinding decides
 * whether those checks apply and is passed on to the next dialog, so setRequireBinding must be
 * called before the user clicks. Refusals show in the bottom bar, and the dialog stays open.
 */
package com.login.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.ui.LifecycleDialogFragment
import com.module.util.AnimationHelper
import com.module.view.DialogBottomBar
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

class RetrieveMethodDialog : LifecycleDialogFragment() , View.OnClickListener, View.OnFocusChangeListener {
    private var rootView: View? = null
    private val animationHelper = AnimationHelper()

    /**
     * Defaults to true, so binding checks run unless setRequireBinding(false) is called.
     */
    private var requireBinding = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_select_retrieve_method, container, false).apply {
            this@RetrieveMethodDialog.rootView = this
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(980), AutoUtils.getPercentHeightSize(700))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLLEmail -> {
                // Email验证方式要判断是否已绑定邮箱
                if (UserSessionManager.getUserInfo()?.bindMail != "1" && requireBinding) {
                    showTip(getString(R.string.retrieve_not_bind_email), false)
                    return
                }
                // 通过requireBinding告知邮箱找回对话框是否需要绑定
                AccountDialogLauncher.showRetrievePasswordDialog(parentFragmentManager, requireBinding)
                dismiss()
            }
            R.id.mLLPhone -> {
                // Phone验证方式要判断是否是已验证号码
                if (UserSessionManager.getUserInfo()?.bindMobile != "1" && requireBinding) {
                    showTip(getString(R.string.retrieve_not_bind_phone), false)
                } else {
                    // Same rule as the email branch; on success the phone flow receives
                    // requireBinding and this dialog dismisses.
                    AccountDialogLauncher.showPhoneRetrievePwdDialog(parentFragmentManager, requireBinding)
                    dismiss()
                }
            }
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when {
            // The focused row grows to 1.1 scale and shrinks back when focus leaves.
            !hasFocus -> animationHelper.scaleOut(v, 1.1f)
            else -> animationHelper.scaleIn(v, 1.1f)
        }
    }

    private fun showTip(tip: String, success: Boolean) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).showNotify(tip,
            if (success) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        )
    }

    private fun bindListeners() {
        // Each row needs both listeners; onClick switches on the view id, so only these two rows
        // act on clicks.
        requireView().findViewById<AutoLinearLayout>(R.id.mLLEmail).setOnClickListener(this)
        requireView().findViewById<AutoLinearLayout>(R.id.mLLEmail).setOnFocusChangeListener(this)
        requireView().findViewById<AutoLinearLayout>(R.id.mLLPhone).setOnClickListener(this)
        requireView().findViewById<AutoLinearLayout>(R.id.mLLPhone).setOnFocusChangeListener(this)
    }

    fun setRequireBinding(require: Boolean) {
        requireBinding = require
    }

}
