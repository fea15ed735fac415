/*
 * Shows a dialog filling the account identifier and app version name into two format strings.
 * Cancelling it does not return to the current screen: it dismisses the dialog and restarts the
 * app through AppRestarter using the app's own package name. There is no button wiring here, so
 * cancel is the only way out handled.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.common.utils.device.AppUtils
import com.module.R
import com.module.app.AppRestarter
import com.module.ui.LifecycleDialogFragment
import com.rentarex.cdn.UserSessionManager

class UserTokenInvalidDialog :LifecycleDialogFragment(){

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_user_token_invalid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 账号类型为 "6" 时显示存储的用户名，否则显示用户 ID
        val account = if (UserSessionManager.getAccountTypeCode() == "6") {
            UserSessionManager.getStoredUserName()
        } else {
            UserSessionManager.getUserId()
        }
        // The resource string must hold a placeholder for String.format; the account is either the
        // stored user name or the user ID, as chosen above.
        requireView().findViewById<TextView>(R.id.mTextAccount)
            .text = String.format(requireContext().getString(R.string.error_dialog_account), account)
        requireView().findViewById<TextView>(R.id.mTextVersion)
            .text = String.format(requireContext().getString(R.string.error_dialog_version), AppUtils.getVersionName(requireContext()))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismiss()
        // The fragment's context is taken for the restart right after dismiss is requested.
        val ctx = requireContext()
        AppRestarter.restart(ctx, AppUtils.getPackageName(ctx))
    }
}
