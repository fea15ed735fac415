package com.prinolix.ui.activity

import android.app.Activity
import android.view.View
import com.module.basemvp.BaseMvpActivity
import com.module.util.ActivityLauncher
import com.module.util.ToastUtils
import com.rentarex.result.AssetList
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetShelveResult
import com.rentarex.result.PosterList
import com.rentarex.result.RecommendColumnContentDataBean
import com.prinolix.R
import com.prinolix.adapter.KidsCategoryAdapter
import com.prinolix.adapter.KidsProgramsAdapter
import com.prinolix.d.a.a.RecommendContract
import com.prinolix.presenter.ShelfPresenter
import kotlinx.android.synthetic.main.activity_kids_category.*

/**
 * 少儿分类：左侧子栏目，右侧节目网格（每次请求 24 个，按 12 个一页翻）。
 */
class KidsCategoryActivity : BaseMvpActivity<RecommendContract.Presenter>(), RecommendContract.View2 {
    private var columnId = 0
    private var playEntrance = ""
    private val categoryAdapter = KidsCategoryAdapter()
    private val programsAdapter = KidsProgramsAdapter()
    private var selectedColumn: ChildColumn? = null
    private var totalSize = 0
    private var requesting = false

    override fun getLayoutId(): Int = R.layout.activity_kids_category

    override fun createPresenter(): RecommendContract.Presenter = ShelfPresenter(this, this)

    private val shelf get() = presenter as ShelfPresenter

    override fun initViews() {
        columnId = intent.getIntExtra("extra_column_id", 0)
        playEntrance = intent.getStringExtra("extra_play_entrance") ?: ""
        tvTitle.text = intent.getStringExtra("extra_column_name") ?: ""
        programsAdapter.umengEventCategory = intent.getStringExtra("extra_category_type") ?: ""
        programsAdapter.setPlaySource(playEntrance, columnId)
        mGridCategory.setAdapter(categoryAdapter)
        mGridProgram.setAdapter(programsAdapter)
        categoryAdapter.setOnItemSelectedListener { _, column, _ -> selectColumn(column) }
        categoryAdapter.setOnItemClickListener { column -> selectColumn(column) }
        mGridProgram.setOnLoadMoreListener { loadNextPage() }
        shelf.loadShelve(columnId, null, 1)
    }

    private fun selectColumn(column: ChildColumn) {
        if (selectedColumn?.id == column.id) return
        selectedColumn = column
        totalSize = 0
        programsAdapter.clearItems()
        requesting = true
        shelf.loadFavoriteColumn(column.id, 12, 1, 24)
    }

    private fun loadNextPage() {
        val column = selectedColumn ?: return
        val loaded = programsAdapter.itemCount
        if (requesting || loaded >= totalSize) return
        requesting = true
        shelf.loadFavoriteColumn(column.id, 12, loaded / 12 + 1, 24)
    }

    override fun showRecommend(recommendColumnContentData: RecommendColumnContentDataBean) {
        val columns = recommendColumnContentData.columnList?.filter { !it.name.isNullOrEmpty() } ?: emptyList()
        categoryAdapter.replaceAll(columns)
        columns.firstOrNull()?.let { selectColumn(it) }
        mGridCategory.requestFocus()
    }

    override fun showShelve(data: GetShelveResult, position: Int) {
        requesting = false
        totalSize = data.data.assetListTotalSize
        val list: List<AssetList> = data.data.assetList ?: emptyList()
        programsAdapter.addAll2(list)
        mTextEmpty.visibility = if (programsAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun showErrorCode(message: String, errorCode: Int) {
        requesting = false
        ToastUtils.showToast(this, message)
    }

    override fun showColumnResult(message: String, isSuccess: Boolean) {
        ToastUtils.showToast(this, message)
    }

    override fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        mLoadingView.visibility = View.GONE
    }

    override fun onRequestFinished() {
        mLoadingView.visibility = View.GONE
    }

    override fun onColumnFound(newColumnId: Int) {
        columnId = newColumnId
    }

    override fun onStopped() {
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, columnId: Int, name: String, programType: String, entrance: String,
                  columnPosterList: List<PosterList>?, alias: String) {
            ActivityLauncher.startActivityWithExtras(activity, KidsCategoryActivity::class.java) { intent ->
                intent.putExtra("extra_column_id", columnId)
                intent.putExtra("extra_column_name", name.ifEmpty { alias })
                intent.putExtra("extra_category_type", programType)
                intent.putExtra("extra_play_entrance", entrance)
            }
        }
    }
}
