/*
 * Shows the installed version name and a push message's note, and on confirm asks
 * AutoUpdateChecker for an update using the device serial and the session's verification token.
 * The answer returns through UpdateCallback, which checks the host and the network before calling
 * handleUpdateInfo. That method builds an UpgradeConfig, hands it to DownloadManager and dismisses
 * the dialog. startDownload raises isUpdating and shows the loading view. No network, failure, a
 * null result and download error or end clear both. A handed-off download hides loading only and
 * leaves the flag to onStop, which also cancels the checker and closes any notice.
 */
package com.prinolix.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.prinolix.R
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.mobile.DownloadManager
import com.mobile.listener.DownloadListener
import com.mobile.listener.UpdateListener
import com.mobile.autoupdate.AutoUpdateChecker
import com.mobile.bean.UpdateBean
import com.mobile.bean.UpgradeConfig
import com.mobile.update.ApkInstaller
import com.module.db.UmengPush
import com.module.ui.LifecycleDialogFragment
import com.module.util.ToastUtils
import com.module.view.ConfirmDialog
import com.module.view.LoadingView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.dns.DnsProvider
import com.zhy.autolayout.utils.AutoUtils

class UpgradeDialog : LifecycleDialogFragment(), View.OnClickListener, DownloadListener {

    /**
     * Start and progress events are ignored; only download error and end change this dialog.
     */
    override fun onDownloadStart() {
    }

    override fun onDownloadProgress(current: Long, total: Long) {
    }

    private val TAG = UpgradeDialog::class.java.simpleName

    private var inflatedView: View? = null
    private var message: UmengPush? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.live.R.style.InputPasswordDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_msg_push_upgrade, container, false)
        this.inflatedView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Lets the back key close the dialog during a check; the dismissal runs onStop, which
        // cancels it.
        isCancelable = true
        super.onViewCreated(view, savedInstanceState)
        initConfirmButton()
        bindVersionInfo()
    }



    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.width = AutoUtils.getPercentWidthSize(980)
        lp.height = AutoUtils.getPercentHeightSize(580)
        window.setLayout(lp.width, lp.height)
    }

    fun showWithPush(manager: FragmentManager, tag: String, message: UmengPush) {
        super.show(manager, tag)
        // This is assigned after show, which only schedules the transaction, so bindVersionInfo in
        // onViewCreated already sees it.
        this.message = message
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun initConfirmButton() {
        view!!.findViewById<Button>(R.id.mBtnConfirm).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.mBtnConfirm).requestFocus()
    }

    fun bindVersionInfo() {
        val tvCurrVersion: TextView = view!!.findViewById(R.id.mTextCurVersion)
        // This is set before the message check, so the installed version shows even when no push
        // was passed.
        tvCurrVersion.text = getString(R.string.current_version_str) + AppUtils.getVersionName(context)

        val m = message ?: return
        val tvUpdateNote: TextView = view!!.findViewById(R.id.mTextUpdateNote)
        tvUpdateNote.text = m.text ?: ""
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnConfirm -> {
                startDownload()
            }
        }
    }

    /**
     * Stops repeated confirm taps from starting parallel checks; startDownload sets it and only
     * the reset paths clear it.
     */
    private var isUpdating = false

    private var noticeDialog: ConfirmDialog? = null

    /**
     * The checker is built on first use, in startDownload or in onStop, with the context of that
     * moment; onStop's cancel therefore creates one even if no check ran.
     */
    private val updaterLazy = lazy {
        AutoUpdateChecker(context, DnsProvider.nsResolver)
    }
    private val updater: AutoUpdateChecker get() = updaterLazy.value

    private fun startDownload() {
        if (isUpdating) return
        isUpdating = true
        view!!.findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
        updater.checkUpdate(
            DeviceSerial.serial,
            UserSessionManager.getVerificationToken(),
            UpdateCallback(this)
        )
    }

    private fun showMessageDialog(msg: String) {
        // Kept in a field so onStop can close it if it is still showing.
        noticeDialog = ConfirmDialog(context, R.layout.layout_checkupdate_dialog)
        noticeDialog?.setMessage(msg)
        noticeDialog?.show()
    }

    override fun onStop() {
        super.onStop()
        view!!.findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
        noticeDialog?.takeIf { it.isShowing }?.let { it.dismiss() }
        // Cancelling and clearing the flag here lets a later confirm start a fresh check.
        updater.cancel()
        isUpdating = false
    }

    /**
     * A nested class that holds the dialog explicitly. Each callback first returns when the
     * activity is gone or finishing or the fragment is detached, so no view is touched then.
     */
    class UpdateCallback(private val owner: UpgradeDialog) : UpdateListener<UpdateBean> {
        override fun onStart() {
        }

        override fun onSuccess(bean: UpdateBean?) {
            val activity = owner.activity
            if (activity == null || activity.isFinishing || owner.isDetached) return
            
            // With no network the result is dropped silently: the flag clears and loading hides,
            // without the notice that failure shows.
            if (!ToastUtils.isNetworkAvailable(owner.context)) {
                owner.isUpdating = false
                owner.view!!.findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
                return
            }
            
            owner.handleUpdateInfo(bean)
        }

        override fun onFailure(exc: Throwable?) {
            val activity = owner.activity
            if (activity == null || activity.isFinishing || owner.isDetached) return
            
            owner.isUpdating = false
            owner.view!!.findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
            
            // 版本检测接口失败，提示已经最新版本
            val msg = owner.resources.getString(R.string.latest_version)
            owner.showMessageDialog(msg)
        }
    }

    private fun handleUpdateInfo(bean: UpdateBean?) {
        // A null result only clears the flag and hides loading, so confirm can be pressed again.
        if (bean == null) {
            isUpdating = false
            view!!.findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
            return
        }
        
        // The APK path comes from the product name registered in ProductRegistry.
        val savePath = ApkInstaller.getApkPath(
            requireContext(),
            ProductRegistry.instance.productName
        )
        
        UpgradeConfig().apply {
            this.savePath = savePath
            upgradeUrl = bean.url
            upgradeApkMd5 = bean.md5
            // Only a value of 1 forces the upgrade; 0, 2 or any other value gives false.
            forceUpgrade = bean.forceUpdate == 1
            DownloadManager.getInstance().download(requireContext(), this, true)
        }
        
        view!!.findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
        // isUpdating stays true here; dismissing runs onStop, which clears it and cancels the
        // checker.
        dismiss()
    }

    override fun onDownloadError(e: Exception) {
        val activity = activity
        // Same guard as UpdateCallback: no view access once the activity is gone or finishing or
        // this fragment is detached.
        if (activity == null || activity.isFinishing || isDetached) return
        
        isUpdating = false
        view!!.findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
    }

    override fun onDownloadEnd() {
        val activity = activity
        if (activity == null || activity.isFinishing || isDetached) return
        
        isUpdating = false
        view!!.findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
    }
}
