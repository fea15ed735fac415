package com.rentarex.api

import com.rentarex.callback.FreeDataCallback
import com.rentarex.contract.ErrorCallback
import com.rentarex.presenter.FreePresenter
import com.rentarex.result.FreeDataBean
import com.trello.rxlifecycle3.LifecycleTransformer

/** The free days on offer (FreePresenter) for a view that takes FreeDataCallback's names. */
class FreeDataRequest(callback: FreeDataCallback) {
    private val presenter = FreePresenter(object : ErrorCallback {
        override fun <T> bindLifecycle(): LifecycleTransformer<T> = callback.bindLifecycle()
        override fun onFreeData(data: FreeDataBean?) = callback.onFreeDataSuccess(data)
        override fun showError(code: String) = callback.onFreeDataFail(code)
    })

    fun request() = presenter.loadFreeData()
}
