/*
 * Shows asset search results in a five-column grid. Data comes from a presenter made in
 * createPresenter. A keyword enters through setSubtitle, and the presenter answers through
 * showAssetsPage, showAssets, showNoResult or showError. A keyword that arrives before the
 * presenter exists waits in pendingKeyword and is replayed at the end of setupRecyclerView, which
 * runs on the first onStart. D-pad handling either keeps focus inside the grid or hands it to the
 * parent DetailView at the edges. Selecting an item near the loaded end asks the presenter for the
 * next page, and the loading flag guards against repeat requests.
 */
package com.prinolix.ui.player

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.AdUtils
import com.bumptech.glide.Glide
import com.module.adapter.CommonViewHolder
import com.module.util.AnalyticsTracker
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.util.WebLinkHelper
import com.open.leanback.widget.OnChildViewHolderSelectedListener
import com.rentarex.result.AssetList
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.adapter.AssetListener
import com.prinolix.adapter.VodSearchAdapter
import com.prinolix.d.a.b.CategoryContract as CategorySearchContract
import com.prinolix.presenter.viewpager.ResourceSearchPresenter
import kotlinx.android.synthetic.main.frag_vod_show.*

class AssetSearchFragment : ViewCacheFragment<CategorySearchContract.Presenter>(), CategorySearchContract.View2 {

    // Total hit count from the latest first page, zero until showAssetsPage runs; both paging and
    // the down-key bottom-row check read it.
    private var totalCount = 0
    private var parent: DetailView? = null
    // True while a next-page request is pending; the selection listener sets it, and every
    // presenter callback clears it, including showError, so a failed page does not block later
    // paging.
    private var loading = false
    // Lets setupRecyclerView run its body at most once per instance; nothing shown resets it.
    private var loaded = false
    // Set in onDestroyView, cleared again in onStart, and exposed through isDestroyed.
    private var destroyed = false

    private var navView: TextView? = null
    private var numView: TextView? = null

    // Holds a keyword received while no presenter existed; an empty value means nothing is
    // pending.
    private var pendingKeyword: String = ""

    // initViews writes the tab label through the nullable navView, so the label only appears if
    // this runs first.
    override fun setTitleViews(navView: TextView, numView: TextView) {
        this.navView = navView
        this.numView = numView
    }

    private val adapter: VodSearchAdapter by lazy {
        VodSearchAdapter(R.layout.item_vod_program_new_search_list)
    }
    private var noResultView: ViewGroup? = null

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onReVisible() {

    }

    override fun onDestroyView() {
        destroyed = true
        super.onDestroyView()
    }

    fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun createPresenter(): CategorySearchContract.Presenter {
        return ResourceSearchPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_vod_show
    }

    override fun initViews() {
        navView?.text = requireContext().getString(R.string.search_type_all)
    }

    fun setParent(parent: DetailView) {
        this.parent = parent
    }

    override fun onStart() {
        super.onStart()
        destroyed = false
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        if (loaded) return
        loaded = true
        adapter.itemListener = object : AssetListener {
            override fun onAssetChanged(data: AssetList, postion: Int) {
                // The click is reported with a 1-based position, so the first result is sent as 1.
                EventTracker.logVodDetailOnSearch(presenter.getKeyword(), 1)
                AnalyticsTracker.reportSearchResultClick(presenter.getKeyword(), data.name, "", postion + 1)
                parent?.showAssetList(data)
            }

            override fun onAssetKey(v: View, keyCode: Int, event: KeyEvent, holder: CommonViewHolder): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    //	整个recyclerview的最后一个右边不在移动
                    if (mVgvShowResult.selectedPosition + 1 == adapter.itemCount) {
                        AnimationHelper().shakeHorizontal(v).start()
                        return true
                    }
                    // The column is adapterPosition % 5; from the last column the selection wraps
                    // to the first item of the next row, e.g. position 9 moves to 10.
                    if (holder.adapterPosition % 5 == 4) {
                        mVgvShowResult.selectedPosition = holder.adapterPosition + 1
                        return true
                    }
                } else if (
                        event.action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Positions in the leftmost column (0, 5, 10, ...) hand focus to the parent's
                    // keyboard.
                    if (holder.adapterPosition % 5 == 0) {
                        parent?.focusKeyboard()
                        return true
                    }
                } else if (event.action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    //	整个recyclerview的最后一行下边不在移动
                    if (mVgvShowResult.selectedPosition + 1 == adapter.itemCount) {
                        AnimationHelper().shakeVertical(v).start()
                        return true
                    }

                    // Blocks moving down from the last row: with 23 results mod is 3, so positions
                    // 20 to 22 shake; with 20 results mod is 0 and the threshold is 15.
                    if (totalCount > 0) {
                        val mod = totalCount % 5
                        if (mVgvShowResult.selectedPosition >=
                                if (mod != 0) totalCount - mod else totalCount - 5) {
                            AnimationHelper().shakeVertical(v).start()
                            return true
                        }
                    }
                } else if (event.action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Positions 0 to 4 form the first row, so up from there moves focus to the
                    // parent's nav bar.
                    if (mVgvShowResult.selectedPosition < 5) {
                        parent?.focusNavBar()
                        return true
                    }
                }
                // Returning false lets the grid carry out its default focus movement.
                return false
            }
        }
        mVgvShowResult.setItemAnimator(null)
        mVgvShowResult.adapter = adapter

        WebLinkHelper.setupTouchListConfig(mVgvShowResult, true, false)
        mVgvShowResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Image loads pause while the list moves and resume once it is idle; this is
                // skipped when the fragment has no context or AdUtils.isAdHidden returns true.
                val lContext = context ?: return
                if (AdUtils.isAdHidden(lContext)) return
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> Glide.with(lContext).resumeRequests()
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> Glide.with(lContext).pauseRequests()
                }
            }
        })
        mVgvShowResult.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                super.onChildViewHolderSelected(parent, child, position, subposition)
                val count = mVgvShowResult.adapter?.itemCount ?: 0
                // load the next page when the selection nears the end of the loaded items
                if (count < totalCount && !loading && position >= count - 10) {
                    // With 30 items loaded out of 100, selecting position 20 or later triggers
                    // loadNextPage once; further selections wait until a callback clears loading.
                    loading = true
                    presenter.loadNextPage()
                }
            }
        })
        // The replay happens here so the adapter and listeners are already in place before results
        // arrive.
        if (pendingKeyword.isStringNotEmpty()) {
            setSubtitle(pendingKeyword)
            pendingKeyword = ""
        }
    }

    override fun hasContent(): Boolean {
        // The focus request's result is returned only when items exist, so the caller learns
        // whether focus actually moved into the grid.
        return if (adapter.itemCount > 0) mVgvShowResult.requestFocus() else false
    }

    override fun setSubtitle(keyword: String) {
        // Without a presenter the keyword is only stored, and setupRecyclerView retries it later.
        if (!hasPresenter()) {
            pendingKeyword = keyword
            return
        }
        presenter.search(keyword)
    }

    override fun clearResults() {
        numView?.text = ""
        adapter.clearItems()
        // The no-result view is touched only once showNoResult has inflated it.
        noResultView?.isVisible = false
    }

    override fun showLoading() {
        mLvLoading.isVisible = true
    }

    override fun hideLoading() {
        mLvLoading.isVisible = false
    }

    override fun showAssetsPage(data: List<AssetList>, count: Int) {
        loading = false
        // A first page replaces the list instead of appending to it.
        adapter.replaceAll(data)
        totalCount = count
        // Counts above 999 show as (999+); a count of 42 shows as (42).
        numView?.text = "(${if ((totalCount > 999)) "999+" else totalCount})"
    }

    override fun showAssets(data: List<AssetList>) {
        loading = false
        // Later pages are appended after the items already loaded.
        adapter.addAll2(data)
    }

    override fun showNoResult() {
        loading = false
        adapter.clearItems()
        // The stub is inflated on the first empty result only; the cached view is reused here and
        // by clearResults.
        if (noResultView == null) {
            noResultView = mVsNoResult.inflate() as ViewGroup
        }
        noResultView!!.isVisible = true
        numView?.text = "(0)"
        EventTracker.logSearchNoResult(presenter.getKeyword(), 1)
    }

    override fun showError(errCode: String) {
        loading = false
        // The loaded items stay in place, and the parent decides how to show the error.
        parent?.showError(errCode)
    }
}
