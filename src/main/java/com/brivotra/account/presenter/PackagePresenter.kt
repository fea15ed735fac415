/*
 * Fetches the package list and sends install requests for the package view. onStart calls
 * loadPackage, whose lazily built model reports back through showPackage or showError.
 * installPackage goes through a second lazy model, whose outcome arrives in onEmpty or
 * onInstallError. Both requests send the app's version code, read from the activity, as a string.
 */
package com.brivotra.account.presenter

import com.common.utils.device.AppUtils
import com.module.ui.BaseActivity
import com.brivotra.account.contract.PackageContract
import com.rentarex.callback.PackageInstallCallback
import com.rentarex.callback.PackageCallback
import com.rentarex.presenter.GetPackagePresenter
import com.rentarex.presenter.InstallPackagePresenter
import com.rentarex.result.GetPackageResult
import com.trello.rxlifecycle3.LifecycleTransformer

class PackagePresenter(private var activity: BaseActivity, private var view: PackageContract.PackageView) :
    PackageContract.PackagePresenter, PackageCallback, PackageInstallCallback {
    private val packageModel by lazy { GetPackagePresenter(this) }
    private val qrModel by lazy { InstallPackagePresenter(this) }
    override fun onStart() {
        loadPackage()
    }

    fun loadPackage() {
        view.hideProgress()
        // The first argument is always "2", and the second is the version code as text, for
        // example 57 becomes "57".
        packageModel.loadPackage("2", AppUtils.getVersionCode(activity).toString())
    }

    override fun onStop3() {
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun showPackage(result: GetPackageResult) {
        view.showEmpty()
        view.showPackageList(result.data)
    }

    override fun showError(errCode: String) {
        view.showEmpty()
        view.setPackageName(errCode)
    }

    override fun installPackage(type: Int, email: String) {
        view.hideProgress()
        // The package name is read from the view at call time and sent next to the fixed value 2.
        qrModel.install(type, 2, view.getPackageName3(), email, AppUtils.getVersionCode(activity).toString())
    }

    override fun onEmpty() {
        view.showEmpty()
        view.showProgress()
    }

    override fun onInstallError(errorCode: String) {
        view.showEmpty()
        view.showError(errorCode)
    }
}
