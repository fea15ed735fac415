/*
 * A full-screen panel collects a child-lock password one character per box across four EditTexts,
 * then either checks it against the stored key or saves it as the new key, as chosen by setMode.
 * As each box fills, afterTextChanged moves focus forward. onKey handles D-pad movement and ENTER,
 * and each confirm button joins the four boxes into one string for verifyPassword or
 * submitPassword. Success in either path writes timestamps to LockPrefs and invokes the hook from
 * setCallBack; the forget link can reach the same hook through CheckLoginPwdDialog. Wrong entries
 * are counted in errorCount and LockPrefs, and ChildLockManager.isRecentlyErrored decides whether
 * input is refused outright.
 */
package com.live.view

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.common.utils.device.DeviceSerial
import com.live.R
import com.live.ui.match.LiveContentFragment as LiveContentFrag
import com.module.childlock.dialog.InputPasswordDialog
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.module.dialog.CheckLoginPwdDialog
import com.module.ui.LazyFragment
import com.module.util.EventTracker
import com.module.view.DialogBottomBar
import com.rentarex.cdn.UserSessionManager

/**
 * fragment is used only to reach its parent fragment for left navigation out of the first box, and
 * fragmentManager hosts the login-password dialog.
 */
class AdultControlPanel(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val fragment: LazyFragment,
    val fragmentManager: FragmentManager
) : RelativeLayout(context, attrs, defStyle), TextWatcher, View.OnFocusChangeListener,
    View.OnKeyListener {

    private val TAG = "AdultControlPanel"
    /**
     * Counts consecutive wrong entries for this panel instance; it is reset on success, on saving
     * a password and whenever the lock is found active.
     */
    private var errorCount = 0
    /**
     * Invoked from dispatchKeyEvent for key-down and key-up events alike, so it fires twice per
     * key press.
     */
    private var keyCallback: (() -> Unit)? = null

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // attachToRoot is true, so the inflated views become children of this layout, which every
        // findViewById call here relies on.
        LayoutInflater.from(context).inflate(R.layout.layout_adult_control_panel_new, this, true)

        findViewById<Button>(R.id.mButtonConfirm).setOnClickListener {
            verifyPassword()
        }
        findViewById<Button>(R.id.mButtonSetConfirm).setOnClickListener {
            submitPassword()
        }
        // All four boxes share one watcher; afterTextChanged tells them apart by which box has
        // focus, not by the Editable it receives.
        findViewById<EditText>(R.id.mEditFirst).addTextChangedListener(this)
        findViewById<EditText>(R.id.mEditSecond).addTextChangedListener(this)
        findViewById<EditText>(R.id.mEditThird).addTextChangedListener(this)
        findViewById<EditText>(R.id.mEditFourth).addTextChangedListener(this)
        findViewById<EditText>(R.id.mEditFirst).onFocusChangeListener = this
        findViewById<EditText>(R.id.mEditSecond).onFocusChangeListener = this
        findViewById<EditText>(R.id.mEditThird).onFocusChangeListener = this
        findViewById<EditText>(R.id.mEditFourth).onFocusChangeListener = this
        findViewById<EditText>(R.id.mEditFirst).setOnKeyListener(this)
        findViewById<EditText>(R.id.mEditSecond).setOnKeyListener(this)
        findViewById<EditText>(R.id.mEditThird).setOnKeyListener(this)
        findViewById<EditText>(R.id.mEditFourth).setOnKeyListener(this)
        // The forget link gets the key listener only so that D-pad LEFT can send focus back to the
        // confirm button.
        findViewById<TextView>(R.id.mTextForget).setOnKeyListener(this)
        findViewById<TextView>(R.id.mTextForget).setOnClickListener {
            EventTracker.logForgetChildPassword()
            val user = UserSessionManager.userInfo
            // With a null user the comparison is false, so the dialog branch runs; a user whose
            // hasPwd is "0" gets only a toast, whose text depends on DeviceSerial.useBackupSerial.
            if (user?.hasPwd=="0") {
                if (DeviceSerial.useBackupSerial()) {
                    val tips =
                        context.getString(R.string.adult_reset_child_pwd_without_pwd_tips_other)
                    ChildLockManager.showToast(context, tips, true)
                } else {
                    val tips =
                        context.getString(R.string.adult_reset_child_pwd_without_pwd_tips_own)
                    ChildLockManager.showToast(context, tips, true)
                }

            } else {
                val checkLoginPwdDialog = CheckLoginPwdDialog()
                // Inside this lambda this is still the panel, so a successful login check runs the
                // panel's completeCallback.
                checkLoginPwdDialog.setCallback(ChildLockCallbackAdapter(this))
                checkLoginPwdDialog.show(fragmentManager, "CheckLoginPwdDialog")
            }
        }
    }

    /**
     * "type_check" shows the verify button and the forget link, "type_set" shows the save button
     * and the category tips, and any other string leaves every view as it is.
     */
    fun setMode(type: String) {
        if ("type_check" == type) {
            findViewById<TextView>(R.id.mTvCrTips).text = resources.getString(R.string.child_lock)
            findViewById<Button>(R.id.mButtonConfirm).visibility = VISIBLE
            findViewById<Button>(R.id.mButtonSetConfirm).visibility = GONE
            findViewById<TextView>(R.id.mTextForget).visibility = VISIBLE
            findViewById<TextView>(R.id.mTvTips).visibility = GONE

        } else if ("type_set" == type) {
            findViewById<TextView>(R.id.mTvCrTips).text = resources.getString(R.string.adult_set_child_pwd_tips_1) + "\n" + resources.getString(R.string.adult_set_child_pwd_tips_2)
            findViewById<Button>(R.id.mButtonConfirm).visibility = GONE
            findViewById<Button>(R.id.mButtonSetConfirm).visibility = VISIBLE
            findViewById<TextView>(R.id.mTextForget).visibility = GONE

            findViewById<TextView>(R.id.mTvTips).visibility = VISIBLE
            // Html.fromHtml renders the markup held in the string resource, so the tips can carry
            // styling.
            findViewById<TextView>(R.id.mTvTips).text = Html.fromHtml(resources.getString(R.string.adult_control_category_display_tips))
        }
    }

    /**
     * The four box texts are joined in order, so boxes holding "1", "2", "" and "4" produce "124".
     */
    private fun verifyPassword() {
        val password = "" + findViewById<EditText>(R.id.mEditFirst).text +
                findViewById<EditText>(R.id.mEditSecond).text +
                findViewById<EditText>(R.id.mEditThird).text +
                findViewById<EditText>(R.id.mEditFourth).text
        // The lock is checked before comparing, so even the right password is refused while
        // ChildLockManager reports a recent error; errorCount restarts from zero after such a
        // lock.
        if (isLocked()) {
            errorCount = 0
            clearInputs()
            val tip = resources.getString(R.string.input_more_error_tip)
            showTip(tip, false)
            return
        }
        // A match resets both error counters, stamps the last-password and last-lock times, clears
        // the boxes and hides any tip before running completeCallback; a null callback does
        // nothing.
        if (!TextUtils.isEmpty(password) && password == LockPrefs.getPasswordKey()) {
            errorCount = 0
            LockPrefs.clearErrors()
            LockPrefs.setLastPasswordTime(System.currentTimeMillis())
            clearInputs()
            findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
            LockPrefs.setLastLockTime(System.currentTimeMillis())
            completeCallback?.invoke()

        } else {
            // The boxes are cleared before the tip is shown because each setText fires
            // afterTextChanged, which hides the bottom bar; the reverse order would erase the tip
            // at once.
            clearInputs()
            // The lock is checked again so that a lock active at this point shows the lock tip
            // instead of counting another miss.
            if (isLocked()) {
                errorCount = 0
                val tip = resources.getString(R.string.input_more_error_tip)
                showTip(tip, false)
                return
            }
            // The tenth consecutive miss brings errorCount to 10 and calls LockPrefs.lockOut, and
            // nothing here resets the count, so every later miss calls it again.
            errorCount++
            if (errorCount >= 10) {
                LockPrefs.lockOut()
            }
            val tip = resources.getString(R.string.pwd_input_error)
            showTip(tip, false)
        }
    }

    private fun submitPassword() {
        val password = "" + findViewById<EditText>(R.id.mEditFirst).text +
                findViewById<EditText>(R.id.mEditSecond).text +
                findViewById<EditText>(R.id.mEditThird).text +
                findViewById<EditText>(R.id.mEditFourth).text
        setPassword(password)
    }

    private fun setPassword(password: String) {
        // Only the joined length is checked: "123" gets the format tip, while "1234" is saved,
        // clears the error state and then counts as a fresh unlock through the last-lock time.
        if (!TextUtils.isEmpty(password) && password.length >= 4) {
            LockPrefs.clearErrors()
            errorCount = 0
            LockPrefs.savePassword(password)
            clearInputs()
            val msg = resources.getString(R.string.pwd_set_suc)
            ChildLockManager.showToast(context, msg)
            LockPrefs.setLastLockTime(System.currentTimeMillis())
            completeCallback?.invoke()

        } else {
            val tip = resources.getString(R.string.pwd_input_format_error)
            showTip(tip, false)
        }
    }

    /**
     * Set through setCallBack and also read by ChildLockCallbackAdapter, so both the keypad and
     * the login dialog finish through this one hook.
     */
    private var completeCallback: (() -> Unit)? = null

    private fun isLocked(): Boolean {
        return ChildLockManager.isRecentlyErrored()
    }

    /**
     * Every caller in this class passes false, so tips always use the ERROR style.
     */
    private fun showTip(text: String, success: Boolean) {
        findViewById<DialogBottomBar>(R.id.mBottomBar)
            .showNotify(text, if (success) DialogBottomBar.NotifyType.SUCCESS else DialogBottomBar.NotifyType.ERROR)
    }

    /**
     * Each setText fires afterTextChanged; a box left empty never triggers a focus move, but the
     * bottom bar is hidden.
     */
    fun clearInputs() {
        findViewById<EditText>(R.id.mEditFirst).setText("")
        findViewById<EditText>(R.id.mEditSecond).setText("")
        findViewById<EditText>(R.id.mEditThird).setText("")
        findViewById<EditText>(R.id.mEditFourth).setText("")
    }

    fun setCallBack(callBack: () -> Unit) {
        this.completeCallback = callBack
    }

    fun setKeyCallback(callback: () -> Unit) {
        this.keyCallback = callback
    }

    /**
     * The visible confirm button is the verify button in check mode and the save button otherwise.
     */
    private fun focusConfirmButton() {
        if (findViewById<Button>(R.id.mButtonConfirm).visibility == VISIBLE) {
            findViewById<Button>(R.id.mButtonConfirm).requestFocus()
        } else {
            findViewById<Button>(R.id.mButtonSetConfirm).requestFocus()
        }
    }

    /**
     * Focus gained or lost by any box hides the current tip.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
    }

    /**
     * A digit pressed while the forget link has focus returns false without running keyCallback or
     * normal dispatch. A digit pressed while a confirm button has focus runs keyCallback and is
     * consumed. Every other event runs keyCallback and then dispatches normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_0,
            KeyEvent.KEYCODE_1,
            KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_6,
            KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8,
            KeyEvent.KEYCODE_9 -> {
                // Digits are swallowed while the forget link or a confirm button holds focus
                if (findViewById<TextView>(R.id.mTextForget).hasFocus()) return false
                if (findViewById<Button>(R.id.mButtonConfirm).hasFocus() ||
                    findViewById<Button>(R.id.mButtonSetConfirm).hasFocus()) {
                    keyCallback?.let { it() }
                    return true
                }
            }
        }
        keyCallback?.let { it() }
        return super.dispatchKeyEvent(event)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Focus moves on only when the focused box holds exactly one character: typing "5" into the
     * first box sends focus to the second, and filling the fourth sends it to whichever confirm
     * button is visible.
     */
    override fun afterTextChanged(editable: Editable?) {
        findViewById<DialogBottomBar>(R.id.mBottomBar).hideNotify()
        if (findViewById<EditText>(R.id.mEditFirst).hasFocus() && findViewById<EditText>(R.id.mEditFirst).length() == 1) {
            findViewById<EditText>(R.id.mEditSecond).requestFocus()
        } else if (findViewById<EditText>(R.id.mEditSecond).hasFocus() && findViewById<EditText>(R.id.mEditSecond).length() == 1) {
            findViewById<EditText>(R.id.mEditThird).requestFocus()
        } else if (findViewById<EditText>(R.id.mEditThird).hasFocus() && findViewById<EditText>(R.id.mEditThird).length() == 1) {
            findViewById<EditText>(R.id.mEditFourth).requestFocus()
        } else if (findViewById<EditText>(R.id.mEditFourth).hasFocus() && findViewById<EditText>(R.id.mEditFourth).length() == 1) {
            if (findViewById<Button>(R.id.mButtonConfirm).visibility == VISIBLE) {
                findViewById<Button>(R.id.mButtonConfirm).requestFocus()
            } else {
                findViewById<Button>(R.id.mButtonSetConfirm).requestFocus()
            }
        }
    }

    /**
     * On key-down the first three boxes move focus with the D-pad and consume everything except
     * digits and DEL, so letters never reach them. The fourth box consumes only the three D-pad
     * keys it handles, and RIGHT there keeps focus in place.
     */
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        var consumed = false
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (view.id) {
                R.id.mEditFirst -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            findViewById<EditText>(R.id.mEditSecond).requestFocus()
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            focusConfirmButton()
                        }
                        // LEFT from the first box leaves the panel for the parent fragment's right
                        // panel; the cast requires that parent to be a LiveContentFrag.
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            (fragment.parentFragment as LiveContentFrag).focusRightPanel()
                        }
                    }
                    // The first three boxes consume every key-down except digits and delete
                    consumed = keyCode !in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 && keyCode != KeyEvent.KEYCODE_DEL
                }
                R.id.mEditSecond -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            findViewById<EditText>(R.id.mEditThird).requestFocus()
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            focusConfirmButton()
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            findViewById<EditText>(R.id.mEditFirst).requestFocus()
                        }
                    }
                    consumed = keyCode !in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 && keyCode != KeyEvent.KEYCODE_DEL
                }
                R.id.mEditThird -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            findViewById<EditText>(R.id.mEditFourth).requestFocus()
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            focusConfirmButton()
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            findViewById<EditText>(R.id.mEditSecond).requestFocus()
                        }
                    }
                    consumed = keyCode !in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 && keyCode != KeyEvent.KEYCODE_DEL
                }
                R.id.mEditFourth -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_RIGHT -> consumed = true
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            focusConfirmButton()
                            consumed = true
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            findViewById<EditText>(R.id.mEditThird).requestFocus()
                            consumed = true
                        }
                    }
                }
                R.id.mTextForget -> {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        focusConfirmButton()
                        consumed = true
                    }
                }
            }
        }

        // On key-up, ENTER moves focus forward from each of the first three boxes; in the fourth
        // it is only consumed.
        if (event.action == KeyEvent.ACTION_UP) {
            when (view.id) {
                R.id.mEditFirst -> {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        findViewById<EditText>(R.id.mEditSecond).requestFocus()
                        return true
                    }
                }
                R.id.mEditSecond -> {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        findViewById<EditText>(R.id.mEditThird).requestFocus()
                        return true
                    }
                }
                R.id.mEditThird -> {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        findViewById<EditText>(R.id.mEditFourth).requestFocus()
                        return true
                    }
                }
                R.id.mEditFourth -> {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        return true
                    }
                }
            }
        }
        return consumed
    }

    companion object {
    }

    /**
     * Bridges the login dialog to the panel: only a successful check has an effect, and it runs
     * the panel's completion hook, while errors and back presses are ignored.
     */
    class ChildLockCallbackAdapter(
        private val panel: AdultControlPanel
    ) : InputPasswordDialog.PasswordCallback {

        override fun onSuccess() {
            panel.completeCallback?.invoke()
        }

        override fun onPasswordError() {

        }

        override fun onBackPressed() {
        }
    }

}
