/*
 * Shows a panel where the user types a new password twice, checks it, and later switches to a
 * result view. The constructor inflates the layout and wires the buttons and text watchers. Every
 * outcome goes out through one SetPasswordCallback set with setSetPasswordCallback; until one is
 * set, clicks and validation results are dropped. Confirm runs submit, which reports either an
 * error message or the confirmed password, and the host then calls showResult to hide the entry
 * form. Views are looked up once and reused through a per-instance cache.
 */
package com.module.view

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.common.utils.config.ProductRegistry
import com.module.R
import com.module.util.EmailValidator
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoRelativeLayout

/**
 * isChangeMode turns on the extra check in submit that rejects a new password whose encrypted form
 * equals the stored value.
 */
class PasswordPanelView(
    context: Context,
    private val isChangeMode: Boolean,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AutoFrameLayout(
    context, attrs, defStyle
) {

    companion object

    private var callback: SetPasswordCallback? = null

    fun setSetPasswordCallback(callback: SetPasswordCallback) {
        this.callback = callback
    }

    /**
     * Maps view ids to views already found, so repeated lookups of the same id skip the hierarchy
     * search.
     */
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view, or searches this panel's children and caches the hit. A missing id
     * returns null and is not cached, so a later call searches again. The cast to T is unchecked,
     * so asking for the wrong view type fails only where the result is assigned.
     */
    private fun <T : View?> findCachedView(viewId: Int): T? {
        var v = cachedViews[viewId]
        if (v != null) return v as T?
        v = findViewById<View?>(viewId) ?: return null
        cachedViews[viewId] = v
        return v as T?
    }

    init {
        // Inflates with attachToRoot true, so the layout's views become children of this panel and
        // initViews can find them right away.
        LayoutInflater.from(context).inflate(R.layout.layout_set_password_panel, this, true)
        initViews()
    }

    private fun initViews() {
        val textView: TextView = findCachedView(R.id.mTvPwdHint)!!
        textView.text = Html.fromHtml(context.getString(R.string.personal_enter_password))
        val mEtPwd: EditText = findCachedView(R.id.mEtPwd)!!
        // Focus goes to the first password field so typing starts there.
        mEtPwd.requestFocus()

        // Setting even a null listener makes the panel clickable, so taps on its background are
        // consumed here instead of reaching views behind it.
        setOnClickListener(null)
        val mBtnCancel: Button = findCachedView(R.id.mBtnCancel)!!
        mBtnCancel.setOnClickListener(OnClickListener {
            val callback: SetPasswordCallback = callback ?: return@OnClickListener
            callback.onCancel4()
        })

        val mBtnConfirm: Button = findCachedView(R.id.mBtnConfirm)!!
        mBtnConfirm.setOnClickListener(OnClickListener { submit() })
        val mBtnClose: Button = findCachedView(R.id.mBtnClose)!!
        mBtnClose.setOnClickListener(OnClickListener {
            val callback: SetPasswordCallback = callback ?: return@OnClickListener
            callback.onClose()
        })

        val mEtPwd1: EditText = findCachedView(R.id.mEtPwd)!!
        // Both fields get a watcher, so any edit to either one calls the callback's
        // onPasswordError.
        mEtPwd1.addTextChangedListener(PwdTextWatcher(this))

        val mEtConfirmPwd: EditText = findCachedView(R.id.mEtConfirmPwd)!!
        mEtConfirmPwd.addTextChangedListener(ConfirmPwdTextWatcher(this))
    }

    /**
     * Keeps the panel and reads its callback at edit time, so a callback set after construction is
     * still used.
     */
    private class PwdTextWatcher(view: PasswordPanelView) : TextWatcher {
        private val view: PasswordPanelView

        init {
            this.view = view
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val callback: SetPasswordCallback = view.callback ?: return
            callback.onPasswordError("")
        }
    }

    private class ConfirmPwdTextWatcher(view: PasswordPanelView) : TextWatcher {
        private val view: PasswordPanelView

        init {
            this.view = view
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val callback: SetPasswordCallback = view.callback ?: return
            callback.onPasswordError("")
        }
    }

    // 提交密码
    private fun submit() {
        // date holds the stored password value, compared below against the encrypted form of the
        // new password.
        val date = UserSessionManager.storedUserPassword
        val mEtPwd: EditText = findCachedView(R.id.mEtPwd)!!
        val mEtConfirmPwd: EditText = findCachedView(R.id.mEtConfirmPwd)!!
        val pwd: String = mEtPwd.text.toString().trim()
        val confirmPwd: String = mEtConfirmPwd.text.toString().trim()
        // Checks run in a fixed order and stop at the first failure: format, then sameness with
        // the stored password, then match between the fields. Both inputs are trimmed first, so "
        // abc " and "abc" count as equal. For example, with a valid pwd and a different valid
        // confirmPwd in change mode, pwd_consistent is reported if pwd matches the stored value;
        // the mismatch error is reported only otherwise.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd) || !EmailValidator.isValidPassword(pwd) || !EmailValidator.isValidPassword(
                confirmPwd
            )
        ) {
            val callback: SetPasswordCallback = callback ?: return
            callback.onPasswordError(context.getString(R.string.personal_password_format_incorrect))
            return
        }

        // Applies only in change mode, and compares the encrypted new password with date rather
        // than the plain text.
        if (TextUtils.equals(
                ProductRegistry.getInstance().encrypt(pwd),
                date
            ) && isChangeMode
        ) {
            val callback: SetPasswordCallback = callback ?: return
            callback.onPasswordError(context.getString(R.string.pwd_consistent))
            return
        }

        if (!TextUtils.equals(pwd, confirmPwd)) {
            val callback: SetPasswordCallback = callback ?: return
            callback.onPasswordError(context.getString(R.string.personal_password_inconsistent))
            return
        }

        val callback: SetPasswordCallback = callback ?: return
        // Passes the trimmed password, not the raw field text.
        callback.onPasswordConfirmed(pwd)
    }

    // 显示结果
    fun showResult(email: String, result: Int) {
        val mLayoutPassword: AutoRelativeLayout = findCachedView(R.id.mLayoutPassword)!!
        mLayoutPassword.visibility = GONE
        if (result == 0) {
            val mLayoutSuccess: AutoRelativeLayout = findCachedView(R.id.mLayoutSuccess)!!
            mLayoutSuccess.visibility = VISIBLE
            val mTextSuccess: TextView = findCachedView(R.id.mTextSuccess)!!
            mTextSuccess.visibility = VISIBLE
            val mTextAccount: TextView = findCachedView(R.id.mTextAccount)!!
            mTextAccount.visibility = VISIBLE
            val mTvRemember: TextView = findCachedView(R.id.mTvRemember)!!
            mTvRemember.visibility = VISIBLE
            val mTvRetrieveSuccess: TextView = findCachedView(R.id.mTvRetrieveSuccess)!!
            mTvRetrieveSuccess.visibility = GONE


            val mTextSuccess1: TextView = findCachedView(R.id.mTextSuccess)!!
            mTextSuccess1.text =
                Html.fromHtml(String.format(context.getString(R.string.email_binding_success), email))
            val mTextAccount1: TextView = findCachedView(R.id.mTextAccount)!!
            mTextAccount1.text =
                Html.fromHtml(
                    String.format(
                        context.getString(R.string.email_binding_account),
                        UserSessionManager.getUserInfo()?.userId
                    )
                )
        } else if (result == 1) {
            val mLayoutSuccess: AutoRelativeLayout = findCachedView(R.id.mLayoutSuccess)!!
            mLayoutSuccess.visibility = VISIBLE
            val mTextSuccess: TextView = findCachedView(R.id.mTextSuccess)!!
            mTextSuccess.visibility = GONE
            val mTextAccount: TextView = findCachedView(R.id.mTextAccount)!!
            mTextAccount.visibility = GONE
            val mTvRemember: TextView = findCachedView(R.id.mTvRemember)!!
            mTvRemember.visibility = GONE
            val mTvRetrieveSuccess: TextView = findCachedView(R.id.mTvRetrieveSuccess)!!
            mTvRetrieveSuccess.visibility = VISIBLE
        }

        val mBtnClose: Button = findCachedView(R.id.mBtnClose)!!
        mBtnClose.requestFocus()
    }

    /**
     * Implemented by the host. Every outcome of the panel arrives through these methods, called
     * from click and text-change events.
     */
    interface SetPasswordCallback {
        fun onCancel4()
        fun onClose()
        fun onPasswordConfirmed(password: String)
        fun onPasswordError(message: String)
    }
}
