/*
 * Shows a fullscreen player error panel with the account, app version, a fixed error code and
 * which player is active. Pressing Center or Enter swaps the feedback layout for a success message
 * and posts a runnable on the feedback button that dismisses the dialog 3000 ms later. dismiss
 * cancels that runnable and restores both views, so a later show starts from the feedback layout
 * again. Up and down keys are passed to an optional KeyEventListener before the dialog closes.
 */
package com.module.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.common.utils.device.AppUtils
import com.module.R
import com.module.util.EventTracker
import com.rentarex.cdn.UserSessionManager
import kotlinx.android.synthetic.main.dialog_palyer_feedback.*

class PlayerFeedbackDialog(context: Context, private var isPlayerTwo: Boolean) : Dialog(context, R.style.Dialog_Fullscreen) {
    // The isShowing check makes a run after the dialog has already closed do nothing.
    private val hideFeedbackRunnable = Runnable {
        if (isShowing) {
            dismiss()
        }
    }
    private var keyListener: KeyEventListener? = null

    init {
        setContentView(R.layout.dialog_palyer_feedback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initEvent()
    }

    private fun initView() {
        // When the account type code equals "6", the stored user name is shown; otherwise the user
        // id is.
        val account = if (UserSessionManager.getAccountTypeCode() == "6") {
            UserSessionManager.getStoredUserName()
        } else {
            UserSessionManager.getUserId()
        }
        mTvAccount.text = context.getString(R.string.error_dialog_account).format(account)
        mTvVersion.text = context.getString(R.string.error_dialog_version).format(AppUtils.getVersionName(context))
        // The error line joins two resources around the literal code "23".
        mTvError.text = context.getString(R.string.error_code_play_type) + "23" + context.getString(R.string.cdn_ec23)


        val playerName = if (isPlayerTwo) context.getString(R.string.vod_menu_player_2) else context.getString(R.string.vod_menu_player_1)
        mTvPlayer.text = "($playerName)"
        // Logged from onCreate, so this fires on the first show of each instance.
        EventTracker.logPlayerEvent(if (isPlayerTwo) "Player 2" else "Player 1")

    }

    private fun initEvent() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // Acts only on ACTION_DOWN and returns false except for BACK, which dismisses and consumes
        // the event.
        setOnKeyListener { dialog: DialogInterface, keyCode: Int, keyEvent: KeyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return@setOnKeyListener true
                }
                if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                    mBtnFeedback.clearFocus()
                    mLayoutFeedback.visibility = View.GONE
                    mTvFbSuccess.visibility = View.VISIBLE
                    // Removing before posting makes repeated presses restart the 3000 ms timer
                    // instead of queueing several dismissals.
                    mBtnFeedback.removeCallbacks(hideFeedbackRunnable)
                    mBtnFeedback.postDelayed(hideFeedbackRunnable, 3000)
                } else {
                    if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        keyListener?.onKeyEvent(keyCode, keyEvent)
                    }
                    dismiss()
                }
            }
            false
        }
    }

    interface KeyEventListener {
        fun onKeyEvent(keyCode: Int, keyEvent: KeyEvent)
    }

    // Resets the views before closing so a reshow does not start on the success message.
    override fun dismiss() {
        mBtnFeedback.removeCallbacks(hideFeedbackRunnable)
        mLayoutFeedback.visibility = View.VISIBLE
        mTvFbSuccess.visibility = View.GONE
        super.dismiss()
    }

    fun setKeyListener(keyListener: KeyEventListener) {
        this.keyListener = keyListener
    }
}
