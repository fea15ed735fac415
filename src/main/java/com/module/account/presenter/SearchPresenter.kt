/*
 * Runs a paged search from voice text across two sources. search resets the state and asks the
 * live-data model first; if that first page is empty or fails, it falls back to the name-search
 * model. loadState records which source answered (LOAD_MORE_FLAG for live data, SEARCH_FLAG for
 * name search), so loadNextPage asks the same one again. Each answer recomputes totalPages from
 * its total count and PAGE_SIZE. Results are wrapped as ChannelAssets, with either the channel or
 * the asset list set.
 */
package com.module.account.presenter

import com.module.adapter.ChannelAssets
import com.module.account.contract.search.SearchActions
import com.module.account.contract.search.VoiceSearchView
import com.rentarex.view.LiveDataView
import com.rentarex.view.SearchByNameView
import com.rentarex.presenter.LiveDataPresenter
import com.rentarex.presenter.SearchByNamePresenter
import com.rentarex.result.AssetList
import com.rentarex.result.GetLiveDataResultData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.trello.rxlifecycle3.LifecycleTransformer

class SearchPresenter(private var view: VoiceSearchView) : SearchActions, SearchByNameView,
    LiveDataView {
    companion object {
        private const val PAGE_START_FLAG = 0
        private const val LOAD_MORE_FLAG = 1
        private const val SEARCH_FLAG = 2
        /**
         * Sent as the page size to name search, and used to turn totals into page counts.
         */
        private const val PAGE_SIZE = 20
    }

    private val tag = javaClass.simpleName

    /**
     * 加载状态
     */
    private var loadState = PAGE_START_FLAG
    /**
     * 页码
     */
    private var pageIndex = 1
    /**
     * 总页数
     */
    private var totalPages = 1
    /**
     * Kept so that later pages and the fallback reuse the last search text.
     */
    private var searchKeyword = ""

    /**
     * searchModel is the live-data model and channelModel the name search, both built eagerly with
     * this as their view.
     */
    private var searchModel = LiveDataPresenter(this)
    private var channelModel = SearchByNamePresenter(this)

    override fun onCreate() {
        // do nothing
    }

    override fun onDestroy() {
        // do nothing
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T> {
        return view.bindLifecycle()
    }

    override val lifecycleTransformer: LifecycleTransformer<*> get() = bindLifecycle<Any>()

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindLifecycle()

    /**
     * 按语音文本发起新的搜索
     */
    fun search(voiceMsg: String) {
        // Empty text, as isStringEmpty judges it, starts nothing and keeps the current state and
        // results.
        if (voiceMsg.isStringEmpty()) {
            return
        }

        searchKeyword = voiceMsg
        loadState = PAGE_START_FLAG
        pageIndex = 1
        view.showSearchingState()
        searchByKeyword()
    }

    /**
     * 加载下一页
     */
    fun loadNextPage() {
        // The page is raised before the bound check; with totalPages 3, a call on page 3 moves to
        // 4 and loads nothing.
        pageIndex++
        if (pageIndex > totalPages) {
            return
        }

        // Both PAGE_START_FLAG and SEARCH_FLAG fall through to name search.
        when (loadState) {
            LOAD_MORE_FLAG -> searchByKeyword()
            else -> loadChannelPage()
        }
    }

    /**
     * 按关键字加载频道列表
     */
    private fun searchByKeyword() {
        view.showLoading()
        searchModel.loadLiveData(searchKeyword, pageIndex)
    }
    /**
     * 按名称搜索
     */
    private fun loadChannelPage() {
        view.showLoading()
        // Only the keyword, PAGE_SIZE and the page vary; the other arguments are fixed.
        channelModel.searchByName(
            -1,
            searchKeyword,
            "1",
            PAGE_SIZE,
            pageIndex,
            ""
        )
    }

    /**
     * 加载频道列表成功
     */
    override fun showLiveData(liveData: GetLiveDataResultData?) {
        // An empty first live-data page starts a name search for the same keyword on page 1
        // instead of showing no result.
        if (loadState == PAGE_START_FLAG && liveData?.channelList.isListEmpty()) {
            loadChannelPage()
            return
        }

        if (liveData?.channelList.isListEmpty()) {
            view.showNoResult()
            view.hideLoading()
        } else {
            loadState = LOAD_MORE_FLAG
            val pairList = ArrayList<ChannelAssets>()
            liveData?.channelList?.let {
                it.forEach { channel ->
                    pairList.add(ChannelAssets(channel, null))
                }
            }

            // Ceiling division: 45 channels give 45/20 = 2, plus 1 for the remainder, so 3 pages;
            // a missing total gives 0 pages.
            val list = liveData?.channelListTotalSize ?: 0
            var count = list / PAGE_SIZE
            if (list % PAGE_SIZE != 0) {
                count += 1
            }

            totalPages = count

            view.showResults(loadState, pageIndex, list, pairList)
            view.hideLoading()
        }
    }

    /**
     * 加载频道列表失败
     */
    override fun showError(errCode: String) {
        // Only a failure on the first live-data page falls back to name search; later failures end
        // with no result.
        if (loadState == PAGE_START_FLAG) {
            loadChannelPage()
        } else {
            view.showNoResult()
            view.hideLoading()
        }
    }

    /**
     * 加载搜索结果成功
     */
    override fun showSearchResult(assetLists: ArrayList<AssetList?>, count: Int, searchStr: String) {
        // Set even when count is 0, so later pages go to name search.
        loadState = SEARCH_FLAG

        if (count == 0) {
            view.showNoResult()
            view.hideLoading()
            return
        }

        val pairList = ArrayList<ChannelAssets>()
        assetLists.forEach {
            pairList.add(ChannelAssets(null, it))
        }

        // The same ceiling division as in showLiveData; a count of 40 gives exactly 2 pages.
        var pages = count / PAGE_SIZE
        if (count % PAGE_SIZE != 0) {
            pages += 1
        }

        totalPages = pages

        view.showResults(loadState, pageIndex, count, pairList)
        view.hideLoading()
    }

    /**
     * 加载搜索结果失败
     */
    override fun showError(errCode: String, searchStr: String) {
        // Name search has no fallback, so its failure always shows no result.
        loadState = SEARCH_FLAG
        view.showNoResult()
        view.hideLoading()
    }

    // the other search presenter's names for the same two answers
    override fun showSearchResults(list: List<AssetList?>, total: Int, keyword: String) = showSearchResult(ArrayList(list), total, keyword)

    /**
     * An empty answer is treated as a name-search result with a count of 0, so it shows no result
     * and sets SEARCH_FLAG.
     */
    override fun showEmpty() = showSearchResult(ArrayList(), 0, searchKeyword)
}
