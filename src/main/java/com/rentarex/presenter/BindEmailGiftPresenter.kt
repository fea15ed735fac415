/*
 * Loads the days granted for binding an email and passes the data to BindEmailGiftView. First,
 * BindEmailGiftObserver looks in freeProductList for the entry whose productCode equals the
 * reply's productCode. It stores that entry's preAuthDays in AuthSession through setRetryCount.
 */
package com.rentarex.presenter

import android.text.TextUtils
import com.rentarex.view.BindEmailGiftView
import com.rentarex.api2.PortalHelper
import com.rentarex.auth.AuthSession
import com.rentarex.observer.BaseObserver
import com.rentarex.result.BindEmailGiftDaysResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * 绑定邮箱赠送天数
 */
class BindEmailGiftPresenter(view: BindEmailGiftView) : ValueHolder<BindEmailGiftView>(view) {

    private val tag = javaClass.simpleName

    fun loadBindEmailGifts() {
        bindLifecycle(
            PortalHelper.get().getBindEmailGiftDays(),
            value.lifecycleTransformer()
        ).subscribe(BindEmailGiftObserver(this))
    }

    class BindEmailGiftObserver(private val presenter: BindEmailGiftPresenter) :
        BaseObserver<BindEmailGiftDaysResult>() {

        override fun onNext(t: BindEmailGiftDaysResult) {
            super.onNext(t)

            // 保存与产品编码匹配的免费产品的预授权天数
            val productCode = t.data.productCode
            // With an empty productCode or no free products, nothing is stored and the session
            // keeps its earlier value; the gifts are still shown.
            if (!TextUtils.isEmpty(productCode) && t.data.freeProductList.size > 0) {
                for (freeProduct in t.data.freeProductList) {
                    if (productCode == freeProduct.productCode) {
                        AuthSession.instance.setRetryCount(freeProduct.preAuthDays)
                        // Only the first matching product counts.
                        break
                    }
                }
            }

            presenter.value.showGifts(t.data)

        }

        override fun onError(e: Throwable) {
            super.onError(e)
            presenter.value.showError(resolveErrorCode(e, "EA7", "500", "500"))
        }

    }

}
