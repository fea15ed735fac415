package com.rentarex.view

import com.rentarex.result.AssetList
import com.trello.rxlifecycle3.LifecycleTransformer

interface SearchByNameView {
    val lifecycleTransformer: LifecycleTransformer<*>
        get() = lifecycleTransformer<Any>()
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showSearchResult(list: ArrayList<AssetList?>, total: Int, keyword: String)
    fun showSearchResults(list: List<AssetList?>, total: Int, keyword: String)
    fun showEmpty()
    fun showError(code: String, keyword: String)
}
