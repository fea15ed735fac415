/*
 * Shows the installed app version and checks for a newer build, hiding the content behind a
 * loading view while the check runs. UpdateCallback writes the result back into the fragment: a
 * found update shows the update button and stores the UpdateBean, while a failure shows a "latest
 * version" message. isChecking and hasError gate refreshVersionInfo, so no new check starts while
 * one is running or after a check has ended through onFailure or onFinish. Clicking the update
 * button hands the stored URL, MD5 and force flag to DownloadManager.
 */
package com.brivotra.ui.fragment

import android.view.View
import android.widget.TextView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.common.utils.log.LogUtil
import com.brivotra.R
import com.brivotra.contract.content.RecordContract
import com.brivotra.presenter.ReadyPresenter
import com.mobile.DownloadManager
import com.mobile.autoupdate.AutoUpdateChecker
import com.mobile.bean.UpdateBean
import com.mobile.bean.UpgradeConfig
import com.mobile.callback.UpdateListener
import com.mobile.update.ApkInstaller
import com.module.util.ToastUtils
import com.rentarex.cdn.UserSessionManager

/**
 * 版本升级页Fragment
 */
class UpgradeFragment : BaseFragment<RecordContract.RecordPresenter>(), RecordContract.RecordView {
    /**
     * Constant false; useEventBus reports it as is.
     */
    private var loadEnabled = false
    private var isChecking = false
    private var hasError = false
    private var updateInfo: UpdateBean? = null
    /**
     * Created on first use, which is normally the first refreshVersionInfo call from initViews.
     */
    private val updater: AutoUpdateChecker by lazy {
        AutoUpdateChecker(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun canHandleBack(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return loadEnabled
    }

    override fun createPresenter(): RecordContract.RecordPresenter {
        return ReadyPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_upgrade
    }

    override fun initViews() {
        bindClickListeners()
        refreshVersionInfo()
    }

    private fun bindClickListeners() {
        val tvUpdate = requireView().findViewById<TextView>(R.id.tvUpdate)
        tvUpdate.setOnClickListener { v: View? -> this.onUpdateClicked(v) }
    }

    /**
     * Does nothing until onSuccess has stored updateInfo, and only logs when there is no network.
     */
    fun onUpdateClicked(v: View?) {
        val isAvailable = ToastUtils.isNetworkAvailable(context)
        if (isAvailable) {
            val theInfo = updateInfo
            if (theInfo == null) {
                return
            }
            // The download target path comes from ApkInstaller using the product adapter's APK
            // file name.
            val path: String = ApkInstaller.getApkPath(
                requireContext(),
                ProductRegistry.instance.productAdapter.apkFileName()
            )
            val config = UpgradeConfig()
            config.setSavePath(path)
            config.setUpgradeUrl(theInfo.url)
            config.setUpgradeApkMd5(theInfo.md5)
            // Forced upgrade is set only when forceUpdate equals 1; any other value, including 0,
            // is non-forced.
            config.setForceUpgrade(theInfo.forceUpdate == 1)
            DownloadManager.getInstance()
                .startUpgrade(requireContext(), config, true)
        } else {
            LogUtil.debug("UpgradeFragment", "net is not ok!")
        }
    }

    private fun refreshVersionInfo() {
        // The version label is refreshed on every call, e.g. version name 1.2.0 shows "V1.2.0",
        // even when no new check is started.
        requireView().findViewById<TextView>(R.id.tvVersionName).text = "V" + AppUtils.getVersionName(context)
        // Once either onFailure or onFinish sets hasError, it stays true, so later calls from
        // onReVisible only update the label.
        if (!isChecking && !hasError) {
            isChecking = true
            requireView().findViewById<View>(R.id.mLoadingView).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.rlContent).visibility = View.GONE
            updater.checkUpdate(
                DeviceSerial.instance.serial,
                UserSessionManager.verificationToken,
                UpdateCallback(this)
            )
        }
    }

    override fun requestInitialFocus() {
        val tvUpdate = view?.findViewById<View>(R.id.tvUpdate)
        if (tvUpdate != null && tvUpdate.visibility == View.VISIBLE) {
            tvUpdate.requestFocus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The checker is released when the fragment is destroyed, and isChecking is cleared with
        // it.
        isChecking = false
        updater.release()
    }

    override fun onReVisible() {
        refreshVersionInfo()
    }

    /**
     * 升级接口请求回调
     */
    class UpdateCallback(private val owner: UpgradeFragment) : UpdateListener<UpdateBean?> {
        public override fun onSuccess(t: UpdateBean?) {
            val activity = owner.activity
            if (activity == null || activity.isFinishing || owner.isDetached()) return

            owner.view?.findViewById<TextView>(R.id.tvVersionDes)
                ?.text = owner.resources.getString(R.string.setting_update_found_latest)
            owner.view?.findViewById<TextView>(R.id.tvUpdate)?.visibility = View.VISIBLE
            // Kept for onUpdateClicked, which ignores clicks until this value is set.
            owner.updateInfo = t
        }

        public override fun onFailure(throwable: Throwable) {
            val activity = owner.activity
            if (activity == null || activity.isFinishing || owner.isDetached()) return

            owner.isChecking = false
            owner.hasError = true
            owner.view?.findViewById<View>(R.id.mLoadingView)?.visibility = View.GONE
            owner.view?.findViewById<View>(R.id.rlContent)?.visibility = View.VISIBLE
            // The message is filled with the installed version name, and the update button is
            // hidden.
            owner.view?.findViewById<TextView>(R.id.tvVersionDes)
                ?.text = owner.resources
                .getString(
                    R.string.latest_version_frg,
                    AppUtils.getVersionName(owner.context)
                )
            owner.view?.findViewById<TextView>(R.id.tvUpdate)?.visibility = View.GONE
        }

        public override fun onFinish() {
            val activity = owner.activity
            if (activity == null || activity.isFinishing || owner.isDetached()) return

            // The loading view is swapped back for the content whenever the request ends, whatever
            // the outcome.
            owner.isChecking = false
            owner.hasError = true
            owner.view?.findViewById<View>(R.id.mLoadingView)?.visibility = View.GONE
            owner.view?.findViewById<View>(R.id.rlContent)?.visibility = View.VISIBLE
        }
    }
}
