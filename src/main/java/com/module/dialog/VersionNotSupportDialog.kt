/*
 * Shows a dialog offering an update check: tapping tvUpdate shows a loader and runs
 * AutoUpdateChecker with the device serial and verification token, reporting through
 * UpdateCallback. On success the callback hides the loader and, via the companion
 * showUpdateDialog, builds an UpgradeConfig and shows a forced or optional update dialog; on
 * failure it puts an error notice with the current version name in the bottom bar. A contact email
 * is fetched asynchronously into tvContact, and cancelling dismisses, logs and restarts the app.
 */
package com.module.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.core.layout.Logger
import com.mobile.autoupdate.AutoUpdateChecker
import com.mobile.bean.UpdateBean
import com.mobile.bean.UpgradeConfig
import com.mobile.listener.UpdateListener
import com.mobile.update.ApkInstaller
import com.mobile.upgrade.ForceUpdateDialog
import com.mobile.upgrade.OptionalUpdateDialog
import com.module.R
import com.module.app.AppRestarter
import com.module.ui.LifecycleDialogFragment
import com.module.util.PropertiesManager
import com.module.view.DialogBottomBar
import com.module.view.LoadingView
import com.rentarex.cdn.UserSessionManager
import com.rentarex.dns.DnsProvider
import com.rentarex.rx.isStringEmpty
import com.zhy.autolayout.utils.AutoUtils

/** * 版本不支持升级提示 * 
 */
class VersionNotSupportDialog :LifecycleDialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onResume() {
        super.onResume()
        val dw = dialog?.window
        // Width is AutoUtils-scaled from 860; height follows the content so the bottom bar can
        // appear without clipping.
        dw?.setLayout(
            AutoUtils.getPercentWidthSize(860),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_version_not_support, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            startUpdateCheck()
        }
        PropertiesManager.requestEmail {
            // The email arrives asynchronously, so it is applied only if the activity is alive and
            // the fragment still has a view; otherwise the result is dropped.
            if (activity == null || activity!!.isFinishing || this.view == null) {
                return@requestEmail
            }
            requireView().findViewById<TextView>(R.id.tvContact).text = getString(R.string.account_questions_contact, it)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        this.dismiss()
        Logger.log("vnsd")
        val ctx = requireContext()
        AppRestarter.restart(ctx, AppUtils.getPackageName(ctx))
    }

    companion object {
        /**
         * Static entry point used by UpdateCallback; it forwards to showUpdate on the given dialog
         * instance.
         */
        fun showUpdateDialog(
            versionNotSupportDialog: VersionNotSupportDialog,
            activity: FragmentActivity,
            updateBean: UpdateBean?
        ) {
            versionNotSupportDialog.showUpdate(activity, updateBean)
        }
    }

    fun startUpdateCheck() {
        // The loader stays visible until one of the UpdateCallback methods hides it.
        requireView().findViewById<LoadingView>(R.id.loadView).visibility = View.VISIBLE
        // A new checker is built on every tap, so repeated taps start independent checks.
        val mUpdateChecker = AutoUpdateChecker(
            activity,
            DnsProvider.getDnsConfig()
        )
        mUpdateChecker.checkUpdate(
            DeviceSerial.getAutomakerSerialNumber(),
            UserSessionManager.getVerificationToken(),
            UpdateCallback(this)
        )
    }


    private fun showUpdate(activity: FragmentActivity, updateBean: UpdateBean?) {
        // A null result shows nothing; the callback has already hidden the loader by then.
        if (updateBean == null) {
            return
        }

        val config = UpgradeConfig()
        // If the registry has no official website the upgrade website is empty regardless of the
        // bean; otherwise the bean's default download URL wins, with the registry website as
        // fallback, e.g. registry "A" and empty bean URL gives "A".
        if (isStringEmpty(ProductRegistry.getInstance().getOfficialWebsite())) {
            config.setOfficialUpgradeWebsite("")
        } else {
            config.setOfficialUpgradeWebsite(
                if (isStringEmpty(updateBean.defaultDownloadUrl))
                    ProductRegistry.getInstance().getOfficialWebsite() else updateBean.defaultDownloadUrl
            )
        }
        config.setServiceEmail(PropertiesManager.resolveEmail())
        config.setUpgradeApkMd5(updateBean.md5)
        config.setUpgradeUrl(updateBean.url)
        // The APK is saved at the path ApkInstaller derives from the product's APK name.
        config.setSavePath(
            ApkInstaller.getApkPath(
                activity,
                ProductRegistry.getInstance().getApkName()
            )
        )
        // Only the value 1 forces the upgrade; 0, 2 or any other value shows the optional dialog.
        if (updateBean.forceUpdate == 1) {
            config.setForceUpgrade(true)
            val dialog = ForceUpdateDialog(activity, updateBean, config)
            dialog.show()
        } else {
            config.setForceUpgrade(false)
            val dialog = OptionalUpdateDialog(activity, updateBean, config)
            dialog.show()
        }
    }


    /**
     * Holds the dialog strongly; each method returns early once the activity is gone or finishing
     * or the fragment is detached, so it does not touch views of a fragment that has left.
     */
    class UpdateCallback(private val versionNotSupportDialog: VersionNotSupportDialog) :
        UpdateListener<UpdateBean?> {
        override fun onUpdateLoaded(updateBean: UpdateBean?) {
            if (versionNotSupportDialog.activity == null) {
                return
            }
            if (versionNotSupportDialog.activity == null || versionNotSupportDialog.activity!!.isFinishing || versionNotSupportDialog.isDetached) {
                return
            }
            // The loader is hidden before the update dialog is shown on top.
            versionNotSupportDialog.requireView().findViewById<LoadingView>(R.id.loadView).visibility = View.GONE
            versionNotSupportDialog.activity?.let {
                showUpdateDialog(
                    versionNotSupportDialog,
                    it, updateBean
                )
            }
        }

        override fun onUpdateFailed(t: Throwable?) {
            if (versionNotSupportDialog.activity == null) {
                return
            }
            if (versionNotSupportDialog.activity == null || versionNotSupportDialog.activity!!.isFinishing || versionNotSupportDialog.isDetached) {
                return
            }
            versionNotSupportDialog.requireView().findViewById<LoadingView>(R.id.loadView).visibility = View.GONE
            // The bottom bar starts hidden, so it is made visible before the notice is shown with
            // the ERROR type.
            versionNotSupportDialog.requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).visibility = View.VISIBLE
            versionNotSupportDialog.requireView().findViewById<DialogBottomBar>(R.id.mBottomBar).showNotify(
                versionNotSupportDialog.getString(
                    R.string.latest_version_frg, AppUtils.getVersionName(versionNotSupportDialog.requireContext())
                ), DialogBottomBar.NotifyType.ERROR
            )
        }

        override fun onUpdateFinished() {
            if (versionNotSupportDialog.activity == null) {
                return
            }
            if (versionNotSupportDialog.activity == null || versionNotSupportDialog.activity!!.isFinishing || versionNotSupportDialog.isDetached) {
                return
            }
            // Hides the loader whether or not a success or failure callback has already done so.
            versionNotSupportDialog.requireView().findViewById<LoadingView>(R.id.loadView).visibility = View.GONE

        }

    }

}
