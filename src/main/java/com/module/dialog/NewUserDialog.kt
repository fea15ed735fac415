/*
 * Presents a first-run dialog that offers a free trial, a redeem-code entry and account login, and
 * that closes only through success or an external event. The trial button shows a loading view and
 * asks FreePresenter to load free data. The presenter answers through onFreeData or showError, and
 * both hide the loading view; on success the dialog also posts LoginSuccessRequestDataEvent and
 * dismisses. The back key is intercepted: a first press shows a toast, and a second press within
 * two seconds restarts the app. The dialog registers with EventBus in onViewCreated and
 * unregisters in onDestroy, and a CloseDialogEvent dismisses it.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.common.utils.device.AppUtils
import com.core.layout.Logger
import com.core.sysopt.toast.ToastFixer
import com.module.R
import com.module.app.AppRestarter
import com.module.event.CloseDialogEvent
import com.module.event.LoginSuccessRequestDataEvent
import com.module.router.AccountDialogRouter
import com.module.ui.LifecycleDialogFragment
import com.module.util.CountdownController
import com.module.view.LoadingView
import com.rentarex.auth.AuthSession
import com.rentarex.contract.ErrorCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.FreePresenter
import com.rentarex.result.FreeDataBean
import com.pribera.dialog.InputCodeDialog
import com.therouter.TheRouter
import com.zhy.autolayout.utils.AutoUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新用户弹窗。
 *
 * 提供三个入口：
 *  - 立即使用：走免费试用流程
 *  - 兑换码：弹出 [InputCodeDialog]
 *  - 账号登录：通过 [AccountDialogRouter] 打开账号登录弹窗，成功后发送 [LoginSuccessRequestDataEvent]
 */
class NewUserDialog : LifecycleDialogFragment(), ErrorCallback {

    private var contentView: View? = null
    private var tag = javaClass.simpleName
    private var toast: Toast? = null
    /**
     * Time in milliseconds of the last back press that showed the toast; starting at zero means
     * the first press is always more than two seconds later.
     */
    private var lastBackPressTime: Long = 0
    /**
     * getPresenter creates this on first use and passes the dialog as the target for results.
     */
    private val presenterLazy = lazy { FreePresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
        // Returns early when no dialog has been created yet, which leaves only the style set
        // above.
        val dialog = dialog ?: return
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            AutoUtils.getPercentWidthSize(980),
            AutoUtils.getPercentHeightSize(620),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_new_user_first, container, false)
        contentView = v
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the trial text with the free days from the current auth info; if the auth info or
        // its data is null, null is passed as the format argument.
        requireView().findViewById<TextView>(R.id.tx_free_trial).text = activity?.getString(
            R.string.dialog_free_experience,
            AuthSession.getAuthInfo()?.data?.getFreeAuthDays
        )
        dialog?.setOnKeyListener(BackKeyListener(this))
        // With cancel off, back and outside touches do not close the dialog, and the key listener
        // set above decides what back does.
        isCancelable = false
        bindButtons()
        // Paired with the unregister in onDestroy; while registered, OnEventCloseDialog receives
        // CloseDialogEvent on the main thread.
        EventBus.getDefault().register(this)
    }

    private fun bindButtons() {
        // 立即使用：启动免费试用流程
        requireView().findViewById<Button>(R.id.start_to_use).setOnClickListener {
            showLoading()
            getPresenter().loadFreeData()
        }

        // 兑换码
        requireView().findViewById<Button>(R.id.use_redeem_code).setOnClickListener {
            InputCodeDialog(
                activity, R.style.dialog,
                UserSessionManager.getUserId()
            ).show()
        }

        // 账号登录
        requireView().findViewById<Button>(R.id.login_with_account).setOnClickListener {
            // 跨模块获取 AccountDialogRouter 实现，获取不到则直接返回
            val router = TheRouter.get(AccountDialogRouter::class.java) ?: return@setOnClickListener
            // activity!! throws if the dialog is detached; the callback runs after a successful
            // login and posts the same event as a successful trial.
            router.show(activity!!.supportFragmentManager, true) {
                // 登录成功后通知重新请求数据
                EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
            }
        }
    }

    private fun getPresenter(): FreePresenter {
        return presenterLazy.value
    }

    private fun showLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
    }

    /**
     * The returned data is not read; the event tells listeners to request data again, and then the
     * dialog closes.
     */
    override fun onFreeData(data: FreeDataBean?) {
        hideLoading()
        EventBus.getDefault().post(LoginSuccessRequestDataEvent(true))
        dismiss()
    }

    /**
     * Only the loading view is hidden; the message is not used, and the dialog stays open with its
     * buttons.
     */
    override fun showError(err: String) {
        hideLoading()
    }

    class BackKeyListener internal constructor(private val owner: NewUserDialog) :
        DialogInterface.OnKeyListener {
        /**
         * Returns true for both the down and up back events, so the dialog never applies its own
         * back handling; other keys return false and get default handling.
         */
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                    // Example: last press at 10000 ms and a new press at 11500 ms gives 1500,
                    // which is not over 2000, so the app exits. A press at 12500 ms gives 2500, so
                    // the toast shows again and the timestamp is reset.
                    if (System.currentTimeMillis() - owner.lastBackPressTime > 2000) {
                        // “再按一次退出应用”的提示 toast
                        owner.toast?.cancel()
                        owner.toast = Toast.makeText(
                            owner.activity,
                            owner.getString(R.string.press_again_to_exits),
                            Toast.LENGTH_SHORT
                        )
                        ToastFixer.fix(owner.toast)
                        owner.toast?.show()
                        owner.lastBackPressTime = System.currentTimeMillis()
                    } else {
                        // 再按一次退出应用
                        owner.toast?.cancel()
                        owner.exitApp()
                        owner.activity?.finish()
                    }
                }
                return true
            }
            return false
        }
    }

    /**
     * Stops the shared countdown first; if the dialog is no longer attached to an activity, it
     * returns without logging or restarting.
     */
    fun exitApp() {
        // 停止倒计时
        CountdownController.getInstance().stopCountdown()

        val activity = activity ?: return
        Logger.logEvent("nuf")
        AppRestarter.restartApp(activity, AppUtils.getPackageName(context))
    }

    /**
     * Runs on the main thread so that dismiss can touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEventCloseDialog(e: CloseDialogEvent) {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
