/*
 * Requests a phone verification code through a lazily built model and forwards the outcome to the
 * code view. onVerifyCodeSent becomes onCodeSent, and onVerifyCodeError becomes showSendCodeError.
 * No loading state is shown or hidden.
 */
package com.module.account.presenter

import com.module.account.contract.phonecode.CodeView
import com.module.account.contract.phonecode.PhoneCodeActions
import com.rentarex.view.VerifyCodeCallback
import com.rentarex.presenter.VerifyCodePresenter
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * 手机验证码获取Presenter
 *
 * @property view CodeView? 手机验证码获取View
 */
class PhoneCodePresenter(private var view: CodeView?) : PhoneCodeActions, VerifyCodeCallback {
    private val phoneModel by lazy { VerifyCodePresenter(this) }

    override fun onCreate() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T>? {
        return view?.bindLifecycle()
    }

    /**
     * Throws when view is null, since bindLifecycle then gives null.
     */
    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = bindLifecycle<T>()!!

    fun sendPhoneCode(phone: String, areaCode: String, type: String) {
        // phone, areaCode and type are passed unchanged, so the caller chooses the type.
        phoneModel.requestVerifyCode(phone, areaCode, type)
    }

    /**
     * 发送成功
     */
    override fun onVerifyCodeSent() {
        view?.onCodeSent()
    }

    /**
     * 发送失败
     */
    override fun onVerifyCodeError(errCode: String) {
        view?.showSendCodeError(errCode)
    }
}
