package com.rentarex.api

import com.rentarex.callback.ColumnContentsCallback
import com.rentarex.callback.DataCallback
import com.rentarex.presenter.GetColumnContentsPresenter
import com.rentarex.result.GetColumnContentsResult
import com.trello.rxlifecycle3.LifecycleTransformer

/** A column's children (GetColumnContentsPresenter) for a view that takes ColumnContentsCallback's names. */
class ColumnContentsRequest(callback: ColumnContentsCallback) {
    private val presenter = GetColumnContentsPresenter(object : DataCallback {
        override fun <T> lifecycleTransformer(): LifecycleTransformer<T>? = callback.bindLifecycle()
        override fun onColumnContentsResult(result: GetColumnContentsResult, columnId: Int) = callback.onColumnContents(result, columnId)
        override fun onColumnContentsError(code: String, columnId: Int, empty: Boolean) = callback.onColumnContentsFail(code, columnId, empty)
    })

    fun request(clnt: Int?, rt: String?, page: Int, pageSize: Int?, contentType: Int?, type: Int, code: String?) =
        presenter.loadColumnContents(clnt, rt, page, pageSize, contentType, type, code)
}
