/*
 * Shows person search results in a five-column grid, fed by a presenter made in createPresenter.
 * setSubtitle hands it a keyword, and the results come back through showPersonsPage for the first
 * page, showPersons for later pages, showNoResult or showError. A keyword received before the
 * presenter exists is parked in pendingKeyword and replayed once setupRecyclerView has wired the
 * adapter and listeners on the first onStart. Arrow keys at the grid's edges either shake the
 * focused view or pass focus to the parent DetailView. Selecting near the end of the loaded items
 * requests another page, with the loading flag preventing overlapping requests.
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
import com.rentarex.result.PersonDetailInfo
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.adapter.PersonDetailListener
import com.prinolix.adapter.SearchPersonAdapter
import com.prinolix.d.a.b.PersonContract as PersonSearchContract
import com.prinolix.presenter.viewpager.PersonSearchPresenter
import kotlinx.android.synthetic.main.frag_vod_director.*

class PersonSearchFragment : ViewCacheFragment<PersonSearchContract.Presenter>(), PersonSearchContract.View2 {

    // Total number of hits reported with the first page; both the paging trigger and the down-key
    // last-row check depend on it.
    private var totalCount = 0
    private var parent: DetailView? = null
    // Set when a next-page request starts and cleared by each presenter callback, so one request
    // is outstanding at most through this path.
    private var loading = false
    // Guards setupRecyclerView so listeners are attached at most once per instance, because no
    // shown code resets it.
    private var loaded = false
    // Becomes true in onDestroyView and false in onStart; callers read it through isDestroyed.
    private var destroyed = false

    private var navView: TextView? = null
    private var numView: TextView? = null

    // Keyword waiting for a presenter; empty means none is waiting.
    private var pendingKeyword: String = ""

    // These views are nullable, so initViews and the count updates silently do nothing until this
    // has been called.
    override fun setTitleViews(navView: TextView, numView: TextView) {
        this.navView = navView
        this.numView = numView
    }

    private val adapter: SearchPersonAdapter by lazy {
        SearchPersonAdapter()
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

    override fun createPresenter(): PersonSearchContract.Presenter {
        return PersonSearchPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_vod_director
    }

    override fun initViews() {
        navView?.text = requireContext().getString(R.string.search_type_cast)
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
        adapter.setListener(object : PersonDetailListener {
            override fun onPersonDetailChanged(data: PersonDetailInfo, postion: Int) {
                // The same tracker call in the asset fragment passes 1 instead of 2.
                EventTracker.logVodDetailOnSearch(presenter.getKeyword(), 2)
                // A null name is sent as an empty third argument, and the second argument stays
                // empty in both branches.
                if (data.name == null) {
                    AnalyticsTracker.reportSearchResultClick(presenter.getKeyword(), "", "", postion + 1)
                } else {
                    AnalyticsTracker.reportSearchResultClick(presenter.getKeyword(), "", data.name!!, postion + 1)
                }
                // The parent receives the tapped person's data to open its detail view.
                parent?.showPersonDetail(data)
            }

            override fun onPersonKey(v: View, keyCode: Int, event: KeyEvent, holder: CommonViewHolder): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    //	整个recyclerview的最后一个右边不在移动
                    if (mVgvShowResult.selectedPosition + 1 == adapter.itemCount) {
                        AnimationHelper().shakeHorizontal(v).start()
                        return true
                    }
                    // Column index is adapterPosition % 5, so column 4 is the row end; right from
                    // there jumps to the next row's first item, e.g. 14 to 15.
                    if (holder.adapterPosition % 5 == 4) {
                        mVgvShowResult.selectedPosition = holder.adapterPosition + 1
                        return true
                    }
                } else if (
                        event.action == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left from column 0 leaves the grid and focuses the parent's keyboard.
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

                    // Shakes when already in the bottom row: 12 results give mod 2 and a threshold
                    // of 10, while 15 results give mod 0 and a threshold of 10 as well.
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
                    // Anything in positions 0 to 4 is in the top row, so up sends focus to the
                    // parent's nav bar.
                    if (mVgvShowResult.selectedPosition < 5) {
                        parent?.focusNavBar()
                        return true
                    }
                }
                // Unhandled keys fall back to the grid's normal navigation.
                return false
            }
        })
        mVgvShowResult.setItemAnimator(null)
        mVgvShowResult.adapter = adapter

        WebLinkHelper.setupTouchListConfig(mVgvShowResult, true, false)
        mVgvShowResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Image requests pause during drag or settle and resume at idle, unless the
                // fragment is detached or AdUtils.isAdHidden says to skip.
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
                    // Example: with 20 loaded of 60, reaching position 10 or later starts one
                    // loadNextPage; once all 60 are loaded, count equals totalCount and no more
                    // requests start.
                    loading = true
                    presenter.loadNextPage()
                }
            }
        })
        // Runs last so that a replayed search finds the list fully configured.
        if (pendingKeyword.isStringNotEmpty()) {
            setSubtitle(pendingKeyword)
            pendingKeyword = ""
        }
    }

    override fun hasContent(): Boolean {
        // False is returned for an empty list without touching focus; otherwise the result says
        // whether the grid took focus.
        return if (adapter.itemCount > 0) mVgvShowResult.requestFocus() else false
    }

    override fun setSubtitle(keyword: String) {
        // Before the presenter exists the search is deferred rather than dropped.
        if (!hasPresenter()) {
            pendingKeyword = keyword
            return
        }
        presenter.search(keyword)
    }

    override fun clearResults() {
        numView?.text = ""
        adapter.clearItems()
        // This has an effect only if showNoResult has already inflated the view.
        noResultView?.isVisible = false
    }

    override fun showLoading() {
        mLvLoading.isVisible = true
    }

    override fun hideLoading() {
        mLvLoading.isVisible = false
    }

    override fun showPersonsPage(data: List<PersonDetailInfo>, count: Int) {
        loading = false
        // First-page results replace any earlier list.
        adapter.replaceAll(data)
        totalCount = count
        // The label is capped: 1200 results show as (999+), and 7 show as (7).
        numView?.text = "(${if ((totalCount > 999)) "999+" else totalCount})"
    }

    override fun showPersons(data: List<PersonDetailInfo>) {
        loading = false
        // Next-page results are added after the current items.
        adapter.addAll2(data)
    }

    override fun showNoResult() {
        loading = false
        adapter.clearItems()
        // Inflation happens only on the first empty result, and the view is kept for reuse by
        // later calls and by clearResults.
        if (noResultView == null) {
            noResultView = mVsNoResult.inflate() as ViewGroup
        }
        noResultView!!.isVisible = true
        numView?.text = "(0)"
        EventTracker.logSearchNoResult(presenter.getKeyword(), 2)
    }

    override fun showError(errCode: String) {
        loading = false
        // Items already shown are kept, and only the parent is told about the error code.
        parent?.showError(errCode)
    }
}
