/*
 * Shows a login QR code and polls the server until the scan is approved or the code expires.
 * onStart requests a token, and showQrToken builds a URL from it. An Rx chain renders that URL as
 * a bitmap, and polling starts only once the bitmap is displayed. Poll results arrive in
 * showQrResult, which either approves the login or restarts the cycle with a fresh token. The
 * stopped flag and pollDisposable are shared so that onStop3 can end polling and keep a
 * late-rendered bitmap from starting it again.
 */
package com.brivotra.account.presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.common.utils.config.ProductRegistry
import com.common.utils.device.BitmapUtils
import com.common.utils.device.LanguageUtils
import com.core.layout.RxSchedulers
import com.brivotra.R
import com.brivotra.account.contract.QrCodeContract
import com.module.ui.BaseActivity
import com.rentarex.callback.QrResultCallback
import com.rentarex.callback.QrTokenCallback
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.AllowLoginPresenter
import com.rentarex.presenter.GetQrResultPresenter
import com.rentarex.presenter.GetQrTokenPresenter
import com.rentarex.result.BaseResult
import com.rentarex.result.GetQrResult
import com.rentarex.result.GetQrTokenResult
import com.rentarex.view.AllowLoginView
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.ActivityEvent
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit

class QrCodePresenter(private var activity: BaseActivity, private var view: QrCodeContract.QrCodeView) :
    QrCodeContract.QrCodePresenter, QrTokenCallback, QrResultCallback, AllowLoginView {
    private val tag: String = javaClass.simpleName
    /**
     * Holds the latest token, overwritten on each token response and reused when approving the
     * login.
     */
    private var qrToken = ""
    private var qrTokenModel = GetQrTokenPresenter(this)
    private var qrStatusModel = AllowLoginPresenter(this)
    private var qrLoginModel = GetQrResultPresenter(this)
    /**
     * The current polling subscription, replaced by startPolling and disposed on stop, on status
     * "5" and on a status error.
     */
    private var pollDisposable: Disposable? = null
    /**
     * Set by onStop3 and cleared by onStart; startPolling returns early while it is true.
     */
    private var stopped = false

    override fun onStart() {
        stopped = false
        getQrToken(true)
    }

    override fun onStop3() {
        stopped = true
        if (pollDisposable?.isDisposed != true) {
            pollDisposable?.dispose()
        }
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindUntilEvent(ActivityEvent.DESTROY)
    }

    override fun getQrToken(refresh: Boolean) {
        // refresh is false on status "5", so the token reloads without showing the loading state.
        if (refresh) {
            view.showQrLoading()
        }
        qrTokenModel.loadQrToken()
    }

    override fun showQrToken(getQrTokenResponse: GetQrTokenResult) {
        view.hideQrCode()
        this@QrCodePresenter.qrToken = getQrTokenResponse.data.qrtoken
        //get qr
        val url = view.qrCodeText +
                "?lang=" + LanguageUtils.getLanguage2() +
                "&qrtoken=$qrToken" +
                "&userId=" + UserSessionManager.userId +
                "&appId=" + ProductRegistry.instance.getAppId(activity) +
                "&timeStamp=" + Date().time
        showQrCode(url)
    }

    override fun showQrResult(qrResultResponse: GetQrResult) {

        // Only statuses "2" and "5" need handling here
        when (qrResultResponse.data.status) {
            "1" -> {
            }
            "2" -> {
                // Approves the login for the current token by sending "1" as isAllow.
                loginWithQr("1", qrToken)
            }
            "3" -> {
            }
            "4" -> {
            }
            "5" -> {
                if (pollDisposable?.isDisposed != true && pollDisposable != null) {
                    pollDisposable?.dispose()
                }
                // Stop polling and request a new QR token
                getQrToken(false)
            }
        }
    }

    override fun showResult(result: BaseResult) {
    }

    override fun showQrStatus(errorCode: String) {
        // Polling stops before the error is shown, so no further results arrive.
        if (pollDisposable?.isDisposed != true) {
            pollDisposable?.dispose()
        }
        view.showQrError(errorCode)
    }

    private fun showQrCode(qrContent: String) {
        Observable.just(qrContent)
            .map { url -> createQrBitmap(url) }
            .compose(activity.bindToLifecycle())
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ qrBitmap -> showQrBitmap(qrBitmap) }, { throwable -> showQrError(throwable) })
    }

    private fun createQrBitmap(url: String): Bitmap {
        // The side length of 240 is scaled by AutoUtils.getPercentWidthSize. The logo resource is decoded again on
        // every call.
        return BitmapUtils.createQrCode(url, AutoUtils.getPercentWidthSize(240), BitmapFactory.decodeResource(activity.resources, R.mipmap.icon_logo_qrcode))
    }

    private fun showQrBitmap(qrBitmap: Bitmap) {
        view.showQrCode(qrBitmap)
        // Polling begins only after a successful render, because the error path never reaches this
        // call.
        startPolling(qrToken)
    }

    private fun showQrError(throwable: Throwable) {
        throwable.printStackTrace()
        // The view receives null instead of a bitmap, and polling is not started.
        view.showQrCode(null)
    }

    /**
     * Token and login-approval failures both end here.
     */
    override fun showError(errorCode: String) {
        view.hideQrCode()
        view.showQrError(errorCode)
    }

    fun loginWithQr(isAllow: String, qrToken: String) {
        qrStatusModel.approveLogin(isAllow, qrToken)
    }

    fun startPolling(qrToken: String) {
        if (stopped) {
            return
        }
        // Disposing the old subscription first keeps only one poll running when a new token
        // arrives.
        if (pollDisposable?.isDisposed != true) {
            pollDisposable?.dispose()
        }
        pollDisposable =
            Observable.interval(0, 2, TimeUnit.SECONDS)
                .subscribe({ pollQrLogin(qrToken) }, { throwable -> onPollError(throwable) })
    }

    private fun pollQrLogin(qrToken: String) {
        qrLoginModel.loadQrResult(qrToken)
    }

    // Polling errors are ignored
    private fun onPollError(throwable: Throwable) {
    }
}
