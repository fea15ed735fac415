/*
 * Shows a dialog that collects a password typed one character per field into four fields, stores
 * it through ChildLockStore and either closes at once or waits for a status update. onViewCreated
 * picks one of two layouts from forceSetup and binds this instance as the click, text and key
 * listener for the fields and buttons. Typing moves focus forward through afterTextChanged, and
 * the D-pad moves it through onKey. A confirm click runs collectPassword and then submitPassword,
 * which either dismisses or shows loading and calls api.updateStatus. The presenter answers
 * through onStatusUpdated or onUpdateStatusError. enableForceSetup must be called before the view
 * is created, because only onViewCreated reads the flag for the layout.
 */
package com.module.childlock.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.module.R
import com.module.childlock.view.MarqueTextView
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.ChildLockStore
import com.module.ui.LifecycleDialogFragment
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.view.PasswordVerifyCallback
import com.rentarex.presenter.UpdateStatusPresenter

/**
 * 密码输入页
 */
class SetPasswordDialog : LifecycleDialogFragment(), TextWatcher, View.OnClickListener,
    View.OnKeyListener,
    PasswordVerifyCallback {
    private val logTag = "SetPasswordDialog"

    /**
     * Holds the four fields joined together; collectPassword writes it just before submitPassword
     * reads it.
     */
    private var mPassword = ""
    private var retryCount = 0

    /**
     * Built lazily with this dialog as its receiver, so the presenter exists only once
     * submitPassword first calls updateStatus, and its results come back through onStatusUpdated
     * and onUpdateStatusError.
     */
    private val api by lazy { UpdateStatusPresenter(this) }

    /**
     * Set only through enableForceSetup. onViewCreated reads it to choose the layout, and
     * afterTextChanged reads it to choose which confirm button gets focus after the fourth field.
     */
    private var forceSetup = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Read only in submitPassword, so enableRequireBinding just has to run before the user
     * confirms.
     */
    private var requireBinding = false

    /**
     * Holds a single listener; each call to setDismissListener replaces the previous one, and
     * onDismiss forwards to it after the fragment's own handling.
     */
    private var mListener: DialogInterface.OnDismissListener? = null

    /**
     * Every call through this field uses a safe call, so leaving it unset just means no
     * notifications are sent.
     */
    private var mCallback: SetPasswordListener? = null
    fun setCallback(listener: SetPasswordListener?) {
        this.mCallback = listener
    }

    interface SetPasswordListener {
        /** 密码设置成功 */
        fun onPasswordSet()

        fun onSwitchOpened() {}

        /** 开始操作密码 */
        fun onPasswordInput()

        /** 结束操作密码 */
        fun onPasswordFinished()
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        mListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so the no-title style and theme take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_set_password, container, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The forced variant shows only mButtonTwoConfirm and the attention text. The normal
        // variant shows the tips together with the confirm and cancel buttons, so only one confirm
        // button is ever visible.
        if (forceSetup) {
            requireView().findViewById<TextView>(R.id.mTextPassword).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.mTvTips1).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTvTips2).visibility = View.GONE

            requireView().findViewById<Button>(R.id.mButtonTwoConfirm).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.mButtonConfirm).visibility = View.GONE
            requireView().findViewById<Button>(R.id.mButtonCancel).visibility = View.GONE

            requireView().findViewById<MarqueTextView>(R.id.mAttentionText).visibility = View.VISIBLE
            // A non-cancelable dialog ignores back and outside touches, so in forced mode the only
            // way out is a successful submit.
            isCancelable = false
        } else {
            requireView().findViewById<TextView>(R.id.mTextPassword).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.mTvTips1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTvTips2).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.mButtonTwoConfirm).visibility = View.GONE

            requireView().findViewById<Button>(R.id.mButtonConfirm).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.mButtonCancel).visibility = View.VISIBLE

            requireView().findViewById<MarqueTextView>(R.id.mAttentionText).visibility = View.GONE
            isCancelable = true
        }

        bindListeners()
        // Keeps the soft keyboard hidden when the dialog opens, leaving input to key events that
        // onKey and the fields handle.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * All four fields share this one TextWatcher and key listener, so the handlers tell the fields
     * apart by focus or view id. mButtonTwoConfirm gets no key listener.
     */
    fun bindListeners() {
        requireView().findViewById<Button>(R.id.mButtonConfirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mButtonCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mButtonTwoConfirm).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.mEditFirst).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.mEditSecond).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.mEditThird).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.mEditFourth).addTextChangedListener(this)

        requireView().findViewById<EditText>(R.id.mEditFirst).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.mEditSecond).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.mEditThird).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.mEditFourth).setOnKeyListener(this)

        requireView().findViewById<Button>(R.id.mButtonConfirm).setOnKeyListener(this)
        requireView().findViewById<Button>(R.id.mButtonCancel).setOnKeyListener(this)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Clears the fields when the dialog is cancelled by back or an outside touch, which is
        // possible only when isCancelable is true.
        clearInputs()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mListener?.onDismiss(dialog)
    }

    override fun onClick(v: View) {
        // Both confirm buttons take the same path; which one the user sees depends on forceSetup.
        when (v.id) {
            R.id.mButtonConfirm -> {
                collectPassword()
            }

            R.id.mButtonCancel -> {
                clearInputs()
                dismissAllowingStateLoss()
            }

            R.id.mButtonTwoConfirm -> {
                collectPassword()
            }

            else -> {

            }
        }
    }

    private fun collectPassword() {
        // Joins whatever each field holds. For example, "1", "2", "" and "4" give "124", which
        // submitPassword then rejects as too short.
        mPassword = StringBuilder()
            .append(requireView().findViewById<EditText>(R.id.mEditFirst).text)
            .append(requireView().findViewById<EditText>(R.id.mEditSecond).text)
            .append(requireView().findViewById<EditText>(R.id.mEditThird).text)
            .append(requireView().findViewById<EditText>(R.id.mEditFourth).text)
            .toString()
        submitPassword()
    }

    /** 提交密码 **/
    private fun submitPassword() {
        // Any text of four or more characters passes; the isEmpty check is covered by the length
        // check. On failure the fields are kept so the user can correct them.
        if (TextUtils.isEmpty(mPassword) || mPassword.length < 4) {
            showMessage(getString(R.string.pwd_input_format_error), false)
            return
        }

        // reset runs before the password and its time are saved, so the saves come after whatever
        // reset does.
        ChildLockStore.reset()
        retryCount = 0

        ChildLockStore.savePassword(mPassword)

        // Cleared before the loading state begins, so if the dialog stays open after a failed
        // status update the user sees empty fields.
        clearInputs()

        mCallback?.onPasswordSet()
        // context!! throws if the fragment is already detached when this runs.
        ChildLockManager.showToast(context!!, getString(R.string.pwd_set_suc))
        // With binding required, the dialog stays open behind the loading view until
        // onStatusUpdated or onUpdateStatusError. Otherwise it closes right away.
        if (requireBinding) {
            setLoading(true)
            api.updateStatus("1")
        } else {
            dismissAllowingStateLoss()
        }

        // Runs on both branches and before any status result arrives, so the time is recorded even
        // if updateStatus later fails.
        ChildLockStore.savePasswordTime(System.currentTimeMillis())
    }

    /**
     * The success flag picks only the notification type; the text is shown in the bottom bar as
     * given.
     */
    fun showMessage(msg: String, success: Boolean) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).showNotify(
            msg,
            if (success) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR
        )
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    /**
     * Any change, including the clearing done by clearInputs, first hides the bottom-bar
     * notification.
     */
    override fun afterTextChanged(s: Editable) {
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        // Deletions and clearInputs leave the field empty, and returning here keeps them from
        // moving focus.
        if (TextUtils.isEmpty(s.toString())) return

        // Advances from the focused field once it holds one character. For example, typing 7 in
        // the first field gives length 1, so focus moves to the second field. The fourth field
        // hands focus to whichever confirm button is visible.
        when {
            requireView().findViewById<EditText>(R.id.mEditFirst).hasFocus() && requireView().findViewById<EditText>(R.id.mEditFirst).length() == 1 -> {
                requireView().findViewById<EditText>(R.id.mEditSecond).requestFocus()
            }

            requireView().findViewById<EditText>(R.id.mEditSecond).hasFocus() && requireView().findViewById<EditText>(R.id.mEditSecond).length() == 1 -> {
                requireView().findViewById<EditText>(R.id.mEditThird).requestFocus()
            }

            requireView().findViewById<EditText>(R.id.mEditThird).hasFocus() && requireView().findViewById<EditText>(R.id.mEditThird).length() == 1 -> {
                requireView().findViewById<EditText>(R.id.mEditFourth).requestFocus()
            }

            requireView().findViewById<EditText>(R.id.mEditFourth).hasFocus() && requireView().findViewById<EditText>(R.id.mEditFourth).length() == 1 -> {
                if (forceSetup) {
                    requireView().findViewById<Button>(R.id.mButtonTwoConfirm).requestFocus()
                } else {
                    requireView().findViewById<Button>(R.id.mButtonConfirm).requestFocus()
                }
            }
        }
    }

    /**
     * Each setText call fires afterTextChanged, which hides any notification and then returns
     * early on the empty text. requireView throws if the view is already gone.
     */
    fun clearInputs() {
        requireView().findViewById<EditText>(R.id.mEditFirst).setText("")
        requireView().findViewById<EditText>(R.id.mEditSecond).setText("")
        requireView().findViewById<EditText>(R.id.mEditThird).setText("")
        requireView().findViewById<EditText>(R.id.mEditFourth).setText("")
    }

    /**
     * Every key press on a bound view first calls onPasswordInput, whether or not the key is
     * consumed below. UP is swallowed on every field, LEFT on the first and RIGHT on the fourth,
     * so focus stays in the row except downward. LEFT and RIGHT otherwise step one field over.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            mCallback?.onPasswordInput()

            when (v.id) {
                R.id.mEditFirst -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            requireView().findViewById<EditText>(R.id.mEditSecond).requestFocus()
                            return true
                        }

                        else -> {}
                    }
                }

                R.id.mEditSecond -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            requireView().findViewById<EditText>(R.id.mEditFirst).requestFocus()
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            requireView().findViewById<EditText>(R.id.mEditThird).requestFocus()
                            return true
                        }

                        else -> {}
                    }
                }

                R.id.mEditThird -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            requireView().findViewById<EditText>(R.id.mEditSecond).requestFocus()
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            requireView().findViewById<EditText>(R.id.mEditFourth).requestFocus()
                            return true
                        }

                        else -> {}
                    }
                }

                R.id.mEditFourth -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            requireView().findViewById<EditText>(R.id.mEditThird).requestFocus()
                            return true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            return true
                        }

                        else -> {}
                    }
                }
            }
        }
        // Unhandled keys, including DOWN, digits and key releases, fall through to default
        // handling, so typing and moving down to the buttons still work.
        return false
    }

    /**
     * There is no way to clear the flag, so a dialog instance stays in forced mode once this is
     * called.
     */
    fun enableForceSetup() {
        this.forceSetup = true
    }

    fun enableRequireBinding() {
        this.requireBinding = true
    }

    /**
     * Clears the entered characters whenever the fragment is hidden, so they are not shown again
     * when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            clearInputs()
        }
    }

    /**
     * Disables every field and button while loading, so a second submit cannot start while
     * updateStatus is pending.
     */
    private fun setLoading(loading: Boolean) {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = if (loading) View.VISIBLE else View.GONE

        requireView().findViewById<EditText>(R.id.mEditFirst).isEnabled = !loading
        requireView().findViewById<EditText>(R.id.mEditSecond).isEnabled = !loading
        requireView().findViewById<EditText>(R.id.mEditThird).isEnabled = !loading
        requireView().findViewById<EditText>(R.id.mEditFourth).isEnabled = !loading

        requireView().findViewById<Button>(R.id.mButtonConfirm).isEnabled = !loading
        requireView().findViewById<Button>(R.id.mButtonTwoConfirm).isEnabled = !loading
        requireView().findViewById<Button>(R.id.mButtonCancel).isEnabled = !loading
    }

    /**
     * Within this dialog, onPasswordFinished is called only here, on the requireBinding path once
     * the status update succeeds.
     */
    override fun onStatusUpdated() {
        mCallback?.onPasswordFinished()

        setLoading(false)
        dismissAllowingStateLoss()
    }

    /**
     * The dialog stays open with the password already saved and the fields cleared. errCode "EA7"
     * selects the network_timed_out message, and any other code selects cr_switch_open_failed.
     */
    override fun onUpdateStatusError(errCode: String) {
        setLoading(false)
        if (errCode == "EA7") {
            showMessage(getString(R.string.network_timed_out), false)
        } else {
            showMessage(getString(R.string.cr_switch_open_failed), false)
        }
    }

}
