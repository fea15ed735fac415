package com.module.account.contract.search.voice

import com.module.adapter.ChannelAssets
import com.trello.rxlifecycle3.LifecycleTransformer

interface VoiceSearchView {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun showSearchingState()
    fun showLoading()
    fun hideLoading()
    fun showNoResult()
    fun showResults(totalCount: Int, currentPage: Int, totalPage: Int, datas: ArrayList<ChannelAssets>)
}
