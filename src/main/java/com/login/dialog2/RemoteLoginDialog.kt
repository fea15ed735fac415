/*
 * Warns that the account was signed in elsewhere, showing a time, IP and location built from the
 * UmengPush given to setLoginInfo. The login-another button asks a routed AccountDialogRouter
 * service to show its dialog; when that service calls back, a login-success event is posted and
 * this dialog closes. The exit button opens the retrieve-method dialog as a child. Cancelling the
 * dialog is handled like leaving: it logs an event and restarts the app.
 */
package com.login.dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.common.utils.device.AppUtils
import com.common.utils.device.LanguageUtils
import com.core.layout.Logger
import com.login.R
import com.login.launcher.AccountDialogLauncher
import com.module.db.UmengPush
import com.module.event.LoginSuccessRequestDataEvent
import com.module.app.AppRestarter
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.dialog_remote_login.*
import org.greenrobot.eventbus.EventBus

class RemoteLoginDialog : LifecycleDialogFragment(), View.OnClickListener {
    private val TAG = RemoteLoginDialog::class.java.simpleName
    private var rootView: View? = null

    /**
     * initViews reads this only once, so it must be set before the view is created. When it is
     * null, the IP, city and country all show the unknown string.
     */
    private var loginInfo: UmengPush? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(1012), AutoUtils.getPercentHeightSize(672))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_remote_login, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        // Keeps the soft keyboard hidden when the dialog window appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    fun initViews() {
        // Shows the device's time at the moment the view is built, not a time taken from
        // loginInfo.
        mTvTime.text = formatTime(Date())
        mTvIP.text = loginInfo?.loginIp ?: getString(R.string.unknown)
        // City and country each fall back on their own, so a missing city with a known country
        // still shows that country after the unknown string.
        mTvLocation.text =
            "${loginInfo?.loginCity ?: getString(R.string.unknown)}, ${loginInfo?.loginCountry ?: getString(R.string.unknown)}"

        mBtnLoginAnother.setOnClickListener(this)
        mBtnExit.setOnClickListener(this)
    }

    private fun formatTime(date: Date): String {
        // Portuguese and Spanish put the day before the month, and every other language puts the
        // month first. Both formats use 24-hour time.
        return if (LanguageUtils.isPortugueseOrSpanish()) {
            SimpleDateFormat("dd-MM-yyyy HH:mm").format(date)
        } else {
            SimpleDateFormat("MM-dd-yyyy HH:mm").format(date)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnLoginAnother -> {
                openLoginAnother()
            }

            R.id.mBtnExit -> {
                showExitDialog()
            }
        }
    }

    private fun showExitDialog() {
        // This does not restart the app. It opens the retrieve-method dialog in this dialog's
        // child fragment manager, passing false.
        AccountDialogLauncher.showRetrieveMethodDialog(childFragmentManager, false)
    }

    fun setLoginInfo(umengPush: UmengPush?) {
        this.loginInfo = umengPush
    }

    private fun openLoginAnother() {
        // If the router returns no service, the tap does nothing and this dialog stays open.
        val authService = TheRouter.get(AccountDialogRouter::class.java) ?: return
        // The callback ignores the result. It posts LoginSuccessRequestDataEvent(true) and then
        // closes this dialog.
        authService.showLoginAnother(childFragmentManager, isNeedFinish = true) { result ->
            EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel, such as a back press, ends in the same dismiss, log and app restart as
        // leaving.
        logoutAndExit()
    }

    private fun logoutAndExit() {
        dismiss()
        Logger.logEvent("remote")
        val ctx = context!!
        val packageName = AppUtils.getPackageName(context)
        AppRestarter.restartApp(ctx, packageName)
    }
}
