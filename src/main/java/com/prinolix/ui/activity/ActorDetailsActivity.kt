/*
 * Shows one person's profile on a D-pad-driven screen: a photo, name, birthplace, and awards and
 * introduction text, next to a paged grid of that person's movie or series works. The intent picks
 * one of two modes. It either carries a ready PersonDetailInfo, or it carries a content id, imdb
 * and type that the presenter uses to fetch a list of related people, whose selection then drives
 * the profile panel. Setup runs initViews, then parseIntent, setupAdapters, setupListeners and
 * loadActorDetail, and the presenter answers through the View2 callbacks near the end. worksType,
 * pageIndex, requestPageIndex, totalPage and totalCount are shared between the tab handlers,
 * loadNextPage and showWorks to keep paging consistent.
 */
package com.prinolix.ui.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.AdUtils
import com.bumptech.glide.Glide
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.core.layout.RxSchedulers
import com.module.basemvp.BaseMvpActivity
import com.module.util.PosterLoader
import com.module.util.RecyclerViewHelper
import com.module.util.SemicolonSplitter
import com.open.leanback.widget.OnChildViewHolderSelectedListener
import com.open.leanback.widget.BaseGridView
import com.rentarex.result.PersonDetailInfo
import com.rentarex.result.PersonWorksData
import com.rentarex.result.PersonWorksInfo
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.adapter.ActorAdapter
import com.prinolix.adapter.ActorWorksAdapter
import com.prinolix.d.a.a.PersonDetailContract
import com.prinolix.presenter.PersonPresenter
import com.prinolix.ui.common.ActorDetailExplainDialog
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_actor_details.*
import java.util.concurrent.TimeUnit

/**
 * Acts as the View2 side of PersonDetailContract, and the presenter calls back into the overrides
 * below.
 */
class ActorDetailsActivity : BaseMvpActivity<PersonDetailContract.Presenter>(), PersonDetailContract.View2 {
    companion object

    /**
     * Holds "works_type_movie", "works_type_series" or null. The two show methods return early
     * when it already matches, so callers set it to null to force a reload for a newly bound
     * person.
     */
    private var worksType: String? = null
    /**
     * The person currently shown. Its puId keys every works request, and its awards and
     * introduction feed the explain dialog.
     */
    private var personDetail: PersonDetailInfo? = null

    /**
     * 演员列表
     */
    private lateinit var mActorAdapter: ActorAdapter

    /**
     * 电影/电视剧作品列表
     */
    private lateinit var mActorWorksAdapter: ActorWorksAdapter

    /**
     * 作品数据分页页码
     */
    var pageIndex = 1

    /**
     * 作品数据请求页码
     */
    var requestPageIndex = 1

    /**
     * 总页数
     */
    var totalPage = 0

    /**
     * 总条目数
     */
    var totalCount = 0

    /**
     * 是否有人物详情
     */
    private var hasDetail = false

    /**
     * 演员导演标记
     */
    private var castType: String? = null

    // 影片id
    var contentId = ""

    // 影片imdb
    var imdb = ""

    // 影片类型
    var type = ""

    private val tag = "ActorDetailsActivity"

    /**
     * Number of works items per request. calcPageCount divides by this, so 45 items give 3 pages.
     */
    private val pageSize = 20

    // 简介说明对话框
    private val explainDialog by lazy {
        // Created once on first use and reused. Each click handler checks dialog?.isShowing so the
        // same instance is not shown twice.
        ActorDetailExplainDialog()
    }

    override fun createPresenter(): PersonDetailContract.Presenter = PersonPresenter(this, this)

    override fun getLayoutId(): Int = R.layout.activity_actor_details

    /**
     * The tabs start unfocusable so focus cannot reach them before data arrives. When parseIntent
     * returns false, no adapters or listeners are set up and only the no-person text remains.
     */
    override fun initViews() {
        mRootView.setBackgroundDrawable(DrawableUtils.getDrawable(this, R.mipmap.bg_home))
        setButtonsFocusable(false)
        if (parseIntent()) {
            setupAdapters()
            setupListeners()
            loadActorDetail()
        }
    }

    /**
     * 解析Intent，并根据人物信息切换界面显示；
     * 没有人物详情且影片imdb为空时，显示无人物信息
     * @return 需要继续加载显示人物信息时返回true；其他情况下返回false
     */
    private fun parseIntent(): Boolean {
        // Picks the mode. With a detail extra, none of the lookup fields are read.
        hasDetail = intent.getBooleanExtra("extra_has_detail", false)
        if (hasDetail) {
            // If the extra is missing this stays null, and loadActorDetail then returns without
            // showing anything.
            personDetail = intent.getSerializableExtra("extra_detail") as PersonDetailInfo?
        } else {
            // List mode. Missing extras become empty strings, so the imdb check below only needs
            // an emptiness test.
            castType = intent.getStringExtra("cast_type")
            contentId = intent.getStringExtra("extra_content_id") ?: ""
            imdb = intent.getStringExtra("extra_imdb") ?: ""
            type = intent.getStringExtra("extra_type") ?: ""
        }
        when {
            hasDetail -> {
                mLoadingView.visibility = View.GONE
                mTextNotPerson.visibility = View.GONE
                mPersonLayout.visibility = View.VISIBLE
            }
            // Without an imdb there is nothing to look up, whatever contentId and type hold, so
            // the screen stops at the no-person text.
            TextUtils.isEmpty(imdb) -> {
                // 隐藏详情布局
                mLoadingView.visibility = View.GONE
                mPersonLayout.visibility = View.GONE
                mTextNotPerson.visibility = View.VISIBLE
                return false
            }
            else -> {
                // Keeps the profile hidden and shows loading until the presenter answers.
                mTextNotPerson.visibility = View.GONE
                mPersonLayout.visibility = View.GONE
                mLoadingView.visibility = View.VISIBLE
            }
        }
        return true
    }

    /**
     * 配置人物及作品列表
     */
    private fun setupAdapters() {
        // The works adapter exists in both modes, but mActorAdapter is only created in list mode,
        // so code that touches it must run only there.
        mActorWorksAdapter = ActorWorksAdapter()
        RecyclerViewHelper.setup(mGridWorksList)
        mGridWorksList.adapter = mActorWorksAdapter
        if (!hasDetail) {
            mEmptyLeftLayout.visibility = View.GONE
            mActorListLayout.visibility = View.VISIBLE
            mActorAdapter = ActorAdapter(appContext, mGridActorList)
            mGridActorList.adapter = mActorAdapter
            // Uses five columns beside the actor list and six when the list is hidden. spanCount
            // must equal numColumns because formatPageIndicatorText counts rows by spanCount.
            mGridWorksList.numColumns = 5
            mActorWorksAdapter.spanCount = 5
            mImageUpArrow.run {
                val params = this.layoutParams as AutoLinearLayout.LayoutParams
                // Right margins for the arrow and the info block are scaled through AutoUtils and
                // are smaller here than in the detail-mode branch.
                params.rightMargin = AutoUtils.getPercentWidthSize(26)
                this.layoutParams = params
            }
            mInfoLayout.run {
                val params = this.layoutParams as AutoRelativeLayout.LayoutParams
                params.rightMargin = AutoUtils.getPercentWidthSize(60)
                this.layoutParams = params
            }
        } else {
            mActorListLayout.visibility = View.GONE
            mEmptyLeftLayout.visibility = View.VISIBLE
            mGridWorksList.numColumns = 6
            mActorWorksAdapter.spanCount = 6
            mImageUpArrow.run {
                val params = this.layoutParams as AutoLinearLayout.LayoutParams
                params.rightMargin = AutoUtils.getPercentWidthSize(100)
                this.layoutParams = params
            }
            mInfoLayout.run {
                val params = this.layoutParams as AutoRelativeLayout.LayoutParams
                params.rightMargin = AutoUtils.getPercentWidthSize(130)
                this.layoutParams = params
            }
        }
    }

    /**
     * 配置监听事件
     */
    private fun setupListeners() {
        // 相关演员列表事件
        mGridActorList.onItemSelectedListener = ItemSelectedListener(this)
        // Clicking an actor binds that person, then clears worksType so showMovieWorks reloads
        // movies even if the movie tab was already active for the previous person.
        mGridActorList.setOnItemClickListener { _, view, position, _ ->
            mActorAdapter.setSelection(position, view)
            updateListIndicator(view, position)
            bindPersonDetail(mActorAdapter.getItem(position))
            worksType = null
            showMovieWorks()
        }
        // Pressing down on the last actor wraps the selection to the first one. The count > 1
        // check keeps a one-item list from consuming the key.
        mGridActorList.setOnKeyListener { _, keyCode, event ->
            // 列表向下箭头切换到第一个选项位置
            if (event.action == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && mGridActorList.count > 1
                    && mGridActorList.selectedItemPosition == mGridActorList.count - 1) {
                // Returning true consumes the key so the default focus search does not also move
                // focus.
                mGridActorList.setSelectionTriggerItemSelect(0)
                return@setOnKeyListener true
            }
            false
        }

        // 作品类型事件
        mButtonMovie.setOnFocusChangeListener { v, hasFocus ->
            v.isSelected = false
            // Focus alone switches the list, with no click needed. Clearing isSelected first means
            // the tab only stays highlighted when the adapter's focus listener marks it.
            if (hasFocus) {
                showMovieWorks()
            }
        }
        mButtonSeries.setOnFocusChangeListener { v, hasFocus ->
            v.isSelected = false
            if (hasFocus) {
                showSeriesWorks()
            }
        }

        // 作品列表翻页事件
        mGridWorksList.setOnLoadMoreListener {
            // Requests the next page; loadNextPage decides whether one is due.
            loadNextPage()
        }
        // The page indicator follows the focused item, and the scroll listener pauses image
        // loading while the grid moves.
        mGridWorksList.setOnChildViewHolderSelectedListener(PageIndicatorListener(this))
        mGridWorksList.setOnScrollChangeListener(ScrollListener(this))
        // When focus enters a works item, the tab for the active list is marked selected so it
        // stays highlighted while focus is in the grid.
        mActorWorksAdapter.setFocusListener { view, hasFocus ->
            if (hasFocus) {
                if (worksType == "works_type_movie") {
                    mButtonMovie.isSelected = true
                } else if (worksType == "works_type_series") {
                    mButtonSeries.isSelected = true
                }
            }
        }

        // 获奖情况及简介（整个TextView及“更多”入口均响应点击）
        mTextAwards.setOnClickListener {
            // The text view and its "more" view open the same dialog with the current person's
            // awards; a null person passes null awards.
            if (explainDialog.dialog?.isShowing != true) {
                explainDialog.setDetailType("awards", personDetail?.awards)
                explainDialog.show(supportFragmentManager, "ActorDetailExplainDialog")
            }
        }
        tvAwardsMore.setOnClickListener {
            if (explainDialog.dialog?.isShowing != true) {
                explainDialog.setDetailType("awards", personDetail?.awards)
                explainDialog.show(supportFragmentManager, "ActorDetailExplainDialog")
            }
        }
        // tvAwardsDes mirrors the focus state of the awards text.
        mTextAwards.setOnFocusChangeListener { _, hasFocus -> tvAwardsDes.isSelected = hasFocus }

        mTextIntroduction.setOnClickListener {
            if (explainDialog.dialog?.isShowing != true) {
                explainDialog.setDetailType("introduction", personDetail?.introduction)
                // Uses the same dialog instance as the awards handlers but a different fragment
                // tag.
                explainDialog.show(supportFragmentManager, "DETAIL_TYPE_INTRODUCTION")
            }
        }

        tvIntroductionMore.setOnClickListener {
            if (explainDialog.dialog?.isShowing != true) {
                explainDialog.setDetailType("introduction", personDetail?.introduction)
                explainDialog.show(supportFragmentManager, "DETAIL_TYPE_INTRODUCTION")
            }
        }
        mTextIntroduction.setOnFocusChangeListener { _, hasFocus -> tvIntroductionDes.isSelected = hasFocus }
    }

    /**
     * Pressing down from the introduction moves focus to the active tab; when worksType is null,
     * the default handling runs. Pressing down from a tab is swallowed when the grid is hidden or
     * has no children, so focus cannot leave the tabs into nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mTextIntroduction.hasFocus()) {
                if (worksType == "works_type_movie") {
                    mButtonMovie.requestFocus()
                    return true
                } else if (worksType == "works_type_series") {
                    mButtonSeries.requestFocus()
                    return true
                }
            } else if ((mButtonMovie.hasFocus() || mButtonSeries.hasFocus())
                    && (mGridWorksList.visibility == View.GONE || mGridWorksList.childCount == 0)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 如果有演员详情信息，则延时后显示信息；
     * 如果没有演员详情信息，则根据参数加载人物列表
     */
    private fun loadActorDetail() {
        if (hasDetail) {
            // parseIntent has already hidden the loading view in this mode, so a null detail
            // leaves the profile layout visible but unbound.
            personDetail ?: return
            // showLoading shows the loading view during the 300 ms wait and hideLoading hides it
            // afterwards. bindToLifecycle drops the timer if the activity ends first.
            Observable.timer(300L, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .compose(bindToLifecycle())
                    .doOnSubscribe { showLoading() }
                    .doFinally { hideLoading() }
                    .subscribe({
                        // Enables the tabs before requesting focus on mButtonMovie. That focus
                        // runs the tab's listener, whose showMovieWorks call returns early because
                        // worksType was just set.
                        setButtonsFocusable(true)
                        bindPersonDetail(personDetail!!)
                        worksType = null
                        showMovieWorks()
                        mButtonMovie.requestFocus()
                    }) { it.printStackTrace() }
        } else {
            // The presenter answers with showPersonList, showNoPerson or showError.
            presenter.loadPersonDetail(contentId, imdb, type)
        }
    }

    /**
     * 加载演员详情信息，并显示相应信息
     */
    private fun bindPersonDetail(personDetail: PersonDetailInfo) {
        // Stored first so the dialogs, the tab handlers and loadNextPage all use the newly bound
        // person.
        this.personDetail = personDetail
        val imageUrl = SemicolonSplitter.takeBeforeSemicolon(personDetail.icon)
        // 加载资源的默认图片
        val placeholder = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
        PosterLoader.loadImageWithDrawable(imageUrl, mImgHeader, context, placeholder)
        // getDisplayText replaces empty values with the unknown string and strips line breaks.
        tvName.text = getDisplayText(personDetail.name)
        tvBorn.text = getDisplayText(personDetail.birthPlace)
        // 获奖情况、简介
        showAwards(personDetail.awards)
        showIntroduction(personDetail.introduction)

        // Clears any tab highlight left from the previous person.
        mButtonMovie.isSelected = false
        mButtonSeries.isSelected = false
    }

    /**
     * 请求获取电影列表
     */
    private fun showMovieWorks() {
        // Refocusing the active tab keeps its loaded items and paging state.
        if (worksType == "works_type_movie") {
            return
        }
        worksType = "works_type_movie"
        // Resets paging. With requestPageIndex 0, pageIndex 1 and totalPage 1, loadNextPage's test
        // pageIndex < totalPage fails, so no second page is requested before showWorks sets the
        // real total.
        mActorWorksAdapter.clearItems()
        mTextPageIndicator.visibility = View.GONE
        pageIndex = 1
        totalPage = 1
        totalCount = 0
        requestPageIndex = 0
        // Without a puId no request is sent, and the no-works tip is shown.
        if (personDetail?.puId.isStringNotEmpty()) {
            mTextNoWorksTip.visibility = View.GONE
            mGridWorksList.visibility = View.VISIBLE
            // "1" requests movies. This must match getWorksTypeCode, which loadNextPage uses for later
            // pages.
            presenter.loadWorks(personDetail!!.puId!!,
                    "1", pageIndex, pageSize)
        } else {
            mGridWorksList.visibility = View.GONE
            mTextNoWorksTip.visibility = View.VISIBLE
        }
    }

    /**
     * 请求获取电视剧列表
     */
    private fun showSeriesWorks() {
        // Same as the movie path, but for series.
        if (worksType == "works_type_series") {
            return
        }
        worksType = "works_type_series"
        mActorWorksAdapter.clearItems()
        mTextPageIndicator.visibility = View.GONE
        pageIndex = 1
        totalPage = 1
        totalCount = 0
        requestPageIndex = 0
        // A missing puId shows the no-works tip without a request.
        if (personDetail?.puId.isStringNotEmpty()) {
            mTextNoWorksTip.visibility = View.GONE
            mGridWorksList.visibility = View.VISIBLE
            // "0" requests series, matching getWorksTypeCode for any worksType other than movie.
            presenter.loadWorks(personDetail!!.puId!!,
                    "0", pageIndex, pageSize)
        } else {
            mGridWorksList.visibility = View.GONE
            mTextNoWorksTip.visibility = View.VISIBLE
        }
    }

    /**
     * requestPageIndex <= pageIndex means no page is in flight. For example, with 20 of 45 loaded
     * (pageIndex 1, totalPage 3, requestPageIndex 1), page 2 is requested and requestPageIndex
     * becomes 2. A repeat load-more before the reply then sees 2 <= 1 fail and does nothing.
     * showWorks or showWorksError sets requestPageIndex back to pageIndex.
     */
    private fun loadNextPage() {
        LogUtil.debug(tag, "pageDown mPageIndex: $pageIndex, mRequestPageIndex: $requestPageIndex, mTotalPage: $totalPage")
        if (requestPageIndex <= pageIndex && pageIndex < totalPage) {
            requestPageIndex = pageIndex + 1
            // getWorksTypeCode keeps later pages on the same type as the first request.
            presenter.loadWorks(personDetail!!.puId!!, getWorksTypeCode(), requestPageIndex, pageSize)
        }
    }

    /**
     * Places the arrow indicator beside the selected actor from its on-screen y position. The
     * arrow is hidden when the selected item lies outside the visible range or has no view.
     */
    private fun updateListIndicator(v: View, position: Int) {
        val firstPosition = mGridActorList.firstVisiblePosition
        val lastPosition = mGridActorList.lastVisiblePosition
        val selectedPosition = mActorAdapter.selectedPosition
        if (firstPosition <= selectedPosition && selectedPosition <= lastPosition) {
            val selectedView = mActorAdapter.selectedView ?: return
            val location = IntArray(2)
            selectedView.getLocationOnScreen(location)
            // The arrow would sit 75 scaled units below the item's top. When that point is at or
            // above 80 units, meaning the item is roughly within 5 units of the screen top, the
            // arrow is hidden instead.
            if (location[1] + AutoUtils.getPercentHeightSize(75) <= AutoUtils.getPercentHeightSize(80)) {
                mActorListIndicator.visibility = View.GONE
                return
            }
            mActorListIndicator.run {
                val params = this.layoutParams as AutoLinearLayout.LayoutParams
                params.topMargin = location[1] + AutoUtils.getPercentHeightSize(75)
                this.layoutParams = params
                visibility = View.VISIBLE
            }
        } else {
            mActorListIndicator.visibility = View.GONE
        }
    }

    /**
     * Adds seven tab characters as a first-line indent. The layout is read right after setting the
     * text, and a null layout counts as not ellipsized.
     */
    private fun showAwards(awards: String?) {
        val realAwards = "\t\t\t\t\t\t\t" + getDisplayText(awards)
        mTextAwards.text = realAwards
        val textLayout = mTextAwards.layout
        if ((textLayout?.lineCount ?: 0) > 0
                && textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0) {
            // 省略号，可进入对话框查看
            mTextAwards.isFocusable = false
            tvAwardsMore.visibility = View.VISIBLE
            // 添加省略号＋"更多"字样
            // 最后一行可见的终点位置
            var lineVisibleEnd = textLayout.getLineVisibleEnd(textLayout.lineCount - 1)
            // 最后一行显示字符数大于最大字符数时，取最大字符数；
            if (hasDetail && lineVisibleEnd > 169) {
                lineVisibleEnd = 169
            } else if (!hasDetail && lineVisibleEnd > 120) {
                lineVisibleEnd = 120
            }
            ellipsizeText(mTextAwards, realAwards, lineVisibleEnd - 8,
                    tvAwardsMore.text.toString())
        } else {
            mTextAwards.isFocusable = true
            tvAwardsMore.visibility = View.INVISIBLE
        }
    }

    /**
     * Works like showAwards, with nine tab characters of indent and the introduction views.
     */
    private fun showIntroduction(data: String?) {
        val realIntroduction = "\t\t\t\t\t\t\t\t\t" + getDisplayText(data)
        mTextIntroduction.text = realIntroduction

        val textLayout = mTextIntroduction.layout
        if ((textLayout?.lineCount ?: 0) > 0
                && textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0) {
            // 省略号，可进入对话框查看
            mTextIntroduction.isFocusable = false
            tvIntroductionMore.visibility = View.VISIBLE
            // 添加省略号＋"更多"字样
            // 最后一行可见的终点位置
            var lineVisibleEnd = textLayout.getLineVisibleEnd(textLayout.lineCount - 1)
            // 最后一行显示字符数大于最大字符数时，取最大字符数；
            if (hasDetail && lineVisibleEnd > 169) {
                lineVisibleEnd = 169
            } else if (!hasDetail && lineVisibleEnd > 120) {
                lineVisibleEnd = 120
            }
            ellipsizeText(mTextIntroduction, realIntroduction, lineVisibleEnd - 8,
                    tvIntroductionMore.text.toString())
        } else {
            mTextIntroduction.isFocusable = true
            tvIntroductionMore.visibility = View.INVISIBLE
        }
    }

    /**
     * 自动添加省略号，以及额外的关键字内容；
     * 在实际的长度（行数）超标的情况下，不断减掉显示字符数直到长度正常
     * @param string 文本内容
     * @param lineEnd 截取的终点位置
     * @param keyword 额外的关键字内容
     */
    @SuppressLint("SetTextI18n")
    private fun ellipsizeText(view: TextView, string: String, lineEnd: Int, keyword: String) {
        // lineEnd must lie within 0..string.length, or substring throws; each retry lowers it by
        // 2. For example, if a cut at 161 is still ellipsized, the method tries 159, then 157, and
        // stops at the first cut whose last line shows no ellipsis.
        var strResult = string.substring(0, lineEnd)
        view.text = "$strResult..." + keyword
        val textLayout = view.layout
        val lineCount = textLayout.lineCount
        val ellipsisCount = textLayout.getEllipsisCount(lineCount - 1)
        if (ellipsisCount > 0) {
            ellipsizeText(view, string, lineEnd - 2, keyword)
        } else {
            // Once the text fits, the keyword is dropped and only "..." stays, since the visible
            // "more" view already shows that word.
            view.text = "$strResult..."
            if (view.layout.lineCount != lineCount) {
                // If dropping the keyword changed the line count, 5 more characters are removed
                // and "..." is kept.
                strResult = strResult.substring(0, strResult.length - 5)
                view.text = "$strResult..."
            }
        }
    }

    private fun getDisplayText(text: String?): String {
        return if (text.isStringNotEmpty()) {
            // Newlines are removed so the text wraps only where the view wraps it.
            text?.replace("\n", "") ?: getString(R.string.unknown)
        } else {
            getString(R.string.unknown)
        }
    }

    /**
     * index is a 1-based item position, and both numbers are rounded-up row counts. With spanCount
     * 5, index 7 and totalCount 23, the result is "2/5". The total uses the server's totalCount,
     * not the number of loaded items.
     */
    private fun formatPageIndicatorText(index: Int): String {
        val page = if (index % mActorWorksAdapter.spanCount == 0) {
            index / mActorWorksAdapter.spanCount
        } else {
            index / mActorWorksAdapter.spanCount + 1
        }

        val totalPage = if (totalCount % mActorWorksAdapter.spanCount == 0) {
            totalCount / mActorWorksAdapter.spanCount
        } else {
            totalCount / mActorWorksAdapter.spanCount + 1
        }
        return "$page/$totalPage"
    }

    /**
     * Rounded-up division by pageSize: 0 gives 0, 40 gives 2 and 41 gives 3.
     */
    private fun calcPageCount(itemCount: Int): Int {
        return if (itemCount % pageSize == 0) {
            itemCount / pageSize
        } else {
            itemCount / pageSize + 1
        }
    }

    /**
     * Enabling makes a text view focusable only when its "more" view is INVISIBLE. Disabling turns
     * off only the two tabs and leaves the text views as they are.
     */
    private fun setButtonsFocusable(focusable: Boolean) {
        if (focusable) {
            if (tvAwardsMore.visibility == View.INVISIBLE) {
                mTextAwards.isFocusable = focusable
            }
            if (tvIntroductionMore.visibility == View.INVISIBLE) {
                mTextIntroduction.isFocusable = focusable
            }
        }
        mButtonMovie.isFocusable = focusable
        mButtonSeries.isFocusable = focusable
    }

    override fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        mLoadingView.visibility = View.GONE
    }

    /**
     * Hides the profile and shows the no-person text; the loading view is left as it is.
     */
    override fun showNoPerson() {
        mPersonLayout.visibility = View.GONE
        mTextNotPerson.visibility = View.VISIBLE
    }

    /**
     * Appends people to the actor adapter. After 400 ms, the first director is picked when
     * castType is "cast_type_director", and the type-1 index is picked otherwise.
     */
    override fun showPersonList(data: MutableList<PersonDetailInfo>) {
        mTextNotPerson.visibility = View.GONE
        mPersonLayout.visibility = View.VISIBLE
        setButtonsFocusable(true)
        mActorAdapter.addActors(data)
        Observable.timer(400L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .map {
                    // 编导和演员切换自动定位
                    when {
                        "cast_type_director" == castType -> mActorAdapter.findFirstPersonType0Index()
                        else -> mActorAdapter.findFirstPersonType1Index()
                    }
                }
                .subscribe({ position ->
                    LogUtil.debug(tag, "position:$position")
                    mGridActorList.requestFocus()
                    mGridActorList.setSelectionTriggerItemSelect(position)
                    // Calls the click listener from setupListeners directly, so the chosen person
                    // is bound and their movies load as if clicked.
                    mGridActorList.onItemClickListener?.onItemClick(mGridActorList, mGridActorList.selectedView, position, position.toLong())
                }) { it.printStackTrace() }
    }

    /**
     * Hides both the profile and the no-person text and leaves the message to showErrorMsg.
     */
    override fun showError(errCode: String) {
        mPersonLayout.visibility = View.GONE
        mTextNotPerson.visibility = View.GONE
        setButtonsFocusable(true)
        showErrorMsg(errCode, true)
    }

    /**
     * Anything other than the movie type, including null, maps to "0".
     */
    override fun getWorksTypeCode(): String = when {
        worksType == "works_type_movie" -> "1"
        else -> "0"
    }

    /**
     * Sets the paging state that loadNextPage checks.
     */
    @SuppressLint("SetTextI18n")
    override fun showWorks(type: String, data: PersonWorksData) {
        if (data.itemList.isListNotEmpty()) {
            mTextNoWorksTip.visibility = View.GONE
            mGridWorksList.visibility = View.VISIBLE
            totalCount = data.totalSize
            // An empty adapter means this is the first page, because both show methods clear items
            // before requesting.
            if (mActorWorksAdapter.datas.isListEmpty()) {
                // 清空数据，从头开始添加
                mActorWorksAdapter.replaceAll(data.itemList!! as MutableList<PersonWorksInfo>)
                // The indicator starts on row 1 of the new list.
                mTextPageIndicator.text = formatPageIndicatorText(1)
            } else {
                // 数据补充，在老数据基础上新增
                mActorWorksAdapter.addAll2(data.itemList!! as MutableList<PersonWorksInfo>)
                // index is the old size minus one. With 20 items loaded and 20 more added, datas
                // has 40, index is 19, and the change range starts at 19.
                val index = mActorWorksAdapter.datas.size -
                        data.itemList!!.size - 1
                mActorWorksAdapter.notifyItemRangeChanged(index, mActorWorksAdapter.datas.size)
            }
            // With totalSize 45 and 40 loaded, totalPage becomes 3 and pageIndex becomes 2.
            // requestPageIndex then matches pageIndex, so the next load-more can request page 3.
            totalPage = calcPageCount(data.totalSize)
            pageIndex = calcPageCount(mActorWorksAdapter.datas.size)
            requestPageIndex = pageIndex
        } else {
            // An empty reply with nothing loaded resets paging and shows the no-works tip.
            if (mActorWorksAdapter.datas.isListEmpty()) {
                mActorWorksAdapter.clearItems()
                pageIndex = 1
                requestPageIndex = 1
                totalPage = 0
                totalCount = 0
                mGridWorksList.visibility = View.GONE
                mTextNoWorksTip.visibility = View.VISIBLE
            } else {
                // An empty reply after earlier pages keeps the items and only resyncs the page
                // counters.
                pageIndex = calcPageCount(mActorWorksAdapter.datas.size)
                requestPageIndex = pageIndex
                mTextNoWorksTip.visibility = View.GONE
                mGridWorksList.visibility = View.VISIBLE
            }
        }
        // The indicator is shown only while the grid holds items.
        mTextPageIndicator.visibility = when {
            mActorWorksAdapter.datas.size > 0 -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun showWorksError(type: String, errCode: String) {
        // With nothing loaded, the grid and indicator give way to the tip. Otherwise
        // requestPageIndex drops back to pageIndex so the failed page can be requested again.
        if (mActorWorksAdapter.datas.size == 0) {
            mGridWorksList.visibility = View.GONE
            mTextNoWorksTip.visibility = View.VISIBLE
            mTextPageIndicator.visibility = View.GONE
        } else {
            pageIndex = calcPageCount(mActorWorksAdapter.datas.size)
            requestPageIndex = pageIndex
        }
        showErrorMsg(errCode, true)
    }

    /**
     * Updates the "row/total" text as focus moves through the works grid.
     */
    class PageIndicatorListener(private val activity: ActorDetailsActivity) : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, position: Int, subPosition: Int) {
            // position is 0-based, while formatPageIndicatorText expects a 1-based index.
            activity.mTextPageIndicator.text = activity.formatPageIndicatorText(position + 1)
        }
    }

    /**
     * Pauses Glide requests while the works grid scrolls and resumes them when it stops. Both
     * steps are skipped when AdUtils reports the context invalid.
     */
    class ScrollListener(private val activity: ActorDetailsActivity) : BaseGridView.OnScrollChangeListener() {
        override fun onScrolled() {

        }

        override fun onScrollStopped() {
            if (AdUtils.isContextInvalid(activity.appContext)) {
                return
            }
            Glide.with(activity.appContext).resumeRequests()
        }

        override fun onScrollStarted() {
            if (AdUtils.isContextInvalid(activity.appContext)) {
                return
            }
            Glide.with(activity.appContext).pauseRequests()
        }
    }

    /**
     * D-pad selection changes in the actor list move the arrow indicator. When nothing is
     * selected, the arrow is left where it is.
     */
    class ItemSelectedListener(private val activity: ActorDetailsActivity): AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            activity.updateListIndicator(view, position)
        }
    }
}
