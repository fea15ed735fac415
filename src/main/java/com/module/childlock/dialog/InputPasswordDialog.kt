/*
 * Shows a four-box PIN dialog for the child lock and reports the outcome through a
 * PasswordCallback set by the host. Typing moves focus forward box by box in afterTextChanged, and
 * onKey moves it left and right with the D-pad. Confirm joins the boxes in verifyPassword,
 * compares the result with LockPrefs.getPasswordKey(), counts failures and shows errors in the
 * bottom bar. On a match outside adult mode the dialog closes at once; in adult mode it disables
 * its inputs, asks UpdateStatusPresenter to update, and closes only in onStatusUpdated. The forget
 * link opens CheckLoginPwdDialog as a child dialog, whose success takes the same two branches.
 */
package com.module.childlock.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Html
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
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceSerial
import com.module.R
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.module.dialog.CheckLoginPwdDialog
import com.module.ui.LifecycleDialogFragment
import com.module.util.EventTracker
import com.module.view.DialogBottomBar
import com.module.view.GuideDialog
import com.module.view.LoadingView
import com.rentarex.view.PasswordVerifyCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.UpdateStatusPresenter
import com.zhy.autolayout.utils.AutoUtils

/**
 * Implements TextWatcher and View.OnKeyListener itself, so one instance serves all four boxes.
 * PasswordVerifyCallback is the interface through which the presenter calls onStatusUpdated or
 * onUpdateStatusError.
 */
class InputPasswordDialog: LifecycleDialogFragment(), TextWatcher, View.OnClickListener, View.OnKeyListener,
    PasswordVerifyCallback {
    private val TAG = "InputPasswordDialog"

    /**
     * Holds the joined PIN from the latest Confirm; verifyPassword overwrites it each time.
     */
    private var password = ""

    /**
     * Failed attempts counted in this fragment instance only. It returns to 0 on success or when a
     * lockout is seen, and reaching 10 calls LockPrefs.markErrorLimitReached.
     */
    private var errorCount = 0

    /**
     * May stay null; every call goes through ?., so the dialog still runs without a host callback.
     */
    private var callback: PasswordCallback? = null

    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Must be set before onViewCreated for the title and text swap to happen. It is also read
     * later, on each success in verifyPassword and in the forget flow.
     */
    private var adultMode = false

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    fun setCallback(callback: PasswordCallback?) {
        this.callback = callback
    }

    fun setAdultMode() {
        adultMode = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_input_password, container, false)


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val lp = window.attributes
            // setLayout applies the sizes to the window; editing the lp fields alone does not
            // resize it. This runs in onStart, when the dialog and its window exist.
            lp.width = AutoUtils.getPercentWidthSize(980)
            lp.height = AutoUtils.getPercentHeightSize(680)
            window.setLayout(lp.width, lp.height)
        }

        // This listener sees every key the dialog gets, but callback.onBackPressed fires only on a
        // Back key-down. Returning false lets each key carry on to
        // its normal handling, including dismissal on Back.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                callback?.onBackPressed()
            }
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(adultMode){
            // Adult mode swaps the title, hides mTvPwd and shows mTvOpenLiveAdult with an
            // HTML-formatted string.
            requireView().findViewById<TextView>(R.id.mDialogTitle).text = requireContext().resources.getString(com.module.R.string.adult_live_channels)
            requireView().findViewById<TextView>(R.id.mTvPwd).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTvOpenLiveAdult).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTvOpenLiveAdult).text = Html.fromHtml(requireContext().resources.getString(com.module.R.string.adult_need_pwd_to_show_live))
        }
        initListeners()
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Registers this fragment as the text watcher and key listener of every box. The guide is
     * offered only when the product adapter supports forget-password; otherwise the link is hidden
     * and no guide is shown.
     */
    fun initListeners(){
        requireView().findViewById<Button>(R.id.mButtonConfirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.mButtonCancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvForget).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.mEditPasswordFirst).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordSecond).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordThird).addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordFourth).addTextChangedListener(this)

        requireView().findViewById<EditText>(R.id.mEditPasswordFirst).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordSecond).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordThird).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.mEditPasswordFourth).setOnKeyListener(this)
        if (ProductRegistry.instance.getProductAdapter().isForgetPasswordSupported()) {
            showGuideIfNeeded()
        }else {
            requireView().findViewById<TextView>(R.id.tvForget).visibility=View.GONE
        }
    }

    /**
     * Clears typed digits when the dialog is cancelled, so they are not there if the fragment is
     * shown again.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        clearInput()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Forwards to the listener from setOnDismissListener after the fragment's own dismiss
        // handling.
        dismissListener?.onDismiss(dialog)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.mButtonConfirm) {
            verifyPassword()
        } else if (id == R.id.mButtonCancel) {
            clearInput()
            dismissAllowingStateLoss()
        } else if (id == R.id.tvForget) {

            EventTracker.logForgetChildPassword()
            val userInfo = UserSessionManager.getUserInfo()
            // If userInfo is null the comparison is false and the flow goes on to
            // CheckLoginPwdDialog. When hasPwd equals "0", one of two toasts is shown, chosen by
            // DeviceSerial.useBackupSerial, and no check dialog opens.
            if (userInfo?.hasPwd == "0") {

                if (DeviceSerial.instance.useBackupSerial()) {
                    val message = requireContext().getString(R.string.adult_reset_child_pwd_without_pwd_tips_other)
                    ChildLockManager.showToast(requireContext(), message, true)
                } else {
                    val message = requireContext().getString(R.string.adult_reset_child_pwd_without_pwd_tips_own)
                    ChildLockManager.showToast(requireContext(), message, true)
                }
                return
            }

            val checkDialog = CheckLoginPwdDialog().apply {
                setCallback(this@InputPasswordDialog.callback)
                // On success this listener branches on adultMode in the same way as
                // verifyPassword. In adult mode callback.onSuccess fires before the status
                // request, and the dialog stays open and loading. Errors and Back are passed to
                // this dialog's callback unchanged.
                setCallback(object : PasswordCallback {
                    override fun onSuccess() {
                        if (this@InputPasswordDialog.adultMode) {
                            this@InputPasswordDialog.callback?.onSuccess()
                            this@InputPasswordDialog.setLoading(true)
                            this@InputPasswordDialog.presenter.updateStatus("1")
                        } else {
                            this@InputPasswordDialog.dismissAllowingStateLoss()
                            this@InputPasswordDialog.callback?.onSuccess()
                        }
                    }

                    override fun onPasswordError() {
                        this@InputPasswordDialog.callback?.onPasswordError()
                    }

                    override fun onBackPressed() {
                        this@InputPasswordDialog.callback?.onBackPressed()
                    }
                })
            }
            // Shown through childFragmentManager, so the check dialog is tied to this fragment.
            checkDialog.show(childFragmentManager, "CheckLoginPwdDialog")
        }
    }

    private fun verifyPassword() {

        // Joins the four boxes in order: "1", "2", "3", "4" gives "1234". Empty boxes add nothing,
        // so filling only the first two gives "12", which is compared as it is.
        val pin = requireView().findViewById<EditText>(R.id.mEditPasswordFirst).text.toString() +
                requireView().findViewById<EditText>(R.id.mEditPasswordSecond).text.toString() +
                requireView().findViewById<EditText>(R.id.mEditPasswordThird).text.toString() +
                requireView().findViewById<EditText>(R.id.mEditPasswordFourth).text.toString()

        password = pin
        // A lockout is checked before any comparison. While it holds, the entry is thrown away,
        // the counter resets and only the lockout message shows.
        if (this.isLockedOut) {
            this.errorCount = 0
            this.resetInput()
            showMessage(getString(R.string.input_more_error_tip), false)
            return
        }

        // Empty input is turned away before the comparison, so it counts as a wrong attempt.
        if (TextUtils.isEmpty(this.password) || this.password != LockPrefs.getPasswordKey()) {
            // showMessage must come after resetInput: clearing the boxes runs afterTextChanged,
            // which hides the bar.
            this.resetInput()
            // The lockout is read again after the wrong entry; if it has begun, the attempt is not
            // counted.
            if (this.isLockedOut) {
                this.errorCount = 0
                showMessage(getString(R.string.input_more_error_tip), false)
            } else {
                this.errorCount++
                if (this.errorCount >= 10) {
                    LockPrefs.markErrorLimitReached()
                }

                showMessage(getString(R.string.pwd_input_error), false)
            }
        } else {
            // On success the counter and the stored error state are cleared and the password time
            // is recorded before the host is told. The lock time is recorded after
            // callback.onSuccess returns.
            this.errorCount = 0
            LockPrefs.clearErrorState()
            LockPrefs.setLastPasswordTime(System.currentTimeMillis())
            this.clearInput()
            callback?.onSuccess()
            LockPrefs.setLastLockTime(System.currentTimeMillis())
            clearPasswordFields()
            // Outside adult mode the dialog closes at once. In adult mode it stays open and locked
            // until the presenter answers through onStatusUpdated or onUpdateStatusError.
            if(!adultMode){
                dismissAllowingStateLoss()
            }else{
                setLoading(true)
                presenter.updateStatus("1")
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs for any of the four boxes. It moves on from whichever box has focus and holds exactly
     * one character. Example: a digit typed in box 2 sends focus to box 3, and one typed in box 4
     * sends it to the Confirm button. When the boxes are cleared with setText("") the length is 0,
     * so only hideNotify runs.
     */
    override fun afterTextChanged(editable: Editable?) {

        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        if(requireView().findViewById<EditText>(R.id.mEditPasswordFirst).hasFocus() && requireView().findViewById<EditText>(R.id.mEditPasswordFirst).length() == 1) {
            requireView().findViewById<EditText>(R.id.mEditPasswordSecond).requestFocus()
        }else if(requireView().findViewById<EditText>(R.id.mEditPasswordSecond).hasFocus() && requireView().findViewById<EditText>(R.id.mEditPasswordSecond).length() == 1){
            requireView().findViewById<EditText>(R.id.mEditPasswordThird).requestFocus()
        }else if(requireView().findViewById<EditText>(R.id.mEditPasswordThird).hasFocus() && requireView().findViewById<EditText>(R.id.mEditPasswordThird).length() == 1) {
            requireView().findViewById<EditText>(R.id.mEditPasswordFourth).requestFocus()
        }else if(requireView().findViewById<EditText>(R.id.mEditPasswordFourth).hasFocus() &&  requireView().findViewById<EditText>(R.id.mEditPasswordFourth).length() == 1) {
            requireView().findViewById<Button>(R.id.mButtonConfirm).requestFocus()

        }
    }

    /**
     * Empties the boxes and puts focus back on the first. Unlike clearInput, it does not call
     * hideNotify itself; the text change still hides the bar through afterTextChanged.
     */
    fun resetInput() {
        requireView().findViewById<EditText>(R.id.mEditPasswordFirst).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordSecond).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordThird).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordFourth).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordFirst).requestFocus()
    }

    /**
     * Empties the boxes and hides the bar; it is used on cancel, on hide and after success.
     */
    fun clearInput() {
        requireView().findViewById<EditText>(R.id.mEditPasswordFirst).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordSecond).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordThird).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordFourth).setText("")
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
    }

    fun showMessage(msg: String, success:Boolean) {
        // Picks the SUCCESS or ERROR style of the bottom bar from the flag; every call in this
        // file passes false.
        requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).showNotify(msg, if(success) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR)
    }

    /**
     * Read fresh from ChildLockManager on each access; nothing is cached here.
     */
    val isLockedOut: Boolean
        get() = ChildLockManager.isRecentlyErrored()


    /**
     * Acts only on key-down. Up is blocked in every box, Left in the first box and Right in the
     * fourth, so focus cannot leave the row sideways or upward. Returning true consumes the key.
     * Every other key, including DPAD_DOWN and digits, returns false and gets default handling.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // 获取当前获得焦点的id
            val id = v.id
            // 判断上下左右键
            if (id == R.id.mEditPasswordFirst) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    return true
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    requireView().findViewById<EditText>(R.id.mEditPasswordSecond).requestFocus()
                    return true
                }
            } else if (id == R.id.mEditPasswordSecond) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    return true
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    requireView().findViewById<EditText>(R.id.mEditPasswordFirst).requestFocus()
                    return true
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    requireView().findViewById<EditText>(R.id.mEditPasswordThird).requestFocus()
                    return true
                }
            } else if (id == R.id.mEditPasswordThird) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    return true
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    requireView().findViewById<EditText>(R.id.mEditPasswordSecond).requestFocus()
                    return true
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    requireView().findViewById<EditText>(R.id.mEditPasswordFourth).requestFocus()
                    return true
                }
            } else if (id == R.id.mEditPasswordFourth) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    return true
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                    requireView().findViewById<EditText>(R.id.mEditPasswordThird).requestFocus()
                    return true
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only empties the boxes: focus and the bottom bar are left as they are.
     */
    fun clearPasswordFields() {
        requireView().findViewById<EditText>(R.id.mEditPasswordFirst).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordSecond).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordThird).setText("")
        requireView().findViewById<EditText>(R.id.mEditPasswordFourth).setText("")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Clears the entry when the fragment is hidden rather than removed.
        if (hidden) {
            clearInput()
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * The host's view of the outcome. In this file onDismissed is called only from
     * onStatusUpdated, so only the adult-mode path reaches it; its empty default lets hosts skip
     * it.
     */
    interface PasswordCallback {
        fun onSuccess()
        fun onPasswordError()
        fun onBackPressed()

        fun onDismissed() {}
    }

    private fun showGuideIfNeeded() {

        // Shared flags in GuideDialog stop a second guide while one is showing, and stop a repeat
        // once the child-lock guide has been shown.
        if (GuideDialog.isGuideShowing() || GuideDialog.hasShown(GuideDialog.GuideType.CHILD_LOCK))
            return


        // The flag is set before the delayed post, so another dialog opening within the delay does
        // not start a second guide.
        GuideDialog.setGuideShowing(true)
        val guideDialog = GuideDialog()
        val targetView = requireView().findViewById<TextView>(R.id.tvForget)
        guideDialog.setTargetView(targetView)
        guideDialog.setDirection(GuideDialog.ArrowDirection.BOTTOM)
        guideDialog.setCustomLayoutRes(R.layout.layout_guide_child_lock_input)
        guideDialog.setOffset(0, 40)
        // Posted on the link view with a 300 ms delay.
        targetView.postDelayed({
            showGuideDialog(guideDialog)
        }, 300)
    }

    private fun showGuideDialog(guideDialog: GuideDialog) {
        // The dialog may be gone by the time the delayed show runs.
        if (!isAdded) {
            // Clears the flag so later dialogs can try again; hasShown is left unset, so the guide
            // can still appear.
            GuideDialog.setGuideShowing(false)
            return
        }
        guideDialog.show(childFragmentManager, "ChildLockGuide")
        // Marked as shown only once the show has been issued.
        GuideDialog.setShown(GuideDialog.GuideType.CHILD_LOCK, true)
    }

    /**
     * Built on first use, which is the first adult-mode success; this fragment is passed as the
     * callback for results.
     */
    private val presenter by lazy { UpdateStatusPresenter(this) }

    /**
     * Shows the spinner and disables all seven controls while a status request is pending, so
     * nothing new is entered or sent until the presenter answers.
     */
    private fun setLoading(loading: Boolean) {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility= if (loading) View.VISIBLE else View.GONE
        requireView().findViewById<EditText>(R.id.mEditPasswordFirst).isEnabled =!loading
        requireView().findViewById<EditText>(R.id.mEditPasswordSecond).isEnabled =!loading
        requireView().findViewById<EditText>(R.id.mEditPasswordThird).isEnabled =!loading
        requireView().findViewById<EditText>(R.id.mEditPasswordFourth).isEnabled =!loading
        requireView().findViewById<Button>(R.id.mButtonConfirm).isEnabled = !loading
        requireView().findViewById<Button>(R.id.mButtonCancel).isEnabled =!loading
        requireView().findViewById<TextView>(R.id.tvForget).isEnabled =!loading
    }

    /**
     * Order: tell the host through onDismissed, turn off loading, then close.
     */
    override fun onStatusUpdated() {
        callback?.onDismissed()
        setLoading(false)
        dismissAllowingStateLoss()
    }

    /**
     * Re-enables the controls and leaves the dialog open so the user can try again. Code "EA7"
     * selects the network-timeout message; any other code gets the generic failure text.
     */
    override fun onUpdateStatusError(errCode: String) {
        setLoading(false)
        if(errCode == "EA7"){
            //网络异常
            showMessage(getString(R.string.network_timed_out), false)
        }else {
            showMessage(getString(R.string.cr_switch_open_failed), false)
        }
    }

}
