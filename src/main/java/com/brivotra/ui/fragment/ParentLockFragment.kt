/*
 * Lets the user set a child-lock PIN when none is stored, or change it by entering the old PIN and
 * then a new one, one character per edit field in rows of four. updatePasswordMode reads the
 * stored password to pick the mode. The mode decides whether the second row is shown and which
 * branch confirmInput takes. Pressing confirm joins each row into inputPassword and newPassword.
 * setNewPassword or changePassword then validates them, writes through LockPrefs.settings and
 * reports the result with showNotify. Typing moves focus field by field in afterTextChanged, while
 * onKey steers D-pad moves between the fields and the button.
 */
package com.brivotra.ui.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.brivotra.R
import com.brivotra.contract.content.NoticeContract
import com.brivotra.presenter.ProfilePresenter
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.rentarex.AppInitializer
import kotlinx.android.synthetic.main.fragment_parentlock.*

class ParentLockFragment : BaseFragment<NoticeContract.NoticePresenter>(), TextWatcher, View.OnKeyListener, NoticeContract.NoticeView {

    // 0 means no password is stored, so the fragment sets one. 1 means one exists, so the old PIN
    // must match before a new one is saved. Only updatePasswordMode assigns it.
    private var passwordSetMode = 0
    // Counts rejected old-PIN attempts in this fragment instance only. It is zeroed on success and
    // whenever the lock check reports a recent error.
    private var wrongAttempts: Int = 0
    // Both strings are rebuilt from the fields on every confirm press, so earlier digits never
    // carry over.
    private var inputPassword: String = ""
    private var newPassword: String = ""
    private var ready: Boolean = false

    override fun createPresenter(): NoticeContract.NoticePresenter {
        return ProfilePresenter(this, this)
    }

    override fun useEventBus(): Boolean {
        return ready
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_parentlock
    }

    override fun onReVisible() {
    }

    override fun initViews() {
        // Listeners are bound before the fields are cleared, so the clearing also passes through
        // afterTextChanged. The mode is chosen last so the second row's visibility matches the
        // stored password.
        bindListeners()
        clearInputs()
        updatePasswordMode()
        // The restriction switch (CrSwitchFragment) sits under the PIN rows.
        childFragmentManager.beginTransaction().replace(R.id.mFlCrSwitch, CrSwitchFragment()).commitAllowingStateLoss()
    }

    fun bindListeners() {
        mConfirmBtn.setOnClickListener { confirmInput() }
        mEditFirstOne.addTextChangedListener(this)
        mEditSecondOne.addTextChangedListener(this)
        mEditThirdOne.addTextChangedListener(this)
        mEditFourthOne.addTextChangedListener(this)
        mEditNewFirstOne.addTextChangedListener(this)
        mEditNewSecondOne.addTextChangedListener(this)
        mEditNewThirdOne.addTextChangedListener(this)
        mEditNewFourthOne.addTextChangedListener(this)

        mEditFirstOne.setOnKeyListener(this)
        mEditSecondOne.setOnKeyListener(this)
        mEditThirdOne.setOnKeyListener(this)
        mEditFourthOne.setOnKeyListener(this)
        mEditNewFirstOne.setOnKeyListener(this)
        mEditNewSecondOne.setOnKeyListener(this)
        mEditNewThirdOne.setOnKeyListener(this)
        mEditNewFourthOne.setOnKeyListener(this)
    }

    /**
     * 确认密码
     */
    private fun confirmInput() {
        // Empty fields add nothing to the joined string. For example, fields 1, empty, 3, 4 give
        // "134", which has length 3 and is rejected later.
        inputPassword = "" + mEditFirstOne.text + mEditSecondOne.text + mEditThirdOne.text + mEditFourthOne.text
        newPassword = "" + mEditNewFirstOne.text + mEditNewSecondOne.text + mEditNewThirdOne.text + mEditNewFourthOne.text
        // Mode 1 means a stored password exists. Any other value, including the initial 0, takes
        // the set-new path.
        if (passwordSetMode == 1) {
            changePassword()
        } else {
            setNewPassword()
        }
    }

    private fun setNewPassword() {
        // Only the first row counts here. The four joined fields must give at least four
        // characters, so a partly filled row fails.
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length < 4) {
            showNotify(R.string.pwd_input_format_error, R.color.setting_error_color)
            return
        }
        // Stored state is cleared before the new password is written, and the attempt counter
        // restarts at zero.
        LockPrefs.settings.clearState()
        wrongAttempts = 0
        LockPrefs.settings.setPassword(inputPassword)
        clearInputs()
        ChildLockManager.showToast(AppInitializer.appContext, getString(R.string.pwd_set_suc))
        wrongAttempts = 0
        // Records the current time in milliseconds as the last lock time once a password is first
        // set.
        LockPrefs.settings.setLastLockTime(System.currentTimeMillis())
        showNotify(R.string.pwd_set_suc, R.color.color_31793a)
        clearInputs()
        // A password now exists, so this switches the fragment into change mode and shows the
        // second row.
        updatePasswordMode()
    }

    private fun changePassword() {
        // A short or empty old PIN is treated like a wrong one. It costs an attempt unless the
        // lock check already reports a recent error; in that case the counter resets and the
        // lockout tip is shown instead.
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length < 4) {
            if (isLocked()) {
                wrongAttempts = 0
                showNotify(R.string.input_more_error_tip, R.color.setting_error_color)
                return
            }
            // For example, the ninth wrong try leaves the count at 9 with only the error notice.
            // The tenth makes it 10 and calls lockOut.
            wrongAttempts += 1
            // Lock out after ten wrong tries
            if (wrongAttempts >= 10) {
                LockPrefs.settings.lockOut()
            }
            showNotify(R.string.old_pwd_error, R.color.setting_error_color)
            return
        }
        // Compares with the stored password by value. A mismatch is counted the same way as a
        // too-short entry.
        if (inputPassword != LockPrefs.settings.getPassword()) {
            if (isLocked()) {
                wrongAttempts = 0
                showNotify(R.string.input_more_error_tip, R.color.setting_error_color)
                return
            }
            wrongAttempts += 1
            if (wrongAttempts >= 10) {
                LockPrefs.settings.lockOut()
            }
            showNotify(R.string.old_pwd_error, R.color.setting_error_color)
            return
        }
        // The new PIN is checked only after the old one matched, so a bad new PIN never costs an
        // attempt.
        if (TextUtils.isEmpty(newPassword) || newPassword.length < 4) {
            showNotify(R.string.new_pwd_error, R.color.setting_error_color)
            return
        }
        // A new PIN equal to the old one is refused, for example old 1234 and new 1234.
        if (newPassword == inputPassword) {
            showNotify(R.string.pwd_consistent, R.color.setting_error_color)
            return
        }
        // The lock check runs again before saving, so even a correct old PIN cannot change the
        // password while it reports a recent error.
        if (isLocked()) {
            wrongAttempts = 0
            showNotify(R.string.input_more_error_tip, R.color.setting_error_color)
            return
        }
        // On success the stored state and counter reset, the new PIN is stored and the fields are
        // emptied. The mode stays 1, since a password still exists.
        LockPrefs.settings.clearState()
        wrongAttempts = 0
        LockPrefs.settings.setPassword(newPassword)
        clearInputs()
        updatePasswordMode()
        ChildLockManager.showToast(context!!.applicationContext, getString(R.string.pwd_modify_suc))
    }

    private fun isLocked(): Boolean {
        // ChildLockManager alone decides whether the lockout applies. This fragment's own counter
        // only decides when lockOut is called.
        return ChildLockManager.isRecentlyErrored()
    }

    // Both arguments are resource IDs: a string and a color. The color is resolved through
    // resources before use.
    private fun showNotify(resId: Int, color: Int) {
        childlock_TextNotify.setText(resId)
        childlock_TextNotify.setTextColor(resources.getColor(color))
        childlock_TextNotify.visibility = View.VISIBLE
    }

    // Emptying each field triggers afterTextChanged, which hides the notice and then returns at
    // the empty check without moving focus.
    private fun clearInputs() {
        mEditFirstOne.setText("")
        mEditSecondOne.setText("")
        mEditThirdOne.setText("")
        mEditFourthOne.setText("")
        mEditNewFirstOne.setText("")
        mEditNewSecondOne.setText("")
        mEditNewThirdOne.setText("")
        mEditNewFourthOne.setText("")
    }

    private fun updatePasswordMode() {
        // An empty or null stored password gives 0, anything else gives 1. For example, after 1234
        // is stored this yields 1 and the new-PIN row appears.
        passwordSetMode = if (TextUtils.isEmpty(LockPrefs.settings.getPassword())) 0 else 1
        if (passwordSetMode == 1) {
            mLayoutSetNewPassword.visibility = View.VISIBLE
            tv_NewPassword.text = getString(R.string.new_password)
        } else {
            mLayoutSetNewPassword.visibility = View.GONE
            tv_NewPassword.text = getString(R.string.confirm_password)
        }
    }

    override fun onStop() {
        // Typed digits are cleared whenever the fragment stops, so they are gone when the screen
        // is shown again.
        super.onStop()
        clearInputs()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // This runs before the empty check, so every edit hides the notice, including clearInputs
        // resetting a field to empty.
        childlock_TextNotify.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(s.toString())) return

        // Each branch moves focus only from the field that has focus and now holds exactly one
        // character. For example, typing 7 into the focused third field moves focus to the fourth.
        // In set mode the chain ends at the first row's fourth field, since the second row is
        // hidden.
        if (passwordSetMode == 1) {
            if (mEditFirstOne.hasFocus() && mEditFirstOne.length() == 1) {
                mEditSecondOne.requestFocus()
            } else if (mEditSecondOne.hasFocus() && mEditSecondOne.length() == 1) {
                mEditThirdOne.requestFocus()
            } else if (mEditThirdOne.hasFocus() && mEditThirdOne.length() == 1) {
                mEditFourthOne.requestFocus()
            } else if (mEditFourthOne.hasFocus() && mEditFourthOne.length() == 1) {
                mEditNewFirstOne.requestFocus()
            } else if (mEditNewFirstOne.hasFocus() && mEditNewFirstOne.length() == 1) {
                mEditNewSecondOne.requestFocus()
            } else if (mEditNewSecondOne.hasFocus() && mEditNewSecondOne.length() == 1) {
                mEditNewThirdOne.requestFocus()
            } else if (mEditNewThirdOne.hasFocus() && mEditNewThirdOne.length() == 1) {
                mEditNewFourthOne.requestFocus()
            } else if (mEditNewFourthOne.hasFocus() && mEditNewFourthOne.length() == 1) {
                // Last digit entered: move to the confirm button
                mConfirmBtn.requestFocus()
            }
        } else {
            if (mEditFirstOne.hasFocus() && mEditFirstOne.length() == 1) {
                mEditSecondOne.requestFocus()
            } else if (mEditSecondOne.hasFocus() && mEditSecondOne.length() == 1) {
                mEditThirdOne.requestFocus()
            } else if (mEditThirdOne.hasFocus() && mEditThirdOne.length() == 1) {
                mEditFourthOne.requestFocus()
            } else if (mEditFourthOne.hasFocus() && mEditFourthOne.length() == 1) {
                // Last digit entered: move to the confirm button
                mConfirmBtn.requestFocus()
            }
        }
    }

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down events are handled. Key-up events and unmatched keys return false, so
        // normal handling such as typing digits goes on.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (view.id) {
                R.id.mEditFirstOne -> {
                    // Returning true without moving focus consumes the key, which keeps focus from
                    // leaving the top row upward.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down goes to the matching field of the second row only when that row is
                        // visible; otherwise it goes straight to the confirm button.
                        if (mLayoutSetNewPassword.visibility == View.VISIBLE) {
                            mEditNewFirstOne.requestFocus()
                        } else {
                            mConfirmBtn.requestFocus()
                        }
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mEditSecondOne.requestFocus()
                        return true
                    }
                }

                R.id.mEditSecondOne -> {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mLayoutSetNewPassword.visibility == View.VISIBLE) {
                            mEditNewSecondOne.requestFocus()
                        } else {
                            mConfirmBtn.requestFocus()
                        }
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mEditFirstOne.requestFocus()
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mEditThirdOne.requestFocus()
                        return true
                    }
                }

                // The third and fourth fields do not handle Down, so that key falls through to the
                // default focus search.
                R.id.mEditThirdOne -> {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mEditSecondOne.requestFocus()
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mEditFourthOne.requestFocus()
                        return true
                    }
                }

                R.id.mEditFourthOne -> {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mEditThirdOne.requestFocus()
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right on the last field is consumed so focus stays in the row.
                        return true
                    }
                }

                R.id.mEditNewFirstOne -> {
                    // Only Right is handled here; other directions from this field use the default
                    // focus search.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mEditNewSecondOne.requestFocus()
                        return true
                    }
                }

                R.id.mEditNewSecondOne -> {
                    // Up from this field goes back to the second field of the top row.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        mEditSecondOne.requestFocus()
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mEditNewFirstOne.requestFocus()
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mEditNewThirdOne.requestFocus()
                        return true
                    }
                }

                R.id.mEditNewThirdOne -> {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mEditNewSecondOne.requestFocus()
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mEditNewFourthOne.requestFocus()
                        return true
                    }
                }

                R.id.mEditNewFourthOne -> {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mEditNewThirdOne.requestFocus()
                        return true
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun requestInitialFocus() {
        // The synthetic view can be null when no view exists yet or it is gone, and then nothing
        // is focused.
        val editText = mEditFirstOne ?: return
        editText.requestFocus()
    }

    override fun canHandleBack(): Boolean {
        // True when the confirm button or the first field of either row has focus
        return mConfirmBtn.hasFocus()
                || mEditFirstOne.hasFocus() || mEditNewFirstOne.hasFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
