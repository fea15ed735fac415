/*
 * Displays the account, app version, an error message and an optional player label in a dialog
 * fragment. Each setter stores its value and writes it to the view at once only while the dialog
 * is showing. Otherwise onViewCreated applies the stored values when the view is built. Every
 * key-down closes the dialog.
 */
package com.module.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.common.utils.device.AppUtils
import com.module.R
import com.module.ui.LifecycleDialogFragment
import com.module.util.EventTracker
import com.rentarex.cdn.UserSessionManager

class ErrorDialog : LifecycleDialogFragment() {

    private var errorMessage = ""
    /**
     * Null means the player label is left as laid out and no player event is logged.
     */
    private var playerTwo: Boolean? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置dialog的主题样式，无标题
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // 加载布局文件，并返回视图
        val view = inflater.inflate(R.layout.dialog_error_msg, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Account type code "6" shows the stored user name; any other code shows the user id.
        val account = if (UserSessionManager.getAccountTypeCode() == "6") {
            UserSessionManager.getStoredUserName()
        } else {
            UserSessionManager.getUserId()
        }
        requireView().findViewById<TextView>(R.id.mTextAccount).text =
            String.format(context!!.getString(R.string.error_dialog_account), account)

        requireView().findViewById<TextView>(R.id.mTextVersion).text =
            String.format(
                context!!.getString(R.string.error_dialog_version),
                AppUtils.getVersionName(context)
            )

        requireView().findViewById<TextView>(R.id.mTextError).text = errorMessage

        // Applies a player choice made before the view existed.
        updatePlayerLabel()

        // 点击空白处或返回键可关闭
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // Every key-down dismisses; back is consumed (true), while other keys return false and
        // keep dispatching. Key-up events are not handled.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss()
                    return@setOnKeyListener true
                }
                dismissAllowingStateLoss()
                return@setOnKeyListener false
            }
            false
        }
    }

    private fun updatePlayerLabel() {
        val isTwo = playerTwo ?: return
        // For example, isTwo = false gives "(" + player-1 text + ")" and logs "Player 1"; a
        // missing context gives "()".
        val label = if (!isTwo) {
            context?.getString(R.string.vod_menu_player_1)
        } else {
            context?.getString(R.string.vod_menu_player_2)
        } ?: ""
        requireView().findViewById<TextView>(R.id.mTvPlayer).text = "(${label})"
        // Logged again on each label update, that is on view creation and on each setPlayerTwo
        // while showing.
        EventTracker.logPlayerEvent(if (isTwo) "Player 2" else "Player 1")
    }

    fun setErrorMessage(msg: String) {
        errorMessage = msg
        // requireView throws before the view exists, so the view is written only while showing;
        // otherwise onViewCreated uses the stored text.
        if (this.dialog?.isShowing == true) {
            requireView().findViewById<TextView>(R.id.mTextError).text = this.errorMessage
        }
    }

    fun setPlayerTwo(isTwo: Boolean?) {
        playerTwo = isTwo
        // The double negation is the same as isShowing == true.
        if (!(this.dialog?.isShowing != true)) {
            updatePlayerLabel()
        }
    }
}
