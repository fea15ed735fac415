package com.module.account.presenter

import com.module.account.contract.phonecode.CodeView
import com.module.account.contract.phonecode.PhoneCodeActions
import com.rentarex.callback.PhoneCodeCallback
import com.rentarex.presenter.VerifyCodePresenter
import com.trello.rxlifecycle3.LifecycleTransformer

/**
 * 手机验证码获取Presenter
 *
 * @property view CodeView? 手机验证码获取View
 */
class PhoneCodePresenter(private var view: CodeView?) : PhoneCodeActions, PhoneCodeCallback {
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
     * Type is passed unchanged and no loading is shown. If view is null, both results are dropped.
     */
    fun sendPhoneCode(phone: String, areaCode: String, type: String) {
        phoneModel.requestVerifyCode(phone, areaCode, type)
    }

    /**
     * 发送成功
     */
    override fun onSendSuccess() {
        view?.onSuccess()
    }

    /**
     * 发送失败
     */
    override fun onSendFailed(errCode: String) {
        view?.showError(errCode)
    }
}
