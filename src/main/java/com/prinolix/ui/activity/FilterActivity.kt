package com.prinolix.ui.activity

import android.view.View
import com.module.basemvp.BaseMvpActivity
import com.module.util.ToastUtils
import com.rentarex.result.AssetList
import com.rentarex.result.FilterInfo
import com.prinolix.R
import com.prinolix.adapter.FilterAdapter
import com.prinolix.adapter.FilterResultAdapter
import com.prinolix.adapter.FilterListAdapter
import com.prinolix.d.a.a.AssetContract
import com.prinolix.presenter.FilterPresenter
import kotlinx.android.synthetic.main.activity_filter.*

/**
 * 筛选：类型、年份、地区、音轨四行条件，结果网格每次 48 个，滚到底加载下一页。
 */
class FilterActivity : BaseMvpActivity<AssetContract.Presenter>(), AssetContract.View,
    FilterListAdapter.SelectionListener {
    private val genreAdapter = FilterListAdapter(0).apply { setHasStableIds(true) }
    private val yearAdapter = FilterAdapter(1).apply { setHasStableIds(true) }
    private val countryAdapter = FilterListAdapter(2).apply { setHasStableIds(true) }
    private val audioAdapter = FilterAdapter(3).apply { setHasStableIds(true) }
    private val resultAdapter = FilterResultAdapter()
    private var noMorePages = false

    override fun getLayoutId(): Int = R.layout.activity_filter

    override fun createPresenter(): AssetContract.Presenter = FilterPresenter(this, this)

    override fun initViews() {
        mGridGenre.adapter = genreAdapter
        mGridYear.adapter = yearAdapter
        mGridCountry.adapter = countryAdapter
        mGridAudio.adapter = audioAdapter
        mGridResult.setAdapter(resultAdapter)
        genreAdapter.setListener(this)
        yearAdapter.setSelectionListener(this)
        countryAdapter.setListener(this)
        audioAdapter.setSelectionListener(this)
        mGridResult.setOnLoadMoreListener { if (!noMorePages) presenter.loadNextPage() }
    }

    /**
     * Any row change filters again from page 1 with the selection of every row. FilterPresenter
     * hands its four values on by position as v3/filterByContent's format, language, category and
     * region, so they go in as year, audio, genre, country.
     */
    override fun onSelected(filterType: Int, index: Int) {
        noMorePages = false
        resultAdapter.clearItems()
        presenter.loadFilteredAssets(
            0,
            yearAdapter.getItemList().getOrNull(yearAdapter.getCurrentPosition())?.key ?: "",
            audioAdapter.getItemList().getOrNull(audioAdapter.getCurrentPosition())?.key ?: "",
            genreAdapter.getItemList().getOrNull(genreAdapter.getSelectedIndex()) ?: "",
            countryAdapter.getItemList().getOrNull(countryAdapter.getSelectedIndex()) ?: ""
        )
    }

    override fun showFilters(genres: List<String>?, years: List<FilterInfo>?, countries: List<String>?, audios: List<FilterInfo>?) {
        genreAdapter.replaceAll(genres)
        yearAdapter.replaceAll(years)
        countryAdapter.replaceAll(countries)
        audioAdapter.replaceAll(audios)
        // No row starts with a choice: every row filters by nothing until one of its entries is picked.
        genreAdapter.setSelectedIndex(-1)
        yearAdapter.setSelectedPosition(-1)
        countryAdapter.setSelectedIndex(-1)
        audioAdapter.setSelectedPosition(-1)
        onSelected(0, 0)
    }

    override fun showAssetsPage(list: List<AssetList>, totalCount: Int) {
        resultAdapter.totalCount = totalCount
        resultAdapter.replaceAll(list)
        tvTotal.text = getString(R.string.total_movelist_number, totalCount)
        mTextEmpty.visibility = View.GONE
    }

    override fun showAssets(list: List<AssetList>) {
        resultAdapter.addAll2(list)
    }

    /** No (more) results for the current filter. */
    override fun onNoMoreResults(finished: Boolean) {
        noMorePages = true
        if (finished && resultAdapter.itemCount == 0) {
            tvTotal.text = getString(R.string.total_movelist_number, 0)
            mTextEmpty.visibility = View.VISIBLE
        }
    }

    /** A request has started. */
    override fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
    }

    /** A request has ended. */
    override fun hideLoading() {
        mLoadingView.visibility = View.GONE
    }

    override fun showHandleLaterTip() {
        ToastUtils.showToast(this, getString(R.string.tip_handle_later))
    }

    override fun showToast(message: String) {
        ToastUtils.showToast(this, message)
    }

    override fun showError(message: String) {
        showErrorMsg(message, false, "/api/portalCore/v3/filterGenre", "vod", "", "", "")
    }
}
